/*
 * Derives database values by passing a value joined with a per-install salt through KeyWrapper and
 * lowercasing the result. The salt is 16 random letters and digits kept in shared preferences.
 * Creating the salt first deletes the data directory under the app's files directory.
 * getSecurityValueForDB and generateRandomString return null on failure instead of throwing.
 */
package d.d.v.localversion;

import android.text.TextUtils;

import com.tencent.belvelio.KeyWrapper;

import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import app.device2.FileUtils2;
import d.d.v.log.XlogHelper;

import java.io.File;
import java.security.SecureRandom;

public class SecurityUtils {


    /**
     * Built once when the class loads, from the files directory at that moment.
     */
    public static final String DATA_DIR_PATH = AppGlobal.getFilesDirectory() + File.separator + "data";

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String encryptString(String value) {
        // Returns null for a null value or when no Context is available; only a non-empty result
        // is lowercased.
        if(value == null || AppGlobal.getContext() == null) {
            return null;
        }
        // getBytes uses the platform default charset.
        String result = KeyWrapper.getInstance().offlineDummy1(value.getBytes(), AppGlobal.getContext());
        if(!TextUtils.isEmpty(result)) {
            result = result.toLowerCase();
        }
        return result;
    }

    public static String getKeyVersionA() {
        return "901";
    }

    public static String getKeyVersionB() {
        return "740";
    }


    /*
     *brief: 获取数据库加密值
     *params: value:需要加密的值
     *return:加密的字符串
     */
    public static String getSecurityValueForDB(String value) {
        String result = null;
        try{
            String salt = SharePrefUtils.getString(AppGlobal.getContext(), "offline_security_salt", "");
            if(TextUtils.isEmpty(salt)) {
                // Only an empty stored salt reaches getOrCreateSalt, which generates and saves
                // one; the value is then passed on as value + "_" + salt.
                salt = getOrCreateSalt();
            }
            //拼接原值和盐值
            result = encryptString(value+"_"+salt);
        }catch(Exception e) {
            XlogHelper.logErrorMessage("SecrityUtils", "getSecurityValueForDB Exception:" + e);
        }
        return result;
    }

    public static String getOrCreateSalt() {
        String salt = SharePrefUtils.getString(AppGlobal.getContext(), "offline_security_salt", "");
        // A missing salt first wipes the data directory, then a new 16-character salt is saved.
        if(TextUtils.isEmpty(salt)) {
            //删除原有数据目录，重新生成 salt 值
            File file = new File(DATA_DIR_PATH);
            if(file.exists()) {
                FileUtils2.deleteRecursively(file);
            }
            salt = generateRandomString(16);
            SharePrefUtils.putString(AppGlobal.getContext(), "offline_security_salt", salt);
        }
        return salt;
    }

    /**
     * .brief 由指定长度的数字和英文字母随机组成的数值
     * .param [len] [生成的长度]
     * .return [随机组成的字符串]
     */
    public static String generateRandomString(int len) {
        try {
            // 字符源
            String keyString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
            // getInstance throws if SHA1PRNG is unavailable, and the catch then logs and returns
            // null.
            SecureRandom sr  = SecureRandom.getInstance("SHA1PRNG");
            StringBuffer sb = new StringBuffer();
            int   range  = keyString.length();
            for (int i = 0; i < len; i ++) {
                // Each character is drawn uniformly from the 62-character source; a len of 0 or
                // less yields an empty string.
                sb.append(keyString.charAt(sr.nextInt(range)));
            }
            return sb.toString();

        } catch (Exception e) {
            XlogHelper.logErrorTrace("SecrityUtils", "getRandomString exception:",e);
            return null;
        }
    }
}
