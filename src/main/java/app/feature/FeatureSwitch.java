/*
 * isEnabled always returns true; it takes no inputs and reads no state.
 */
package app.feature;

public class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
