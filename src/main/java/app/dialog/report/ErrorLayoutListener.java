/*
 * Callback that receives a FaceErrorLayout together with the view involved in a layout event.
 */
package app.dialog.report;

import android.view.View;

import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;

public interface ErrorLayoutListener {
    void onLayoutEvent(FaceErrorLayout errorLayout, View view);
}
