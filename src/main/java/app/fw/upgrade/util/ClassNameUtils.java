/*
 * Returns a class's simple name, or an empty string for a null class or an empty simple name, as
 * anonymous classes have.
 */
package app.fw.upgrade.util;

import android.text.TextUtils;

public class ClassNameUtils {

    public static String getClassName(Class cls) {

        if (cls == null) {
            return "";
        }

        String className = cls.getSimpleName();

        if (TextUtils.isEmpty(className)) {
            return "";
        }

        return className;
    }
}
