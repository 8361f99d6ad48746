/*
 * Checks a map of named values against rules registered per field through addRules. It returns the
 * first failing rule's result, or a valid result with an empty message when every field passes.
 */
package validation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Validator {

    /**
     * HashMap iteration order is unspecified, so when several fields fail, which field's message
     * comes back is not fixed.
     */
    public final Map<String, List<Rule>> rules = new HashMap<>();

    public ValidationResult validate(
            @Nullable Map<String, Object> params
    ) {
        if (params == null) {
            return new ValidationResult(false, "params can't be null");
        }
        for (String field : rules.keySet()) {

            List<Rule> rules = this.rules.get(field);

            // A field is checked for null only when one of its rules is a NotNullRule.
            boolean isNotNull = (rules != null) && (rules.stream().anyMatch(r -> r instanceof NotNullRule));
            for (Rule rule : rules) {
                Object v = params.get(field);
                // A null value with no NotNullRule passes the field without running any of its
                // rules; otherwise the rules run in the order they were given to addRules.
                if (v == null && !isNotNull) {
                    break; // rule没有设置not_null, 且值为null。放弃验证(通过验证)。
                }
                ValidationResult validationResult = rule.validate(v);
                if (!validationResult.isValid()) {
                    return validationResult;
                }
            }
        }
        return new ValidationResult(true, "");
    }

    /**
     * Names every rule after the field so their messages start with it; calling again for the same
     * field replaces its earlier rules.
     */
    public void addRules(
            @NonNull String field,
            @NonNull Rule... rules
    ) {
        for (Rule r : rules) {
            r.setName(field);
        }
        this.rules.put(field, Arrays.asList(rules));
    }

}
