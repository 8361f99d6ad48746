/*
 * Base for a row with an editable field and a confirm button. inputType and value are fixed at
 * construction. The view shows value on each bind and passes the confirmed text to onValueChanged
 * without storing it here.
 */
package d.d.v.j2.menu.data;

public abstract class EditTextMenuData extends MenuDataInfo {
    public final int inputType;

    public final String value;

    public EditTextMenuData(String title, int inputType, String value, boolean enabled, boolean visible) {
        super(MENU_EDITTEXT, title, enabled, visible);
        this.inputType = inputType;
        this.value = value;
    }


    public int getInputType() {
        return inputType;
    }

    public String getValue() {
        return value;
    }


    abstract public void onValueChanged(String value);
}
