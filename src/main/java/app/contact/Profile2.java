/*
 * Builds a contact profile out of a list of Record title and summary pairs. parseRecords is the
 * only method that fills the four string fields, matching record titles exactly. identity is set
 * separately through setIdentity, and the apply methods change nothing.
 */
package app.contact;

import android.text.TextUtils;

import java.util.ArrayList;

public class Profile2 {
    public ArrayList<Record> records;
    public Identity identity;
    public String primary;
    public String secondary;
    public String tertiary;
    public String quaternary;

    /**
     * quaternary holds the birthday summary that parseRecords found, or "-1" when that record's
     * summary was empty.
     */
    public String getQuaternary() {
        return this.quaternary;
    }

    public String getPrimary() {
        return this.primary;
    }

    public String getSecondary() {
        return this.secondary;
    }

    public String getTertiary() {
        return this.tertiary;
    }

    public ArrayList<Record> getRecords() {
        return this.records;
    }

    public Identity getIdentity() {
        return this.identity;
    }

    public void applyEvent(Event event) {
    }

    public void applyText(String text) {
    }

    public void applyLabel(String label) {
    }

    // Fills name, phone, gender and birthday from the records ("-1" when empty);
    // returns true only if a phone number was found.
    public boolean parseRecords(ArrayList<Record> records2) {
        // The list reference is kept even when it is null or empty, and the fields are reset to ""
        // first, so an empty list leaves them "" rather than "-1".
        this.records = records2;
        this.primary = "";
        this.secondary = "";
        this.tertiary = "";
        this.quaternary = "";
        boolean success = false;
        if (records2 == null || records2.size() < 1) {
            return false;
        }
        for (int i = 0; i < records2.size(); i++) {
            // str is reset on every pass, so a record whose title matches but whose summary is
            // empty stores "-1" instead of the previous record's value.
            String str = "-1";
            Record record = records2.get(i);
            if (record != null) {
                String title = record.getTitle();
                String summary = record.getSummary();
                // Records that are null or have an empty or unknown title are skipped. When two
                // records share a title, the later one overwrites the earlier.
                if (!TextUtils.isEmpty(title)) {
                    if (TextUtils.equals(title, "姓名")) {
                        if (!TextUtils.isEmpty(summary)) {
                            str = summary;
                        }
                        this.primary = str;
                    } else if (TextUtils.equals(title, "手机")) {
                        if (!TextUtils.isEmpty(summary)) {
                            str = summary;
                        }
                        this.secondary = str;
                    } else if (TextUtils.equals(title, "性别")) {
                        if (!TextUtils.isEmpty(summary)) {
                            str = summary;
                        }
                        this.tertiary = str;
                    } else if (TextUtils.equals(title, "生日")) {
                        if (!TextUtils.isEmpty(summary)) {
                            str = summary;
                        }
                        this.quaternary = str;
                    }
                }
            }
        }
        // For example, a mobile-title record with an empty summary sets secondary to "-1" and the
        // result is false; any non-empty summary makes it true.
        if (!TextUtils.isEmpty(this.secondary) && !TextUtils.equals(this.secondary, "-1")) {
            success = true;
        }
        return success;
    }

    public void setIdentity(Identity identity2) {
        this.identity = identity2;
    }
}
