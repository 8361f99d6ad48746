/*
 * Loads typefaces from the app's assets under font/ by file name. Up to 20 of them are kept in a
 * process-wide LRU cache behind a lazily created singleton.
 */
package app.device2;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.LruCache;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;

public class FontManager {
    /**
     * sizeOf is not overridden, so 20 counts entries, not bytes.
     */
    private static final LruCache<String, Typeface> fontCache = new LruCache<String, Typeface>(20);
    private AssetManager assetManager;
    private static class InstanceHolder {
        private static FontManager instance = new FontManager();
    }

    private FontManager() {
        // AppGlobal's context must already be set when the holder first builds the instance.
        assetManager = AppGlobal.getContext().getAssets();
    }

    public static FontManager getInstance(){
        return InstanceHolder.instance;
    }

    public Typeface getFont(String type) {
        if (TextUtils.isEmpty(type)) {
            XlogHelper.logErrorMessage("GlobalFontManager", "[getGlobalFont] invalid type");
            return null;
        }
        // The cache lock is held across lookup, creation and insert, so concurrent first requests
        // for one font create it only once.
        synchronized (fontCache) {
            XlogHelper.logInfoMessage("GlobalFontManager", "[getGlobalFont] get font");
            Typeface typeface = fontCache.get(type);
            if (null != typeface) {
                return typeface;
            }

            // type is the asset file name: "a.ttf" loads font/a.ttf.
            typeface = Typeface.createFromAsset(assetManager, "font/" + type);
            fontCache.put(type, typeface);
            return typeface;
        }
    }
}
