/*
 * Immutable outcome of a check: a pass or fail flag and a message, which passing checks leave
 * empty.
 */
package validation;

public class ValidationResult {

    public final boolean valid;
    public final String message;

    public ValidationResult(
            boolean valid,
            String message
    ) {
        this.valid = valid;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isValid() {
        return valid;
    }

}
