/*
 * Row view for switch items: a title, a toggle button and a divider. bind restores the toggle from
 * the item's stored state. It then installs a listener that saves each user change in the item,
 * calls its onToggle and logs the item. Keeping the state in the item lets a recycled view show
 * the right position for whatever item it is bound to next.
 */
package d.d.v.j2.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import com.tencent.belvelio.manager.DeviceManager;
import d.d.v.log.XlogHelper;
import d.d.v.j2.menu.data.MenuDataInfo;
import d.d.v.j2.menu.data.SwitchMenuData;

public class SwitchMenuView extends MenuItemView {

    public TextView titleView;
    public ToggleButton toggle;
    public View dividerView;

    public SwitchMenuView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(InspectLayouts.view_menus_switch_item_layout, this, true);
        titleView = (TextView) findViewById(IdRes.item_tx_name);
        toggle = (ToggleButton) findViewById(IdRes.toggle_tts_wxpay_status);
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
    public void bind(MenuDataInfo info) {
        if (info.menuType == MenuDataInfo.MENU_SWITCH && info instanceof SwitchMenuData) {
            final SwitchMenuData data = (SwitchMenuData) info;
            titleView.setText(data.getTitle());
            // detach the listener so restoring the state does not fire onToggle
            toggle.setOnCheckedChangeListener(null);
            // With the old listener removed, this call cannot report the restored state to a
            // previously bound item.
            toggle.setChecked(data.isOpen());
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stored before onToggle, so the callback and later binds see the new state.
                    data.setOpen(isChecked);
                    data.onToggle(isChecked);
                    // Logs the item's toString after each change.
                    XlogHelper.d("SwitchMenuView", "onCheckedChanged : " + data.toString());
                }
            });
            if (info.visible) {
                dividerView.setVisibility(VISIBLE);
            }else {
                // INVISIBLE keeps the divider's space so row heights stay equal.
                dividerView.setVisibility(INVISIBLE);
            }
        }
    }
}
