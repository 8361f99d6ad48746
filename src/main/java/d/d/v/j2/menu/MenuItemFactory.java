/*
 * Maps a menu type constant from MenuDataInfo to a newly built row view of the matching class. The
 * adapter calls it only when no recycled view is available, and then binds the item data to the
 * returned view.
 */
package d.d.v.j2.menu;

import android.content.Context;

import d.d.v.j2.menu.data.MenuDataInfo;
import d.d.v.j2.menu.view.ClickMenuView;
import d.d.v.j2.menu.view.DisplayMenuView;
import d.d.v.j2.menu.view.DividerMenuView;
import d.d.v.j2.menu.view.EditTextMenuView;
import d.d.v.j2.menu.view.MenuItemView;
import d.d.v.j2.menu.view.PickerMenuView;
import d.d.v.j2.menu.view.SwitchMenuView;
import d.d.v.j2.menu.view.TitleMenuView;

public class MenuItemFactory {

    /**
     * Returns null for any value other than the seven handled constants, so callers must pass a
     * valid menuType. A new view is built on every call and nothing is cached.
     */
    public static MenuItemView create(int menuType, Context context) {
        MenuItemView res = null;
        switch (menuType) {
            case MenuDataInfo.MENU_DISPLAY:
                res = new DisplayMenuView(context);
                break;
            case MenuDataInfo.MENU_CLICK:
                res = new ClickMenuView(context);
                break;
            case MenuDataInfo.MENU_SWITCH:
                res = new SwitchMenuView(context);
                break;
            case MenuDataInfo.MENU_PICKER:
                res = new PickerMenuView(context);
                break;
            case MenuDataInfo.MENU_TITLE:
                res = new TitleMenuView(context);
                break;
            case MenuDataInfo.MENU_DIVIDER:
                res = new DividerMenuView(context);
                break;
            case MenuDataInfo.MENU_EDITTEXT:
                res = new EditTextMenuView(context);
                break;
        }
        return res;
    }
}
