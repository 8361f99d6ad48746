/*
 * Stores and looks up an MD5 string for each TTS audio file name in the SQLite table that
 * TtsDatabaseHelper creates, through a lazily built shared instance. Each operation reads the
 * helper field once, and returns quietly with a log when that field is null. SQL errors are logged
 * rather than thrown. close shuts the database and clears both the helper and the singleton, so
 * the next getInstance call builds a new helper.
 */
package app.tts.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;

public class TtsAudioDao {
    public TtsDatabaseHelper helper = null;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile TtsAudioDao instance;

    public TtsAudioDao() {
        helper = new TtsDatabaseHelper(AppGlobal.getContext());
    }

    public static TtsAudioDao getInstance() {
        if (instance == null) {
            synchronized (TtsAudioDao.class) {
                if (instance == null) {
                    instance = new TtsAudioDao();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a row without looking for an existing one, because the table has no unique key;
     * repeated inserts for one fileName leave several rows.
     */
    public void insert(String fileName, String md5Value) {
        // The field is read once so that a close call that nulls it cannot change the helper
        // between the check and its use.
        SQLiteOpenHelper currentHelper = helper;
        if (currentHelper == null) {
            XlogHelper.logErrorMessage("TTSDBHelper", "TTSDao insertFaceFeature, mHelper is null!");
            return;
        }
        try {
            SQLiteDatabase db = currentHelper.getWritableDatabase();
            String sql = "insert into " + "tts_audio_file_table"
                    + " (fileName,md5Value)" + " values (?,?)";
            XlogHelper.logInfo("TTSDBHelper", "insertFaceFeature sql=" + sql);
            db.execSQL(sql, new Object[]{fileName, md5Value});
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("TTSDBHelper", Log.getStackTraceString(ex));
        }
    }

    /**
     * Returns md5Value from the first matching row. It returns an empty string when the helper is
     * null, no row matches or the query fails.
     */
    public String getMd5(String fileName) {
        SQLiteOpenHelper currentHelper = helper;
        if (currentHelper == null) {
            XlogHelper.logErrorMessage("TTSDBHelper", "TTSDao insertFaceFeature, mHelper is null!");
            return "";
        }
        Cursor cursor = null;
        String md5Value = "";
        try {
            SQLiteDatabase db = currentHelper.getWritableDatabase();
            String sql = "select md5Value from " + "tts_audio_file_table" + " where fileName =?";
            XlogHelper.logInfo("TTSDBHelper","select sql="+sql);
            cursor= db.rawQuery(sql, new String[]{fileName});
            // The cursor starts before the first row, so a single moveToNext puts it on row 0.
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                md5Value = cursor.getString(0);
            }
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("TTSDBHelper", Log.getStackTraceString(ex));
        }finally {
            if (cursor!=null){
                try {
                    cursor.close();
                } catch (Exception e) {
                    XlogHelper.logErrorMessage("TTSDBHelper", Log.getStackTraceString(e));
                }
            }
        }
        return md5Value;
    }

    /**
     * Deletes every row with this fileName; when nothing matches, no rows change and nothing is
     * logged.
     */
    public void deleteFile(String fileName) {
        SQLiteOpenHelper currentHelper = helper;
        if (currentHelper == null) {
            XlogHelper.logErrorMessage("TTSDBHelper", "TTSDao insertFaceFeature, mHelper is null!");
            return;
        }
        try {
            SQLiteDatabase db = currentHelper.getWritableDatabase();
            db.delete("tts_audio_file_table", "fileName=?", new String[]{fileName});
        } catch (Exception ex) {
            XlogHelper.logErrorMessage("TTSDBHelper", Log.getStackTraceString(ex));
        }
    }

    public void close() {
        SQLiteOpenHelper currentHelper = helper;
        if (currentHelper == null) {
            XlogHelper.logErrorMessage("TTSDBHelper", "TTSDao close, mHelper is null!");
            return;
        }
        // Unlike the other methods, this has no try block, so a failure to open the database
        // propagates and leaves both fields set.
        SQLiteDatabase db = currentHelper.getWritableDatabase();
        db.close();
        // Clearing instance makes getInstance build a new DAO afterwards, while callers still
        // holding this object see a null helper and their calls do nothing.
        helper = null;
        instance=null;
    }
}
