/*
 * Mutable pair of guide and prompt texts with plain accessors; both stay null until set.
 */
package app.pay.result;

public class ResultText {
    public String guide;
    public String prompt;

    public String getGuide() {
        return this.guide;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public void setGuide(String str) {
        this.guide = str;
    }

    public void setPrompt(String str) {
        this.prompt = str;
    }
}
