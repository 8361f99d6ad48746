/*
 * Builds a display string exactly as long as the input by overlaying a fixed pattern on it,
 * position by position.
 */
package app.phoneverify;

public class MaskFormatter {

    public final String pattern;

    public MaskFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String applyMask(String targets) {
        int maskLength = pattern.length();
        int padLength = targets.length();
        StringBuilder sb = new StringBuilder();
        char maskSymbol = '#';
        for (int i = 0; i < padLength; i++) {
            if (maskLength > i) {
                // A '#' lets the input character through and any other pattern character replaces
                // it; with "###****####", "12345678901" becomes "123****8901".
                sb.append(pattern.charAt(i) == maskSymbol ? targets.charAt(i) : pattern.charAt(i));
            } else {
                sb.append(targets.charAt(i));
            }
        }
        return sb.toString();
    }

}
