package app.contact;

/**
 * Holds a public name and text that the getters and setters read and write directly.
 */
public class Account {
    public String name;
    public String text;

    public void applyCode(int code) {
    }

    public void applyReceiver(Receiver receiver) {
    }

    public void applyText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name2) {
        this.name = name2;
    }
}
