/*
 * Fills a merchant header view from a MchViewModel. The logo is loaded asynchronously from its
 * URL, with a placeholder drawable shown while it loads and if it fails. The name text is set, or,
 * when the name is empty, replaced by a gray placeholder background. The load callbacks only write
 * log lines and never touch the view again.
 */
package app.memberphone;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.face.auth.model.MchViewModel;
import app.resources.drawable.DrawableIds;
import app.resources.drawable.ViewIds;
import d.d.v.log.XlogHelper;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MchViewAdapter {

    private static final String TAG = "HorizontalMchViewAdapte";

    /**
     * 填充MchView信息
     *
     * @param mchView       商户信息布局
     * @param mchViewModel  商户信息View数据
     */
    public void bindView(View mchView, MchViewModel mchViewModel) {
        XlogHelper.logInfo(TAG, "bindMchViewModel");

        // Both child views must be present. If either id is missing from the layout, the method
        // returns before any image load starts, and the view keeps whatever it showed before.
        ImageView mchLogoImageView = (ImageView) mchView.findViewById(ViewIds.imgview_mch_logo);
        TextView mchNameTextView = (TextView) mchView.findViewById(ViewIds.textview_mch_name);
        if (mchLogoImageView == null || mchNameTextView == null) {
            XlogHelper.logInfo(TAG, "bindMchViewModel: mchLogoImageView == null || mchNameTextView == null");
            return;
        }

        // set mch logo
        final String logoUrl = mchViewModel.getMchLogoUrl();
        // The same placeholder is used for loading and for failure, so a broken or unreachable
        // logo URL looks like a logo that is still loading. Fade-in applies when the loaded image
        // replaces the placeholder.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(DrawableIds.avatar_placeholder)
                .setLoadingDrawableId(DrawableIds.avatar_placeholder)
                .setFadeIn(true)
                .build();
        // logoUrl is captured as a final local so that every callback can name the URL it was
        // loading, even when several binds are running at once.
        x.image().bind(mchLogoImageView, logoUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onError(Throwable ex, boolean b) {
                XlogHelper.logErrorTrace(TAG, "onError: fail to load mchLogo=" + logoUrl + ",b=" + b, ex);
            }

            @Override
            public void onSuccess(Drawable result) {
                XlogHelper.logInfo(TAG, "onSuccess: loaded " + logoUrl);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled load is logged through the error-trace path under the same "onError"
                // prefix as a real failure.
                XlogHelper.logErrorTrace(TAG, "onError: cancel to load mchLogo=" + logoUrl, cex);
            }

            @Override
            public void onFinished() {
                XlogHelper.logInfo(TAG, "onFinished: loaded " + logoUrl);
            }
        });

        // set mch name
        if (TextUtils.isEmpty(mchViewModel.getMchName())) {
            mchNameTextView.setBackgroundResource(DrawableIds.bg_corner_gray_text_placeholder);
        } else {
            // remove mch name placeholder
            mchNameTextView.setBackground(null);
            mchNameTextView.setText(mchViewModel.getMchName());
        }
    }

}
