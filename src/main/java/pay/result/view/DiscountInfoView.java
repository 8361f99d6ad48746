/*
 * Shows one discount row by inflating its layout into itself, keeping the four child views, and
 * letting bind fill them from a ResultText. Every size comes from one of two dimension sets,
 * picked on each call by SdkFlavor.isSdkMode, and is applied in pixels. The prompt becomes the
 * name text and the guide becomes the amount text, each shown as empty when null. The label and
 * icon are made visible and resized only when bind is asked for the extra head; otherwise their
 * visibility stays as the layout or an earlier bind left it.
 */
package pay.result.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.R;
import app.device2.FontManager;
import app.device.util.SdkFlavor;
import app.pay.result.ResultText;

public class DiscountInfoView extends RelativeLayout {
    public TextView discountAmount;
    public TextView discountLabel;
    public TextView discountName;
    public ImageView discountIcon;

    /**
     * Inflation runs in the constructor, so the four child fields are set before any bind call.
     */
    public DiscountInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Passing this as the root attaches the inflated views under this layout, which is why
        // findViewById below can reach them.
        View.inflate(context, R.layout.discount_info_view, this);
        this.discountLabel = (TextView) findViewById(R.id.discount_label);
        this.discountIcon = (ImageView) findViewById(R.id.discount_icon_image);
        this.discountName = (TextView) findViewById(R.id.discount_info_name);
        this.discountAmount = (TextView) findViewById(R.id.discount_info_amount);
    }

    /**
     * This getter and the two below read the mode on every call, so a mode change shows up on the
     * next bind.
     */
    public final int getSubTextSize() {
        return SdkFlavor.isSdkMode() ? getContext().getResources().getDimensionPixelSize(R.dimen.sdk_pay_result_options_sub_size) : getContext().getResources().getDimensionPixelSize(R.dimen.lpos_pay_result_options_sub_size);
    }

    public final int getDiscountTextSize() {
        return SdkFlavor.isSdkMode() ? getContext().getResources().getDimensionPixelSize(R.dimen.sdk_pay_result_options_discount_text_size) : getContext().getResources().getDimensionPixelSize(R.dimen.lpos_pay_result_options_discount_text_size);
    }

    public final int getIconSize() {
        return SdkFlavor.isSdkMode() ? getContext().getResources().getDimensionPixelSize(R.dimen.sdk_pay_result_options_discount_icon_size) : getContext().getResources().getDimensionPixelSize(R.dimen.lpos_pay_result_options_discount_icon_size);
    }

    /**
     * Returns false only when resultText is null, leaving every child untouched; any other input
     * returns true, whether or not the head is shown.
     */
    public boolean bind(ResultText resultText, boolean showExtHead) {
        if (resultText == null) {
            return false;
        }
        Typeface font = FontManager.getInstance().getFont("PingFang-Medium.ttf");
        Typeface amountFont = FontManager.getInstance().getFont("WeChatSansStd-Medium.ttf");
        this.discountName.setTypeface(font);
        // COMPLEX_UNIT_PX matches the pixel value from getDimensionPixelSize.
        this.discountName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDiscountTextSize());
        this.discountName.setText(resultText.getPrompt() == null ? "" : resultText.getPrompt());
        this.discountAmount.setTypeface(amountFont);
        this.discountAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDiscountTextSize());
        this.discountAmount.setText(resultText.getGuide() == null ? "" : resultText.getGuide());
        if (showExtHead) {
            this.discountLabel.setVisibility(View.VISIBLE);
            this.discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSubTextSize());
            this.discountIcon.setVisibility(View.VISIBLE);
            // The cast expects the icon's parent in the layout to be a RelativeLayout; giving
            // width and height the same dimension makes the icon square.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.discountIcon.getLayoutParams();
            layoutParams.width = getIconSize();
            layoutParams.height = getIconSize();
            this.discountIcon.setLayoutParams(layoutParams);
            return true;
        }
        return true;
    }
}
