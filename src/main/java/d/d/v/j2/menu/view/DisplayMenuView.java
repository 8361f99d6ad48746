/*
 * Row view for display items: a title, a status value shown only while the item is selected, a
 * divider and an arrow icon. The data field holds the currently bound item and is shared by the
 * click listener, the long-click listener and refreshValueView. Tapping the row flips the item's
 * selected flag and refreshes the value view. Because the flag lives in the item, the shown state
 * survives view recycling.
 */
package d.d.v.j2.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.drawable.DrawableIds;
import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import com.tencent.belvelio.manager.DeviceManager;
import d.d.v.j2.menu.data.DisplayMenuData;
import d.d.v.j2.menu.data.MenuDataInfo;

public class DisplayMenuView extends MenuItemView {

    public TextView titleView;
    public TextView valueView;
    public View dividerView;
    public ImageView arrowView;
    /**
     * Null until the first bind; the long-click listener checks for that.
     */
    public DisplayMenuData data;

    public DisplayMenuView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(InspectLayouts.view_menus_display_item_layout, this, true);
        titleView = (TextView) findViewById(IdRes.item_tx_name);
        valueView = (TextView) findViewById(IdRes.item_tx_status);
        dividerView = findViewById(IdRes.v_split_line);
        arrowView = (ImageView) findViewById(IdRes.item_spanner);
        if (DeviceManager.isDualDisplay()) {
            titleView.setTextColor(Color.WHITE);
            valueView.setTextColor(Color.parseColor("#99FFFFFF"));
            dividerView.setBackgroundColor(Color.parseColor("#FF6F6F6F"));
            arrowView.setImageResource(DrawableIds.icon_select_arrow_down_light);
        } else {
            titleView.setTextColor(Color.BLACK);
            valueView.setTextColor(Color.parseColor("#FF979797"));
            dividerView.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
            arrowView.setImageResource(DrawableIds.select_arrow_down);
        }
        // Set once here rather than in bind. It reads the data field at press time, so it follows
        // whichever item is currently bound.
        valueView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (data != null){
                    return data.isLongClickable();
                }
                return false;
            }
        });
    }

    @Override
    public void bind(MenuDataInfo info) {
        if (info.menuType == MenuDataInfo.MENU_DISPLAY && info instanceof DisplayMenuData) {
            DisplayMenuData menuData = (DisplayMenuData) info;
            titleView.setText(menuData.getTitle());
            // Assigned before refreshValueView, which reads the status text from this field.
            data = menuData;
            refreshValueView(data.isSelected());
            if (info.visible) {
                dividerView.setVisibility(VISIBLE);
            }else {
                dividerView.setVisibility(INVISIBLE);
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: an item with selected false becomes selected on the first tap and
                    // its status text appears; a second tap hides it again.
                    data.setSelected(!data.isSelected());
                    refreshValueView(data.isSelected());
                }
            });
        }
    }

    /**
     * When not selected, GONE removes the value view from layout, unlike the divider's INVISIBLE.
     * data must already be set when selected is true.
     */
    public final void refreshValueView(boolean selected) {
        if (selected) {
            valueView.setText(data.getStatusText());
            valueView.setVisibility(VISIBLE);

        } else {
            valueView.setVisibility(GONE);
        }
    }
}
