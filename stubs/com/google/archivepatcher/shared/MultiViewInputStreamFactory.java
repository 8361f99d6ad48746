/*
 * Stand-in for com.google.archivepatcher.shared.MultiViewInputStreamFactory (Google's
 * archive-patcher), which no registry here serves: makes a new, independent stream over the same
 * data at each call.
 */
package com.google.archivepatcher.shared;

import java.io.IOException;
import java.io.InputStream;

public interface MultiViewInputStreamFactory {
    InputStream newStream() throws IOException;
}
