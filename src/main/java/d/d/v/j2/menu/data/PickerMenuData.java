/*
 * Base for a row showing a title and a current value; a tap hands the row view to onClick, which
 * subclasses implement.
 */
package d.d.v.j2.menu.data;

import android.view.View;

public abstract class PickerMenuData extends MenuDataInfo {
    public String value;

    public PickerMenuData(String title, String value, boolean enabled) {
        super(MENU_PICKER, title, enabled);
        this.value = value;
    }

    /**
     * Only updates the field; the shown text changes at the next bind, for example after the
     * adapter is notified.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    abstract public void onClick(View view);

    public PickerMenuData(String title, String value, boolean enabled, boolean visible) {
        super(MENU_PICKER, title, enabled,visible);
        this.value = value;
    }
}
