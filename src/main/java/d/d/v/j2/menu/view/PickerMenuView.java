/*
 * Row view for picker items. It shows the item's title and current value, sets the divider, and
 * passes each tap, along with the row view, to the item's onClick. Layout is inflated and colored
 * once in the constructor; bind refreshes the content on each use.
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
import d.d.v.j2.menu.data.MenuDataInfo;
import d.d.v.j2.menu.data.PickerMenuData;

public class PickerMenuView extends MenuItemView {

    public TextView titleView;
    public TextView valueView;
    public View dividerView;

    public PickerMenuView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The value text is dimmer than the title in both modes, using partly transparent white or
     * grey.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(InspectLayouts.view_menus_picker_enter_item_layout, this, true);
        titleView = (TextView) findViewById(IdRes.item_tx_name);
        valueView = (TextView) findViewById(IdRes.tts_wxpay_mode_txt);
        dividerView = findViewById(IdRes.v_splite_line);
        if (DeviceManager.isDualDisplay()) {
            titleView.setTextColor(Color.WHITE);
            valueView.setTextColor(Color.parseColor("#99FFFFFF"));
            dividerView.setBackgroundColor(Color.parseColor("#FF6F6F6F"));
        } else {
            titleView.setTextColor(Color.BLACK);
            valueView.setTextColor(Color.parseColor("#FF979797"));
            dividerView.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
        }
    }

    @Override
    public void bind(final MenuDataInfo info) {
        // Items of another kind are ignored, leaving the previous content in place.
        if (info.menuType == MenuDataInfo.MENU_PICKER && info instanceof PickerMenuData) {
            final PickerMenuData data = (PickerMenuData) info;
            titleView.setText(data.getTitle());
            // Shows the value as stored at bind time; a later change appears only after a rebind.
            valueView.setText(data.getValue());
            if (info.visible) {
                dividerView.setVisibility(VISIBLE);
            }else {
                // INVISIBLE keeps the divider's space so row heights stay equal.
                dividerView.setVisibility(INVISIBLE);
            }
            // Replaced on each bind, so a recycled row forwards taps to the current item.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.onClick(v);
                }
            });
        }
    }
}
