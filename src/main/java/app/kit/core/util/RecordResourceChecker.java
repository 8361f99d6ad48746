package app.kit.core.util;

import android.os.Environment;

import java.io.File;

/**
 * Whether recorded optimal images of one kind are there to play back (the settings screen's
 * playback switches: 4 the 1:N images, 5 the 4-digit input ones, 6 the 11-digit input ones). A
 * recording of a kind is the files in its folder, belvelio/record/&lt;kind&gt; on the external
 * storage.
 */
public class RecordResourceChecker {

    public static File getRecordDir(int type) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/record/" + type);
    }

    public static boolean hasRecordResource(int type) {
        File[] files = getRecordDir(type).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isFile() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }
}
