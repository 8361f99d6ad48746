/*
 * Presentation shown on a secondary Display with a transparent theme, whose window fills the
 * display and lets focus and outside touches pass to other windows. The YTCommon native library is
 * loaded once when the class is initialised, before any instance exists. The lifecycle overrides
 * only log, except that onStop also requests garbage collection.
 */
package app.resources.drawable;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import d.d.v.log.XlogHelper;

public class SdkModeFramePresentation extends Presentation {

    static { System.loadLibrary("YTCommon"); }

    public SdkModeFramePresentation(Context outerContext, Display display) {
        super(outerContext, display, FaceSdkTheme.PresentationTransparentTheme);
        new Handler(Looper.getMainLooper());
        setupWindow();
    }

    /**
     * Called from the constructor, so requestWindowFeature runs before any content is set, as the
     * framework requires. The flags are assigned with =, replacing any flags the theme set. The
     * window then never takes key focus, and touches outside it go to windows behind.
     */
    public final void setupWindow() {
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams lp = win.getAttributes();
            if (lp != null) {
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
                win.setAttributes(lp);
            }
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        XlogHelper.logDebug("SdkModeFramePresentation", "onStart");
    }

    @Override
    public void onStop() {
        XlogHelper.logDebug("SdkModeFramePresentation", "onStop");

        super.onStop();

        // Asks the VM to collect garbage once the presentation stops; the call is only a hint.
        System.gc();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        XlogHelper.logDebug("SdkModeFramePresentation", "onWindowFocusChanged hasFocus " + hasFocus);

    }

}
