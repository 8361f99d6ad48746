/*
 * Abstract base for every menu row view; a FrameLayout whose bind the adapter calls each time a
 * row is shown.
 */
package d.d.v.j2.menu.view;

import android.content.Context;
import android.widget.FrameLayout;

import d.d.v.j2.menu.data.MenuDataInfo;

public abstract class MenuItemView extends FrameLayout {

    public MenuItemView(Context context) {
        super(context);
    }

    public abstract void bind(MenuDataInfo info);
}
