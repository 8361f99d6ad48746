/*
 * Rejects a null argument with IllegalArgumentException rather than NullPointerException.
 */
package app.util;

public class Preconditions {

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("param can not null");
        }
    }
}
