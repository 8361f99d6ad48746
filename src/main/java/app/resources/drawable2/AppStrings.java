/*
 * Looks up Android string resources through the context held by AppGlobal, and returns an empty
 * string when that context is null.
 */
package app.resources.drawable2;

import android.content.Context;

import app.device.util.AppGlobal;

public class AppStrings {

    public static String getString(int stringId) {
        Context context = AppGlobal.getContext();
        if(context != null) {
            return context.getResources().getString(stringId);
        }
        return "";
    }

    public static String getFormattedString(int stringId, String params) {
        Context context = AppGlobal.getContext();
        if(context != null) {
            // params is passed as the only format argument for the resource's placeholders.
            return context.getResources().getString(stringId, params);
        }
        return "";
    }

}
