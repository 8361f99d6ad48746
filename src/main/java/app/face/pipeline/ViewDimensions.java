/*
 * Static helpers that read pixel sizes from dimension resources, plus the current screen
 * orientation, for face detection views.
 */
package app.face.pipeline;

import android.content.Context;
import android.content.res.Configuration;

import app.device.util.AppGlobal;
import app.resources.DimenRes;

/**
 * 尺寸工具类
 */
public class ViewDimensions {

    /**
     * Fixed value of 10, not read from resources.
     */
    public static int getDefaultValue() {
        return 10;
    }

    /**
     * 刷脸检测文本字号
     */
    public static int getFaceDetectTextSize(Context context) {
        // getDimensionPixelSize converts the resource value to whole pixels, rounding it and
        // giving at least 1 for a nonzero size.
        return context.getResources().getDimensionPixelSize(DimenRes.face_detect_text_size);
    }

    /**
     * 刷脸镜头顶部预览(上)
     */
    public static int getPreviewCircleTopMargin(Context context) {
        return context.getResources().getDimensionPixelSize(DimenRes.preview_circle_top_margin);
    }


    /**
     * 确认按钮文字字号
     */
    public static int getConfirmButtonTextSize(Context context) {
        return context.getResources().getDimensionPixelSize(DimenRes.confirm_button_text_size);
    }

    /**
     * 确认按钮的高度
     */
    public static int getConfirmButtonHeight(Context context) {
        return context.getResources().getDimensionPixelSize(DimenRes.confirm_button_height);
    }

    // 头像大小
    public static int getAvatarSize() {
        int dimen;
        // Uses the application context from AppGlobal instead of a passed one, so it can be called
        // without a view or activity.
        dimen = AppGlobal.getContext().getResources().getDimensionPixelSize(DimenRes.obn_avatar_size);
        return dimen;
    }

    public static boolean isPortrait() {
        // Only ORIENTATION_PORTRAIT returns true; landscape and undefined both return false.
        int ori = AppGlobal.getContext().getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }
}
