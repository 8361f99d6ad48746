/*
 * Formats the current time as yyyy-MM-dd HH:mm:ss using one shared formatter.
 */
package app.device2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * 获取当前时间字符串（格式：yyyy-MM-dd HH:mm:ss）
     *
     * @return 当前时间字符串（格式：yyyy-MM-dd HH:mm:ss）
     */
    public static String getCurrentTimeString() {
        // SimpleDateFormat is not thread-safe, so every caller locks the shared instance.
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }

}
