/*
 * Row view for click items. It inflates its layout once and colors it by display mode. On each
 * bind it shows the title, sets the divider and installs a listener that forwards taps to the
 * bound item.
 */
package d.d.v.j2.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import com.tencent.belvelio.manager.DeviceManager;
import d.d.v.j2.menu.data.ClickMenuData;
import d.d.v.j2.menu.data.MenuDataInfo;

public class ClickMenuView extends MenuItemView {

    public TextView titleView;
    public View dividerView;

    public ClickMenuView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates into this view with attachToRoot true, so the lookups below search the inflated
     * children. Dual display uses white text with a darker divider; otherwise text is black.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(InspectLayouts.view_menus_click_item_layout, this, true);
        titleView = (TextView) findViewById(IdRes.item_tx_name);
        dividerView = findViewById(IdRes.v_split_line);
        if (DeviceManager.isDualDisplay()) {
            titleView.setTextColor(Color.WHITE);
            dividerView.setBackgroundColor(Color.parseColor("#FF6F6F6F"));
        } else {
            titleView.setTextColor(Color.BLACK);
            dividerView.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        }
    }

    @Override
    public void bind(final MenuDataInfo info) {
        // Items of another kind are ignored, leaving the view's earlier title and listener in
        // place.
        if (info.menuType == MenuDataInfo.MENU_CLICK && info instanceof ClickMenuData) {
            ClickMenuData clickMenuDataInfo = (ClickMenuData) info;
            final ClickMenuData data = clickMenuDataInfo;
            titleView.setText(data.getTitle());
            if (info.visible) {
                dividerView.setVisibility(VISIBLE);
            }else {
                // INVISIBLE keeps the divider's space, so row height is the same with or without
                // it.
                dividerView.setVisibility(INVISIBLE);
            }
            // Replaced on every bind, so a recycled view calls only the currently bound item.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.onClick();
                }
            });
        }
    }
}
