/*
 * Argument check that throws IllegalArgumentException when given null.
 */
package d.d.u.a.util;

public class Preconditions {
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("param can not null");
        }
    }
}
