/*
 * Turns dimension resources into pixel sizes, choosing a portrait or landscape variant of each
 * margin, width and height through isPortrait. isPortrait reads the shared static
 * orientationControl: AUTO follows the device configuration, Vertical forces portrait, and any
 * other value forces landscape. Assigning that field therefore changes every size these methods
 * return.
 */
package d.d.v.face.util;

import android.content.Context;
import android.content.res.Configuration;

import com.tencent.belvelio.model.OrientationControl;

import d.d.v.log.XlogHelper;
import app.resources.drawable.ResDimen;
import app.resources.DimenRes;

/**
 * SDK模式布局管理，按横竖屏取对应dimen的px像素。
 */
public class SdkViewUtils {

    /**
     * Global and mutable; it starts as AUTO, so sizes follow the real screen orientation until a
     * caller assigns another mode.
     */
    public static OrientationControl orientationControl = OrientationControl.AUTO;

    public static int getPixelSize(Context context, int id) {
        // getDimensionPixelSize scales the dimension for the display and rounds it to a whole
        // pixel count.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static float getPaddingDp(Context context) {
        // The int pixel size is widened to float, so the result is in pixels, not dp.
        return getPixelSize(context,
            isPortrait(context) ? ResDimen.wx36dp : ResDimen.wx30dp);
    }

    /**
     * 获取小边距
     */
    public static int getSmallMargin(Context context) {
        if (isPortrait(context)) {
            return getPixelSize(context, ResDimen.wx60dp);
        }
        return getPixelSize(context, ResDimen.wx50dp);
    }

    /**
     * 返回布局中的中边距
     */
    public static int getMediumMargin(Context context) {
        if (isPortrait(context)) {
            return getPixelSize(context, ResDimen.wx100dp);
        }
        return getPixelSize(context, ResDimen.wx90dp);
    }

    /**
     * 返回布局中的普通宽度
     */
    public static int getLargeWidth(Context context) {
        if (isPortrait(context)) {
            return getPixelSize(context, DimenRes.wx188dp);
        }
        return getPixelSize(context, DimenRes.wx152dp);
    }

    /**
     * 返回布局中的普通宽度
     */
    public static int getSmallWidth(Context context) {
        if (isPortrait(context)) {
            return getPixelSize(context, DimenRes.wx87dp);
        }
        return getPixelSize(context, DimenRes.wx10dp);
    }

    /**
     * 返回布局中的普通宽度
     */
    public static int getXLargeWidth(Context context) {
        if (isPortrait(context)) {
            return getPixelSize(context, DimenRes.wx480dp);
        }
        return getPixelSize(context, DimenRes.wx360dp);
    }

    /**
     * 返回布局中的普通高度
     */
    public static int getBigHeight(Context context) {
        if (isPortrait(context)) {
            return getPixelSize(context, DimenRes.wx196dp);
        }
        return getPixelSize(context, DimenRes.wx142dp);
    }

    //是否是竖屏模式
    public static boolean isPortrait(Context context) {
        // A null context is treated as portrait, and the case is logged.
        if (context == null) {
            XlogHelper.logErrorMessage("SdkViewUtils", "activity is null");
            return true;
        }
        if (orientationControl == OrientationControl.AUTO) {
            // Only an exact ORIENTATION_PORTRAIT counts as portrait; landscape, square or
            // undefined configurations all get the landscape sizes.
            return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        } else if (orientationControl == OrientationControl.Vertical) {
            return true;
        } else {
            // Any mode other than AUTO or Vertical, including a null orientationControl, gives
            // landscape.
            return false;
        }
    }

    /**
     * Uses the same resource pair as getSmallMargin: wx60dp in portrait, wx50dp otherwise.
     */
    public static int getHeaderMargin(Context context) {
        if (isPortrait(context)) {
            return getPixelSize(context, ResDimen.wx60dp);
        }
        return getPixelSize(context, ResDimen.wx50dp);
    }
}
