/*
 * Rule checking an integer against inclusive bounds; a null min or max leaves that side open.
 */
package validation;

import androidx.annotation.Nullable;

public class RangeRule extends Rule {

    public final Integer min;
    public final Integer max;

    public RangeRule(
            Integer min,
            Integer max
    ) {
        this.min = min;
        this.max = max;
    }

    @Override
    public ValidationResult validate(
            @Nullable Object value
    ) {
        Integer intVal = (Integer) value;
        // E.g. min 1 and max 10: 0 fails the min message, 11 fails the max message, and 1 and 10
        // both pass.
        if (min != null && intVal < min)
            return new ValidationResult(false, name + " must be greater than or equals to " + min);
        if (max != null && intVal > max)
            return new ValidationResult(false, name + " must be less than or equals to " + max);
        return new ValidationResult(true, "");
    }

}
