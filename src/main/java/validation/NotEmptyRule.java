/*
 * Rule that passes for a non-empty string; TextUtils.isEmpty treats null and "" alike, so both
 * fail.
 */
package validation;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class NotEmptyRule extends Rule {

    @Override
    public ValidationResult validate(
            @Nullable Object value
    ) {
        String string = (String) value;
        return new ValidationResult(!TextUtils.isEmpty(string), name + " must not be empty");
    }

}
