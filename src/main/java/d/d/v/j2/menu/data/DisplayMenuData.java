/*
 * Base for a row that flips a selected flag on tap and shows its status text only while selected.
 * DisplayMenuView reads and flips the flag stored here.
 */
package d.d.v.j2.menu.data;

public abstract class DisplayMenuData extends MenuDataInfo {

    public boolean selected = false;

    public DisplayMenuData(String title, boolean enabled) {
        super(MENU_DISPLAY, title, enabled);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public abstract String getStatusText();

    /**
     * Returned from the value view's long-click listener, so true consumes the long press.
     */
    public boolean isLongClickable(){
        return false;
    }
}
