/*
 * Plain colored spacer row with no child views and nothing to bind; the background is darker in
 * dual display mode.
 */
package d.d.v.j2.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.res.drawable.DimenRes;
import com.tencent.belvelio.manager.DeviceManager;
import d.d.v.j2.menu.data.MenuDataInfo;

/**
 * desription: 分割线
 */

public class DividerMenuView extends MenuItemView {


    public DividerMenuView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        if (DeviceManager.isDualDisplay()) {
            setBackgroundColor(Color.parseColor("#FF2F2F2F"));
        } else {
            setBackgroundColor(Color.parseColor("#FFEFEFEF"));
        }
        // When no layout params exist yet, a full-width layout is created, with the fixed
        // dimension resource as its height.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(DimenRes.wx24dp));
        }
        setLayoutParams(params);
    }

    @Override
    public void bind(MenuDataInfo info) {

    }
}
