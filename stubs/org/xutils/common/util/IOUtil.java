/*
 * Stand-in for org.xutils.common.util.IOUtil (xUtils3), which no registry here serves.
 */
package org.xutils.common.util;

import java.io.Closeable;

public class IOUtil {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
