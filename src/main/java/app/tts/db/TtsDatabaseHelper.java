/*
 * Opens the database file that TtsAudioDao uses at schema version 1, with one table of two text
 * columns: file name and MD5 value.
 */
package app.tts.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/* Stores the MD5 value of each cached TTS audio file. */
public class TtsDatabaseHelper extends SQLiteOpenHelper{
	public TtsDatabaseHelper(Context context) {
		super(context, "tts_audio_file", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists "
				+ "tts_audio_file_table" + " (fileName text, md5Value text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, discarding every stored row, before recreating it.
		db.execSQL("DROP TABLE IF EXISTS " + "tts_audio_file_table");
		onCreate(db);
	}
}
