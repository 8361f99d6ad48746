/*
 * Holds one process-wide Context. setContext must run before anything calls getContext, directly
 * or through getPackageName, or a RuntimeException is thrown.
 */
package app.util;

import android.content.Context;

// 全局context
public class GlobalContext
{
    public static void setContext(Context context)
    {
        GlobalContext.context = context;
    }

    public static final String getIotServicePackage() {
        return "com.tencent.belvelio.iotservice";
    }

    public static final String getPackageName() {
        return getContext().getPackageName();
    }

    public static Context getContext() {

        if (context == null) {
            throw new RuntimeException("Global's Context is NULL, have you call 'Global.setContext(this)' in Qspeaker.java ? ");
        }

        return context;
    }

    public static Context context;
}
