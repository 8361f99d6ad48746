/*
 * Section heading item with visible false; its view shows only the title.
 */
package d.d.v.j2.menu.data;

public class TitleMenuData extends MenuDataInfo {

    public TitleMenuData(String title, boolean enabled) {
        super(MENU_TITLE, title, enabled, false);
    }
}
