/*
 * Rule that passes when the value is an instance of the given class; null always fails, since
 * isInstance(null) is false.
 */
package validation;

import androidx.annotation.Nullable;

public class InstanceOfRule extends Rule {

    public final Class type;

    public InstanceOfRule(Class type) {
        this.type = type;
    }

    @Override
    public ValidationResult validate(
            @Nullable Object value
    ) {
        return new ValidationResult(type.isInstance(value),
                name + " must be an instance of " + type.getSimpleName());
    }

}
