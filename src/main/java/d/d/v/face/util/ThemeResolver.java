/*
 * Maps a theme type string to a style resource: only exactly "medicare" selects the Medicare
 * theme, and any other value, including null, selects the default.
 */
package d.d.v.face.util;

import android.text.TextUtils;

import com.facepay.app.sdk.ResStyle;

public class ThemeResolver {

    public static int getThemeId(String themeType) {
        int themeId;
        if (TextUtils.equals(themeType, "medicare")) {
            themeId = ResStyle.FaceAwesomeSdkTheme_Medicare;
        } else {
            themeId = ResStyle.FaceAwesomeSdkTheme_Default;
        }
        return themeId;
    }
}
