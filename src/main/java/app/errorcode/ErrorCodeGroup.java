/*
 * Holds one named group of error entries, filled by ErrorCodeRepository from a JSON object key and
 * its array; getItemCount treats a null item list as empty.
 */
package app.errorcode;

import java.util.ArrayList;

public class ErrorCodeGroup {
    public String title;
    public ArrayList<ErrorCodeInfo> items;

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<ErrorCodeInfo> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(ArrayList<ErrorCodeInfo> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
