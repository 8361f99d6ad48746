/*
 * Loads a Lottie animation from a URL into one view. playLottieAnimationFromUrl checks its inputs
 * and hands a LottieLoadTask to the thread pool; that task downloads the JSON and, if
 * checkJsonValid accepts it, posts an AnimationApplyTask to the main thread, which applies the
 * params, gives the URL to the view and registers listeners. The shouldPlayAnimation flag is
 * shared across these threads: the load listener shows and plays the view only while it is true,
 * and stopLottieAnimation clears it, hides the view and cancels any running animation.
 */
package pay.result.view;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class LottieAnimationController {
    /**
     * Starts true and is read only when a composition finishes loading, so a stop between the
     * request and the load keeps the animation hidden.
     */
    public boolean shouldPlayAnimation;
    public LottieAnimationView lottieAnimationView;

    public LottieAnimationController(LottieAnimationView lottieAnimationView) {
        this.lottieAnimationView = lottieAnimationView;
        initialize();
    }

    /**
     * With a null view this only logs, and the flag is left as it was.
     */
    public void stopLottieAnimation() {
        XlogHelper.logInfo("LottieAnimationController", "[stopLottieAnimation]");
        if (this.lottieAnimationView != null) {
            this.shouldPlayAnimation = false;
            this.lottieAnimationView.setVisibility(View.GONE);
            this.lottieAnimationView.cancelAnimation();
        }
    }

    public final void initialize() {
        new Handler(Looper.getMainLooper());
        this.shouldPlayAnimation = true;
    }

    /**
     * An empty or null URL, or a missing view, only logs an error; nothing is queued and the flag
     * is not touched.
     */
    public void playLottieAnimationFromUrl(String lottieUrl, LottieAnimationParams params) {
        if (TextUtils.isEmpty(lottieUrl)) {
            XlogHelper.logErrorMessage("LottieAnimationController", "[playLottieAnimation] lottieUrl null");
        } else if (this.lottieAnimationView == null) {
            XlogHelper.logErrorMessage("LottieAnimationController", "[playLottieAnimation] lottieAnimationView null");
        } else {
            // Set again on every play request, so an earlier stopLottieAnimation call does not
            // block this load.
            this.shouldPlayAnimation = true;
            ThreadManager.getInstance().executeOnThreadPool(new LottieLoadTask(lottieUrl, params));
        }
    }

    /**
     * Runs on a pool thread because checkJsonValid makes a blocking network request.
     */
    public class LottieLoadTask implements Runnable {
        public final String lottieUrl;
        public final LottieAnimationParams params;

        public LottieLoadTask(String lottieUrl, LottieAnimationParams params) {
            this.lottieUrl = lottieUrl;
            this.params = params;
        }

        @Override // java.lang.Runnable
        public void run() {
            String fallback = "null";
            String paramsText = this.params != null ? this.params.toString() : fallback;
            XlogHelper.logWarn("LottieAnimationController", "[playLottieAnimationFromUrl] lottieUrl:%s, params:%s", this.lottieUrl, paramsText);
            // A rejected JSON only logs, so the view keeps whatever visibility it already had.
            if (!LottieAnimationController.checkJsonValid(this.lottieUrl)) {
                XlogHelper.logErrorMessage("LottieAnimationController", "[playLottieAnimationFromUrl] json for lottieurl invalid");
            } else {
                ThreadManager.getInstance().postToMainThread(new AnimationApplyTask(this));
            }
        }

        public class AnimationApplyTask implements Runnable {
            public final LottieLoadTask loadTask;

            public AnimationApplyTask(LottieLoadTask lottieLoadTask) {
                this.loadTask = lottieLoadTask;
            }

            @Override // java.lang.Runnable
            public void run() {
                // Without params, the cache and repeat settings stay as the view already has them.
                if (this.loadTask.params != null) {
                    LottieAnimationController.this.lottieAnimationView.setCacheComposition(this.loadTask.params.getShouldCacheComposition());
                    LottieAnimationController.this.lottieAnimationView.setRepeatCount(this.loadTask.params.getRepeatCount());
                }
                // The view fetches the URL again by itself; the text read by checkJsonValid is not
                // passed on.
                LottieAnimationController.this.lottieAnimationView.setAnimationFromUrl(this.loadTask.lottieUrl);
                LottieAnimationController.this.lottieAnimationView.setFailureListener(new LottieListener<Throwable>() {
                    @Override
                    public void onResult(Throwable error) {
                        XlogHelper.logErrorTrace("LottieAnimationController", "[playLottieAnimationFromUrl] load lottieUrl error", error);
                    }
                });
                LottieAnimationController.this.lottieAnimationView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        XlogHelper.logWarn("LottieAnimationController", "[playLottieAnimationFromUrl] load lottieUrl succeed. mShouldPlayAnimation:%b", Boolean.valueOf(LottieAnimationController.this.shouldPlayAnimation));
                        if (LottieAnimationController.this.shouldPlayAnimation) {
                            // The view is shown only after a composition has loaded.
                            LottieAnimationController.this.lottieAnimationView.setVisibility(View.VISIBLE);
                            LottieAnimationController.this.lottieAnimationView.playAnimation();
                        }
                    }
                });
            }
        }
    }

    // Invalid only when the first asset names an image folder but carries no inline base64 image data.
    public static boolean checkJsonValid(String jsonUrl) {
        // Empty fetched text returns false. A missing or empty assets array, a first asset that is
        // not an object, an empty "u", or any parse error returns true, and only the first asset
        // is read. Example: a first asset {"u":"images/","p":"img_0.png"} returns false, while
        // {"u":"images/","p":"data:image/png;base64,AAA"} returns true because "p" starts with
        // "data:" and "base64," sits past index 0.
        boolean valid = true;
        XlogHelper.logDebug("LottieAnimationController", "[checkJsonValid] jsonUrl:%s", jsonUrl);
        String jsonContent = fetchJsonContent(jsonUrl);
        if (TextUtils.isEmpty(jsonContent)) {
            XlogHelper.logWarnMessage("LottieAnimationController", "[checkJsonValid] invalid:jsonContent null");
            return false;
        }
        try {
            JSONArray optJSONArray = new JSONObject(jsonContent).optJSONArray("assets");
            if (optJSONArray == null || optJSONArray.length() < 1) {
                XlogHelper.logWarnMessage("LottieAnimationController", "[checkJsonValid] valid:no assets");
            } else {
                JSONObject optJSONObject = optJSONArray.optJSONObject(0);
                if (optJSONObject == null) {
                    XlogHelper.logWarnMessage("LottieAnimationController", "[checkJsonValid] valid:no asset obj");
                } else if (TextUtils.isEmpty(optJSONObject.optString("u"))) {
                    XlogHelper.logDebug("LottieAnimationController", "[checkJsonValid] valid:no imageFolder");
                } else {
                    // optString gives "" for a missing key, so a missing "p" counts as empty in
                    // the test below.
                    String optString = optJSONObject.optString("p");
                    if (TextUtils.isEmpty(optString) || !optString.startsWith("data:") || optString.indexOf("base64,") <= 0) {
                        XlogHelper.logDebug("LottieAnimationController", "[checkJsonValid] invalid:other case");
                        valid = false;
                    } else {
                        XlogHelper.logDebug("LottieAnimationController", "[checkJsonValid] valid:has imagedata");
                    }
                    return valid;
                }
            }
        } catch (Exception e) {
            // A parse failure is logged and then treated as valid, so the view still tries the
            // URL.
            XlogHelper.logErrorTrace("LottieAnimationController", "[checkJsonValid] error occured", e);
        }
        return true;
    }

    /**
     * The text at jsonUrl, or null when it cannot be fetched.
     */
    public static String fetchJsonContent(String jsonUrl) {
        // execute blocks until the response arrives, and try-with-resources closes it after
        // body().string() has read the whole body. A non-success status, a missing body or any
        // exception yields null, which checkJsonValid treats as invalid. A new client is built on
        // each call.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(jsonUrl).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            XlogHelper.logErrorTrace("LottieAnimationController", "[fetchJsonContent] error occured", e);
            return null;
        }
    }

    /**
     * The only constructor overwrites the field defaults, so both values always come from the
     * caller.
     */
    public static class LottieAnimationParams {
        public int repeatCount = 0;
        public boolean shouldCacheComposition = true;

        public LottieAnimationParams(boolean shouldCacheComposition, int repeatCount) {
            this.shouldCacheComposition = shouldCacheComposition;
            this.repeatCount = repeatCount;
        }

        public boolean getShouldCacheComposition() {
            return this.shouldCacheComposition;
        }

        public int getRepeatCount() {
            return this.repeatCount;
        }

        @Override
        public String toString() {
            return "LottieAnimationParams{mShouldCacheComposition=" + this.shouldCacheComposition + ", mRepeatCount=" + this.repeatCount + '}';
        }
    }
}
