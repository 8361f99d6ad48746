/*
 * Row view for section headings; it inflates a simple layout and shows only the item's title.
 */
package d.d.v.j2.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import com.tencent.belvelio.manager.DeviceManager;
import d.d.v.j2.menu.data.MenuDataInfo;
import d.d.v.j2.menu.data.TitleMenuData;

/**
 * desription: 带标题的menu
 */
public class TitleMenuView extends MenuItemView {

    public TextView titleView;

    public TitleMenuView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(InspectLayouts.view_menus_simple_title_layout, this, true);
        titleView = (TextView) findViewById(IdRes.tv_title);
        // Both branches set the same grey, so the heading color does not depend on the display
        // mode.
        if (DeviceManager.isDualDisplay()) {
            titleView.setTextColor(Color.parseColor("#FF979797"));
        } else {
            titleView.setTextColor(Color.parseColor("#FF979797"));
        }
    }

    @Override
    public void bind(MenuDataInfo info) {
        // The visible flag is not read here, and items of another kind leave the previous text.
        if (info.menuType == MenuDataInfo.MENU_TITLE && info instanceof TitleMenuData) {
            TitleMenuData data = (TitleMenuData) info;
            titleView.setText(data.title);
        }
    }

}
