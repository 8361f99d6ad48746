/*
 * Describes the support module entirely through defaults: isSupported is true only when
 * getSettingIntent returns non-null, getIntent returns getFactoryIntent, getSettingsIntent and
 * buildAppSettingIntent return getSettingIntent, and init calls globalInit and drops its result.
 * With no overrides, every Intent is null and isSupported is false.
 */
package app.proxy;

import android.content.Context;
import android.content.Intent;

public interface SupportModule {

    default boolean isSupported(Context context) {
        return getSettingIntent(context) != null;
    }

    default Intent getIntent(Context context) {
        return getFactoryIntent(context);
    }

    default Intent getSettingsIntent(Context context) {
        return getSettingIntent(context);
    }

    // The members the support module (com.tencent.wxpayface.support.SupportModule) serves.
    default Intent getSettingIntent(Context context) {
        return null;
    }

    default Intent getFactoryIntent(Context context) {
        return null;
    }

    default boolean globalInit(Context context) {
        return false;
    }

    default void init(Context context) {
        globalInit(context);
    }

    default Intent buildAppSettingIntent(Context context) {
        return getSettingIntent(context);
    }

    /** The error-code page, filled in by the caller's "error_code_key" extra. */
    default Intent createModule(Context context) {
        return null;
    }
}
