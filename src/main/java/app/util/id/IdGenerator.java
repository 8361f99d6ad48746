/*
 * Builds order ids from a timestamp and a random suffix: generateOrderId formats the current time
 * to the second and appends four characters from randomString.
 */
package app.util.id;

import android.annotation.SuppressLint;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdGenerator {
    /**
     * One shared instance is used; SimpleDateFormat is not thread-safe, hence the lock in
     * generateOrderId.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    public static final SecureRandom random = new SecureRandom();

    public static String generateOrderId() {
        String time;
        synchronized (timeFormat) {
            time = timeFormat.format(new Date());
        }
        // Always 20 characters: the 2-character prefix, 14 time digits and 4 random characters, so
        // ids made in the same second differ only in the suffix.
        return "10" + time + randomString(4);
    }

    public static String randomString(int randomLen) {
        char[] ch = new char[randomLen];
        String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < randomLen; i++) {
            // nextInt(62) picks an index across the whole 62-character alphabet; a length of zero
            // yields an empty string.
            ch[i] = str.charAt(random.nextInt(62));
        }
        return new String(ch);
    }
}
