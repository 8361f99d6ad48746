/*
 * Supports silent APK upgrades. It chooses where to download the APK, remembers the MD5 of a
 * failed APK in shared preferences, and writes, reads and deletes a package list with its
 * signature file under a fixed external directory. It verifies that list against an RSA public key
 * bundled in the assets. Verification reads the list through readFile, strips line breaks from the
 * Base64 signature, and loads the key once into a static cache. It then checks SHA256withRSA
 * through verifySha256Signature and parsePublicKey. Missing input yields EMPTY rather than FAIL,
 * so callers can tell absent files from a mismatching signature.
 */
package com.tencent.wxpayface.deamon;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import com.tencent.mars.xlog.Log;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SilenceHelper {

    /********** field area **********/

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio";
    /**
     * This and the following paths are built on ROOT_DIR in external storage. The install log path
     * is fixed to this app's package name.
     */
    public static final String UPGRADE_APK_PATH = ROOT_DIR + "/apk/upgrade.apk";
    public static final String PACKAGE_CONF_PATH = ROOT_DIR + "/conf/package.conf";
    public static final String CONF_DIR = ROOT_DIR + "/conf";
    public static final String PACKAGE_SIGN_PATH = ROOT_DIR + "/conf/package.conf.sign";
    public static final String INSTALL_LOG_PATH = ROOT_DIR + "/install_log/com.tencent.wxpayface.log";
    /**
     * Public key text cached across calls once it is read from the assets. If the asset read
     * yields an empty string, the cache stays empty and the next verification reads it again.
     */
    public static String cachedPublicKey = "";

    /**
     * SUC means the signature matched and FAIL means it did not. EMPTY means the list, the
     * signature or the key was empty.
     */
    public enum VERIFY_RESULT {
        SUC,
        FAIL,
        EMPTY
    }

    /********** method area **********/

    public static String getDownloadApkPath() {
        // Without write permission, the internal files directory is used only when the data
        // partition has at least 200 MB free. In every other case, including any exception, the
        // external UPGRADE_APK_PATH is returned.
        try {
            // 如果没有写sd卡权限，则存放在data/data目录下
            if (ContextCompat.checkSelfPermission(AppGlobal.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 判断手机是否有200M可用内存
                if (getAvailableMemoryMb() >= 200) {
                    return AppGlobal.getContext().getFilesDir().getAbsolutePath() + "/upgrade.apk";
                }
                // 记录一下这个情况
                XlogHelper.logErrorMessage("SilenceHelper",
                        "getDownloadApkPath have not write permission, and memory size below 200M, download may fail");
                return UPGRADE_APK_PATH;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return UPGRADE_APK_PATH;
    }

    public static String getFailApkMd5() {
        Context context = AppGlobal.getContext();
        // The preferences file is named after the app's package name and shared with
        // saveFailApkMd5. A key that was never saved reads as an empty string.
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        return pref.getString("SP_FAIL_APK_MD5", "");
    }

    public static void saveFailApkMd5(String md5) {
        Context context = AppGlobal.getContext();
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("SP_FAIL_APK_MD5", md5);
        // commit() writes synchronously, so the MD5 is stored before this method returns.
        editor.commit();
    }

    /**
     * 获取当前可用内存大小，单位是MB
     */
    public static int getAvailableMemoryMb() {
        // Free space is measured on the data partition that Environment.getDataDirectory()
        // returns.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both values are long, so the product cannot overflow int before the divisions. For
        // example, 51200 blocks of 4096 bytes give 209715200 bytes, which is 200 MB; any fraction
        // is truncated.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // availableBlocks * blockSize 是剩余内存大小
        return (int) (availableBlocks * blockSize / 1024 / 1024);
    }

    public static void writeSignFile(String sign) {
        FileOutputStream fos = null;
        try {
            Log.d("SilenceHelper", "sign:" + sign);
            File file = new File(PACKAGE_SIGN_PATH);
            // The conf directory and the file are created if they are missing. mkdir creates only
            // one level, so ROOT_DIR has to exist already.
            if (!file.exists()) {
                File dir = new File(CONF_DIR);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                file.createNewFile();
            }

            // Opening without append truncates the file, so each call replaces the previous
            // signature. Errors are printed and otherwise ignored.
            fos = new FileOutputStream(PACKAGE_SIGN_PATH);
            fos.write(sign.getBytes());
            fos.flush();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteInstallLog() {
        File logFile = new File(INSTALL_LOG_PATH);
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    public static void deletePackageFiles() {
        // Each file is deleted in its own try block, so a failure on the package list does not
        // stop the signature file from being deleted.
        try {
            File confFile = new File(PACKAGE_CONF_PATH);
            if (confFile.exists()) {
                confFile.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File signFile = new File(PACKAGE_SIGN_PATH);
            if (signFile.exists()) {
                signFile.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFile(String path) {
        FileInputStream fis = null;
        String result = "";
        ByteArrayOutputStream outStream = null;
        try {
            File file = new File(path);
            // A missing file and a read error both yield an empty string, which the verification
            // methods report as EMPTY.
            if (!file.exists()) {
                Log.d("SilenceHelper", "file not exists:" + path);
                return "";
            }

            int length = -1;
            int len = 1024;
            byte[] buffer = new byte[len];
            fis = new FileInputStream(path);
            outStream = new ByteArrayOutputStream();
            // Copies the file in 1024-byte chunks until end of stream, then decodes the whole
            // buffer as UTF-8 at once. This keeps multi-byte characters that span two chunks
            // intact.
            while ((length = fis.read(buffer)) != -1) {
                outStream.write(buffer, 0, length);
            }
            result = outStream.toString("UTF-8");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String readInstallLog() {
        return readFile(INSTALL_LOG_PATH);
    }

    public static VERIFY_RESULT verifyStoredPackageList() throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        String source = SilenceHelper.readFile(SilenceHelper.PACKAGE_CONF_PATH);
        // CR and LF characters are removed before the signature text is Base64-decoded in
        // verifySha256Signature.
        String sign = SilenceHelper.readFile(SilenceHelper.PACKAGE_SIGN_PATH)
                .replace("\n", "")
                .replace("\r", ""); // 还有一些非法字符
        if (TextUtils.isEmpty(cachedPublicKey)) {
            cachedPublicKey = SilenceHelper.readAssetFile("silence_package_list_pub_key.pem");
        }
        // An empty list, signature or key returns EMPTY without calling verifySha256Signature.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(cachedPublicKey)) {
            Log.d("SilenceHelper", "VERIFY_RESULT.EMPTY");
            return VERIFY_RESULT.EMPTY;
        }
        else if (SilenceHelper.verifySha256Signature(source, sign, cachedPublicKey)) {
            Log.d("SilenceHelper", "VERIFY_RESULT.SUC");
            return VERIFY_RESULT.SUC;
        }
        else {
            Log.d("SilenceHelper", "VERIFY_RESULT.FAIL");
            return VERIFY_RESULT.FAIL;
        }
    }

    /**
     * Works like verifyStoredPackageList, but the signature comes from the caller instead of the
     * stored sign file.
     */
    public static VERIFY_RESULT verifyPackageList(String sign) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        String source = SilenceHelper.readFile(SilenceHelper.PACKAGE_CONF_PATH);
        sign = sign.replace("\n", "").replace("\r", ""); // 还有一些非法字符
        if (TextUtils.isEmpty(cachedPublicKey)) {
            cachedPublicKey = SilenceHelper.readAssetFile("silence_package_list_pub_key.pem");
        }
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(cachedPublicKey)) {
            Log.d("SilenceHelper", "VERIFY_RESULT.EMPTY");
            return VERIFY_RESULT.EMPTY;
        }
        else if (SilenceHelper.verifySha256Signature(source, sign, cachedPublicKey)) {
            Log.d("SilenceHelper", "VERIFY_RESULT.SUC");
            return VERIFY_RESULT.SUC;
        }
        else {
            Log.d("SilenceHelper", "VERIFY_RESULT.FAIL");
            return VERIFY_RESULT.FAIL;
        }
    }

    /**
     * 解析公钥
     */
    public static RSAPublicKey parsePublicKey(String keyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        String publicKeyPEM = keyString;
        // Strips the PEM header, footer and line breaks so that only the Base64 body remains. That
        // body decodes to an X.509 SubjectPublicKeyInfo structure holding the RSA key.
        publicKeyPEM = publicKeyPEM.replace("-----BEGIN PUBLIC KEY-----", "");
        publicKeyPEM = publicKeyPEM.replace("-----END PUBLIC KEY-----", "");
        publicKeyPEM = publicKeyPEM.replace("\r", "");
        publicKeyPEM = publicKeyPEM.replace("\n", "");

        byte[] data = base64Decode(publicKeyPEM);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
        KeyFactory fact = KeyFactory.getInstance("RSA");
        return (RSAPublicKey) fact.generatePublic(spec);
    }

    public static byte[] base64Decode(String base64Str) {
        return Base64.decode(base64Str, Base64.NO_WRAP);
    }

    /**
     * 验证签名
     */
    public static boolean verifySha256Signature(String data, String signserver, String keyString) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        // Checks an RSA signature over the SHA-256 digest of the data string's bytes in the
        // platform default charset. A mismatch returns false, while an invalid key or key spec
        // throws one of the declared exceptions.
        byte[] signbyte = base64Decode(signserver);
        RSAPublicKey key = SilenceHelper.parsePublicKey(keyString);
        Signature usesigna = Signature.getInstance("SHA256withRSA");
        usesigna.initVerify(key);
        usesigna.update(data.getBytes());
        return usesigna.verify(signbyte);
    }

    public static String readAssetFile(String name) {
        InputStream inStream = null;
        String ret = "";
        // The buffer is sized by available() and filled by a single read. The content is returned
        // as UTF-8 text, or as an empty string if opening or reading the asset fails.
        try {
            // 打开指定资源对应的输入流
            inStream = AppGlobal.getContext().getAssets().open(name);

            // 创建byte数组
            byte[] buffer = new byte[inStream.available()];
            // 将输入流中的数据全部读取到字节数组中
            inStream.read(buffer);
            ret = new String(buffer, "utf-8");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
