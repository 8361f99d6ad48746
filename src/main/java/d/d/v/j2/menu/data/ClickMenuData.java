/*
 * Base for a tappable row item; subclasses supply onClick, which ClickMenuView calls each time its
 * bound row is tapped.
 */
package d.d.v.j2.menu.data;

public abstract class ClickMenuData extends MenuDataInfo {

    public ClickMenuData(String title, boolean enabled) {
        super(MENU_CLICK, title, enabled);
    }

    public ClickMenuData(String title, boolean enabled, boolean visible) {
        super(MENU_CLICK, title, enabled, visible);
    }

    public abstract void onClick();
}
