/*
 * Masks a nickname by keeping its first character and, for three or more characters, its last.
 * Characters are counted as Unicode code points, so a surrogate pair is never split.
 */
package app.device2;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;

public class NickNameUtils {

    public static String maskNickNameGreeting(String nickName){
        // A null or empty name gives just the greeting prefix.
        return "你好，" + maskNickName(nickName);
    }

    public static String maskNickName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        int length = name.codePointCount(0, name.length());

        String mask;
        // Examples: "ab" gives "a*", "abc" gives "a*c", "abcd" gives "a**d", and "abcdef" gives
        // "a***f". From five characters up the mask is always three stars.
        switch (length) {
            case 1:
                return name;
            case 2:
                return substringByCodePoints(name, 0, 1) + "*";
            case 3:
                mask = "*";
                break;
            case 4:
                mask = "**";
                break;
            default:
                mask = "***";
                break;
        }

        return substringByCodePoints(name, 0, 1) +
                mask +
                substringByCodePoints(name, length - 1, length);

    }

    /**
     * Indexes are in code points and are converted to char offsets. An empty or reversed range
     * returns the whole string, and an out-of-range offset returns "".
     */
    private static String substringByCodePoints(String string, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        if (startIndex >= endIndex) {
            return string;
        }

        try {
            int start = string.offsetByCodePoints(0, startIndex);
            int end = string.offsetByCodePoints(0, endIndex);
            return string.substring(start, end);
        } catch (Exception e) {
            XlogHelper.logError("get maskNickName error!", e);
            return "";
        }
    }
}
