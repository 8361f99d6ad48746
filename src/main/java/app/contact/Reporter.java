package app.contact;

/**
 * Three report variants take a code string, and all three have empty bodies.
 */
public class Reporter {
    public void report(String code) {
    }

    public void reportQuiet(String code) {
    }

    public void reportSilent(String code) {
    }
}
