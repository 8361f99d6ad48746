/*
 * Subclasses FileProvider unchanged, giving it its own class name.
 */
package com.tencent.belvelio;

import androidx.core.content.FileProvider;

public class WxfileProvider extends FileProvider
{
}
