package app.contact;

/**
 * Holds a public name that the getter and setter read and write directly.
 */
public class Account {
    public String name;

    public void applyCode(int code) {
    }

    public void applyReceiver(Receiver receiver) {
    }

    public void applyText(String text) {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name2) {
        this.name = name2;
    }
}
