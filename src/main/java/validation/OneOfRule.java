/*
 * Rule that passes when the value equals any allowed value under Objects.equals, so a null allowed
 * value accepts null.
 */
package validation;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Objects;

public class OneOfRule extends Rule {

    public final Object[] allowedValues;

    public OneOfRule(Object... allowedValues) {
        this.allowedValues = allowedValues;
    }

    @Override
    public ValidationResult validate(
            @Nullable Object value
    ) {
        for (Object av : allowedValues) {
            //noinspection ConstantConditions
            if (Objects.equals(av, value)) {
                return new ValidationResult(true, "");
            }
        }
        // E.g. allowed "A" and "B", rule name "type", value "C" gives "type must be one of [A,
        // B]".
        return new ValidationResult(false, name + " must be one of " + Arrays.toString(allowedValues));
    }

}
