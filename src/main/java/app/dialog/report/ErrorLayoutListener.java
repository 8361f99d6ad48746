package app.dialog.report;

import android.view.View;

import com.tencent.wxpayface.awesomesdk.widgets.errordialog.FaceErrorLayout;

/**
 * Receives an event from a FaceErrorLayout together with the view involved.
 */
public interface ErrorLayoutListener {
    void onLayoutEvent(FaceErrorLayout errorLayout, View view);
}
