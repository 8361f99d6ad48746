/*
 * Throws IllegalArgumentException, not NullPointerException, on null.
 */
package app.validate;

public class Preconditions {

    public static void checkNotNull(final Object param){
        if (param == null) {
            throw new IllegalArgumentException("param can not null");
        }
    }
}
