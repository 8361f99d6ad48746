/*
 * Base for guide pages. postGuideEvent asks the hosting GuideActivity to switch fragments.
 * Hide/show, pause and resume are turned into onHidden/onVisible hooks, gated by the user-visible
 * hint.
 */
package app.guide;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.belvelio.guidelines.GuideActivity;

import app.session.WxBaseFragment;

public class GuideBaseFragment extends WxBaseFragment {

    /**
     * 切换到下一个碎片
     * @param fragmentName :下一个碎片的Name
     */
    public void postGuideEvent(String fragmentName, Bundle arguments) {
        // Skips the switch when detached or when the name is null or empty; otherwise the host is
        // cast to GuideActivity.
        if (getActivity() == null){
            return;
        }
        if (TextUtils.isEmpty(fragmentName)) {
            return;
        }
        ((GuideActivity) getActivity()).switchTo(fragmentName, arguments);
    }

    public final void dispatchVisibility(boolean hidden) {
        if (hidden) {
            onHidden();
        } else {
            onVisible();
        }
    }

    public void onVisible() {
        //to override
    };

    public void onHidden() {
        //to override
    };


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility(hidden);
        // Keeps the hint equal to the visible state, so onPause and onResume fire the hooks only
        // for the page being shown.
        setUserVisibleHint(!hidden);
    }

    @Override
    public void onPause() {
        // Hooks run before the superclass pause and resume handling.
        if (getUserVisibleHint()){
            dispatchVisibility(true);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (getUserVisibleHint()){
            dispatchVisibility(false);
        }
        super.onResume();
    }
}
