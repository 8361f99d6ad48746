/*
 * Tests the 18-character rule before the 16-to-24-character one, and answers 2 for anything
 * unmatched or unparsable.
 */
package app.device2;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;

// 根据长度和前两位数字对号码分类
public class IdNumberUtils {
    // 返回 0、1：匹配的两类号码，2：其他
    public static int classifyIdNumber(String src) {

        // The input is trimmed first, so surrounding spaces don't count toward the length, and an
        // all-space string returns 2.
        src = src.trim();
        if (TextUtils.isEmpty(src)) {
            // 其他
            return 2;
        }

        try {
            // 18位且前两位为10-15
            if (src.length() == 18) {
                String namePreString = src.substring(0, 2);
                // A non-digit prefix throws NumberFormatException, which the catch turns into 2.
                int preCode = Integer.valueOf(namePreString);
                if (preCode >= 10 && preCode <= 15) {
                    return 0;
                }
            }

            // 16-24位且前两位为25-30
            if (src.length() >= 16 && src.length() <= 24) {
                // An 18-character string with prefix 25-30 misses the first test and returns 1
                // here. For example, 20 characters starting "27" give 1, while 18 characters
                // starting "12" already gave 0 above.
                String namePreString = src.substring(0, 2);
                int preCode = Integer.valueOf(namePreString);
                if (preCode >= 25 && preCode <= 30) {
                    return 1;
                }
            }

            // 都不匹配，返回其他
            return 2;
        } catch (Exception e) {
            XlogHelper.logErrorMessage("QRCodeUtils", e.getLocalizedMessage());
            return 2;
        }
    }
}
