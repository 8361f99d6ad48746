/*
 * Loads an avatar image and builds a Drawable in every case, even when the download yields
 * nothing. load stores the listener and asks BelveLioApiManager to fetch the URL, with this object
 * as the callback. onResult then picks the best image it has and posts delivery to the main
 * thread. The listener sits in a field that is read only at delivery time, so a second load before
 * an earlier result arrives sends that earlier result to the newer listener.
 */
package app.device2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.device.util.ThreadManager;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;
import app.resources.DrawableRes;

public class AvatarLoader implements BelveLioApiManager.AvatarCallback {
    /**
     * Only the application context is kept, so an Activity passed to the constructor is not held
     * by this loader.
     */
    private final Context appContext;
    /**
     * Fallback image used when the network result is null. It may be null itself, in which case
     * the default drawable resource is used.
     */
    private final Bitmap sceneBitmap;
    public AvatarListener callback;

    public AvatarLoader(Context context, Bitmap sceneBitmap) {
        this.appContext = context.getApplicationContext();
        this.sceneBitmap = sceneBitmap;
    }

    public void load(String loadUrl, AvatarListener callback) {
        XlogHelper.logInfo(AvatarLoader.class.getSimpleName(), "[load] url=" + loadUrl);
        // Set before the request starts so that a result delivered straight away already finds the
        // listener.
        this.callback = callback;
        BelveLioApiManager.getInstance().loadAvatar(loadUrl, 500, this);
    }

    /**
     * The Drawable is built on whatever thread the API manager calls back on, and only the
     * listener call moves to the main thread. Preference order is the downloaded bitmap, then the
     * scene bitmap, then icon_default_avator. errorHint is only logged.
     */
    @Override
    public void onResult(Bitmap resultBitmap /* nullable */, String errorHint) {
        XlogHelper.logInfo(AvatarLoader.class.getSimpleName(), "[onResponse] msg=" + errorHint);
        final Resources resources = appContext.getResources();
        final Drawable drawable;
        if (resultBitmap != null) {
            XlogHelper.logInfo(AvatarLoader.class.getSimpleName(), "[onResponse] using network bitmap");
            drawable = new BitmapDrawable(resources, resultBitmap);
        } else if (sceneBitmap != null) {
            XlogHelper.logInfo(AvatarLoader.class.getSimpleName(), "[onResponse] using scene bitmap");
            drawable = new BitmapDrawable(resources, sceneBitmap);
        } else {
            XlogHelper.logInfo(AvatarLoader.class.getSimpleName(), "[onResponse] using resource bitmap");
            drawable = resources.getDrawable(DrawableRes.icon_default_avator);
        }
        // back to UI thread now.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // A null listener, from calling load with null, simply drops the result.
                if (callback != null) {
                    callback.onAvatarReady(drawable);
                }
            }
        });
    }

    public interface AvatarListener {
        void onAvatarReady(Drawable avatar);
    }
}
