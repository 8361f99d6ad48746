/*
 * Reads and writes boolean, string, int and long values in one private preferences file named
 * global_share_pref, fetched from the given Context on each call. Getters return the caller's
 * default when the key is absent. Setters stage one value and commit it with apply. Most methods
 * log the key and value through the debug facade.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.log2.LogFacade;

/**
 *
 * Shared Preference Manager
 *
 */
public class SharedPrefUtils {

	/**
	 * context must be non-null here and in every other method, since each dereferences it
	 * directly.
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue)
	{
		// If the key holds a value of another type, SharedPreferences throws ClassCastException
		// rather than returning defValue; the other getters behave the same for their own types.
		return context.getSharedPreferences(
				"global_share_pref",
				Context.MODE_PRIVATE).getBoolean(key, defValue);
	}


	public static void saveBoolean(Context context, String key, boolean value){

				SharedPreferences.Editor editor = context.getSharedPreferences(
						"global_share_pref",
						Context.MODE_PRIVATE).edit();
				editor.putBoolean(key, value);
				// apply updates the in-memory copy at once, so a following getBoolean sees the new
				// value, but the disk write completes later and its outcome isn't reported here.
				editor.apply();

	}

	public static String getString(Context context, String key, String defValue)
	{
		String value =  context.getSharedPreferences("global_share_pref", Context.MODE_PRIVATE).getString(key, defValue);
		// The value is logged after lookup, so a default returned for an absent key is logged as
		// well.
		LogFacade.debug("SharePrefUtils", "getString : " + key + " : " + value);
		return value;
	}


	public static void saveString(Context context, String key, String value)
	{
		// The log entry is written before the edit is staged and applied.
		LogFacade.debug("SharePrefUtils", "saveString : " + key + " : " + value);
		SharedPreferences.Editor editor = context.getSharedPreferences("global_share_pref", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();

	}


	public static int getInt(Context context, String key, int defValue)
	{
		// Example: getInt(ctx, "k", -1) with no stored "k" returns -1 and logs "getInt : k : -1".
		int value =  context.getSharedPreferences("global_share_pref", Context.MODE_PRIVATE).getInt(key, defValue);
		LogFacade.debug("SharePrefUtils", "getInt : " + key + " : " + value);
		return value;
	}


	public static long getLong(Context context, String key, long defValue)
	{
		long value =  context.getSharedPreferences("global_share_pref", Context.MODE_PRIVATE).getLong(key, defValue);
		LogFacade.debug("SharePrefUtils", "getLong : " + key + " : " + value);
		// Unlike getBoolean, the numeric and string getters log each read.
		return value;
	}


	public static void saveInt(Context context, String key, int value)
	{
		LogFacade.debug("SharePrefUtils", "saveInt : " + key + " : " + value);
		SharedPreferences.Editor editor = context.getSharedPreferences("global_share_pref", Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.apply();

	}


	public static void saveLong(Context context, String key, long value)
	{
		LogFacade.debug("SharePrefUtils", "saveLong : " + key + " : " + value);
		SharedPreferences.Editor editor = context.getSharedPreferences("global_share_pref", Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.apply();

	}
}
