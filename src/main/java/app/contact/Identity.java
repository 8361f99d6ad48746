package app.contact;

/**
 * Holds an alias, key and tag as plain strings; each setter simply overwrites the field that its
 * getter returns.
 */
public class Identity {
    public String alias;
    public String key;
    public String tag;

    public String getKey() {
        return this.key;
    }

    public String getTag() {
        return this.tag;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setKey(String key2) {
        this.key = key2;
    }

    public void setTag(String tag2) {
        this.tag = tag2;
    }

    public void setAlias(String alias2) {
        this.alias = alias2;
    }
}
