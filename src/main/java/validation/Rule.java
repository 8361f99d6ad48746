/*
 * Base of every validation rule: validate decides one value, and name labels its failure message.
 */
package validation;

import androidx.annotation.Nullable;

public abstract class Rule {

    /**
     * Validator.addRules sets this to the field name, and each subclass starts its message with
     * it.
     */
    public String name;

    public Rule() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public abstract ValidationResult validate(
            @Nullable Object value
    );

}
