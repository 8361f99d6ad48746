/*
 * Sends dialog impressions and button clicks to FunctionReport, using the texts of the dialog's
 * title and error-code views. Each call refreshes the two cached text fields and logs, rather than
 * throws, any exception.
 */
package app.dialog.report;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.device2.ViewUtils;
import app.report.FunctionReport;
import d.d.v.log.XlogHelper;

public class DialogReportHelper {

    /**
     * Title and error-code texts from the latest report call; each call overwrites them.
     */
    public String titleText;
    public String errorCodeText;

    public void reportDialogShown(TextView errorView, TextView titleView) {
        try {
            this.titleText = ViewUtils.getViewText(titleView);
            this.errorCodeText = ViewUtils.getViewText(errorView);

            // A key is sent as empty when its value is empty, so the report carries no label for a
            // missing text.
            String codeKey = TextUtils.isEmpty(titleText) ? "" : "wording";
            String cotentKey = TextUtils.isEmpty(errorCodeText) ? "" : "error_code";

            FunctionReport.getInstance().reportView(ViewUtils.getDisplayId(titleView), "dialog", "dialog_view", codeKey, this.titleText, cotentKey, this.errorCodeText);
        } catch (Exception e) {
            XlogHelper.logError("DialogReportHelper", e);
        }
    }

    public void reportDialogClicked(View view, TextView errorView, TextView titleView) {
        try {
            String btnText = ViewUtils.getViewText(view);
            String viewId = ViewUtils.getViewIdName(view);
            this.titleText = ViewUtils.getViewText(titleView);
            this.errorCodeText = ViewUtils.getViewText(errorView);

            // The click wording joins title and button text with "//", for example title "Retry?"
            // and button "OK" give "Retry?//OK".
            String code = new StringBuilder(this.titleText).append("//").append(btnText).toString();
            String content = this.errorCodeText;

            // Once built, code always contains "//", so codeKey is "wording" on every click.
            String codeKey = TextUtils.isEmpty(code) ? "" : "wording";
            String cotentKey = TextUtils.isEmpty(content) ? "" : "error_code";

            FunctionReport.getInstance().reportClick(ViewUtils.getDisplayId(view), viewId, "click", codeKey, code, cotentKey, content);
        } catch (Exception e) {
            XlogHelper.logError("DialogReportHelper", e);
        }
    }
}
