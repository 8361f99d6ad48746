/*
 * Rule that fails only for null; the Validator also uses its presence to decide whether null
 * values get checked.
 */
package validation;

import androidx.annotation.Nullable;

public class NotNullRule extends Rule {


    @Override
    public ValidationResult validate(
            @Nullable Object value
    ) {
        return new ValidationResult(value != null, name + " must not be null");
    }

}
