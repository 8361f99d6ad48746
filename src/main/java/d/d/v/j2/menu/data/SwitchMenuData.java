/*
 * Base for an on/off row item. SwitchMenuView shows the stored state on each bind. The view writes
 * the new state through setOpen before calling onToggle, so the callback already reads the updated
 * isOpen.
 */
package d.d.v.j2.menu.data;

public abstract class SwitchMenuData extends MenuDataInfo {

    public boolean isSwitchOpen = false;

    public SwitchMenuData(String title, boolean isOpen, boolean enabled) {
        super(MENU_SWITCH, title, enabled);
        this.isSwitchOpen = isOpen;
    }

    public void setOpen(boolean open) {
        isSwitchOpen = open;
    }

    /**
     * Used in the view's debug log on each toggle.
     */
    @Override
    public String toString() {
        return "SwitchMenuDataInfo{" +
                "mIsSwitchOpen=" + isSwitchOpen +
                ", menuType=" + menuType +
                ", title='" + title + '\'' +
                '}';
    }

    public boolean isOpen() {
        return isSwitchOpen;
    }

    public SwitchMenuData(String title, boolean isOpen, boolean enabled, boolean visible) {
        super(MENU_SWITCH, title, enabled, visible);
        this.isSwitchOpen = isOpen;
    }


    abstract public void onToggle(boolean toggled);
}
