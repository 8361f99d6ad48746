/*
 * Supplies the "Performance-Memory-" prefix that memory classes put in front of their log tags.
 */
package com.tencent.belvelio.performance.memory;

public interface MemoryTag
{

	String TAG = "Performance-Memory-";

}
