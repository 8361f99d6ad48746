/*
 * Common base for all menu row items, carrying the row kind, its title and two display flags that
 * the adapter and the row views read.
 */
package d.d.v.j2.menu.data;

public abstract class MenuDataInfo {
    /**
     * These values also serve as the adapter's view type indices, so they must stay contiguous
     * from 0 and below MENU_COUNT.
     */
    public static final int MENU_DISPLAY = 0;
    public static final int MENU_CLICK = 1;
    public static final int MENU_SWITCH = 2;
    public static final int MENU_PICKER = 3;
    public static final int MENU_TITLE = 4;
    public static final int MENU_DIVIDER = 5;
    public static final int MENU_EDITTEXT = 6;
    public static final int MENU_COUNT = 7;
    public int menuType;
    public String title;
    /**
     * 为true时仅在调试模式下显示
     */
    public boolean enabled;
    /**
     * 分割线是否可见
     */
    public boolean visible;

    public MenuDataInfo(int menuType, String title, boolean enabled,boolean visible) {
        this.menuType = menuType;
        this.title = title;
        this.enabled = enabled;
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Leaves visible true, so rows built with this constructor show their divider.
     */
    public MenuDataInfo(int menuType, String title, boolean enabled) {
        this.menuType = menuType;
        this.title = title;
        this.enabled = enabled;
        this.visible = true;
    }
}
