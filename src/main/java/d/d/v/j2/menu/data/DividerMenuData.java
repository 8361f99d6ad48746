/*
 * Spacer item with an empty title; enabled false keeps it in the adapter whether or not debug mode
 * is on.
 */
package d.d.v.j2.menu.data;

public class DividerMenuData extends MenuDataInfo {
    public DividerMenuData() {
        super(MENU_DIVIDER, "", false, false);
    }
}
