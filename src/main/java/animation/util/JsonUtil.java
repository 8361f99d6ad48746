package animation.util;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import d.d.v.log.XlogHelper;

/**
 * Lottie animation JSON: downloads an animation ahead of time into Lottie's own network cache, so a
 * later setAnimationFromUrl of the same URL loads from disk.
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    /**
     * Blocks while downloading: call it off the main thread. Returns whether the animation loaded.
     */
    public static boolean downloadAnimation(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        LottieResult<?> result = LottieCompositionFactory.fromUrlSync(context, url);
        if (result == null || result.getValue() == null) {
            XlogHelper.logErrorMessage(TAG, "downloadAnimation failed: " + url
                    + (result != null && result.getException() != null ? " " + result.getException() : ""));
            return false;
        }
        return true;
    }
}
