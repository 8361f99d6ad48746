package app.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the OTA downloads under the app's external files folder (its files folder when there
 * is no external storage): apk/<id>/upgrade.apk, rom/ and firmware/<id>/.
 */
public class FileUtils {
    public static String BASE_DIR = "";
    public static String APK_DIR = "";
    public static String ROM_DIR = "";
    public static String FIRMWARE_DIR = "";

    private FileUtils() {
    }

    /**
     * Works out the folders (once a context is set) and returns the base folder, ending in "/".
     */
    public static synchronized String getBaseDir() {
        if (BASE_DIR.isEmpty()) {
            Context context = GlobalContext.context;
            if (context == null) {
                return BASE_DIR;
            }
            File base = context.getExternalFilesDir("ota");
            if (base == null) {
                base = new File(context.getFilesDir(), "ota");
            }
            base.mkdirs();
            BASE_DIR = base.getAbsolutePath() + File.separator;
            APK_DIR = BASE_DIR + "apk" + File.separator;
            ROM_DIR = BASE_DIR + "rom" + File.separator;
            FIRMWARE_DIR = BASE_DIR + "firmware" + File.separator;
        }
        return BASE_DIR;
    }
}
