/*
 * Version helpers: a fixed build string, a numeric comparison of dotted version strings, and a
 * lookup of the aar_version key in a config map.
 */
package app.device2;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Map;

public class VersionUtils {
    public static String getBuildInfo(){
        // Three constant parts are joined with "-".
        return TextUtils.join("-", Arrays.asList("2021-09-29 22:25", "release/main/v2.32", "7306006415"));
    }

    /**
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 0： 两个版本相等  1： 版本1更大  -1：版本2更大
     */
    public static int compareVersion(String version1, String version2) {
        // A null or empty version ranks below any non-empty one.
        if (TextUtils.isEmpty(version1) && TextUtils.isEmpty(version2)) {
            return 0;
        } else if (TextUtils.isEmpty(version1)) {
            return -1;
        } else if (TextUtils.isEmpty(version2)) {
            return 1;
        }

        String[] array1 = version1.split("\\.");
        String[] array2 = version2.split("\\.");

        // The shorter version is padded with zeros, so "1.2" equals "1.2.0". Segments compare as
        // integers, so "1.10" is greater than "1.9".
        int length = array1.length > array2.length ? array1.length : array2.length;
        int[] list1 = new int[length];
        int[] list2 = new int[length];

        try {
            for (int i = 0; i < length; i++) {
                if (i < array1.length) {
                    // A non-numeric segment throws, and the swallowed exception yields 0 unless an
                    // earlier segment already decided. For example, "1.2.x" against "1.3" returns
                    // -1 at the second segment.
                    list1[i] = Integer.valueOf(array1[i]);
                }

                if (i < array2.length) {
                    list2[i] = Integer.valueOf(array2[i]);
                }

                if (list1[i] > list2[i]) {
                    return 1;
                } else if (list1[i] == list2[i]) {
                    continue;
                } else {
                    return -1;
                }
            }
        } catch (Exception e) {
            // do nothing
        }

        return 0;
    }

    public static String getAarVersion(Map remoteConfig) {
        if (null != remoteConfig && remoteConfig.containsKey("aar_version")) {
            // The value must be a String; any other type throws ClassCastException.
            return ((String) remoteConfig.get("aar_version"));
        }
        return null;
    }
}
