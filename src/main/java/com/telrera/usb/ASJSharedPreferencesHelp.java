package com.telrera.usb;

import android.content.Context;
import android.content.SharedPreferences;

/**
* ASJ 全局配置SharedPreferences帮助类
*
*/
public class ASJSharedPreferencesHelp {
	/**
	 * Created from whichever Context arrives first. Contexts passed later are ignored once this is
	 * set.
	 */
	public static SharedPreferences sp;

	/**
	* 返回int类型的配置信息
	*
	* @param context
	*            上下文
	* @param key
	*            关键字
	* @param defValue
	*            默认值
	* @return 配置值
	*/
	public static int getInt(Context context, String key, int defValue) {
		if (sp == null) {
			setSp(context);
		}
		return sp.getInt(key, defValue);
	}

	/**
	* 写入信息
	*
	* @param context
	*            上下文
	* @param key
	*            关键字
	* @param value
	*            写入值
	* @return 成功返回0，失败返回-1
	*/
	public static int putInt(Context context, String key, int value) {
		if (sp == null) {
			setSp(context);
		}
		// commit writes synchronously, and its result is mapped to 0 for success or -1 for
		// failure.
		return sp.edit().putInt(key, value).commit() ? 0 : -1;
	}

	public static void setSp(Context context) {

		if (sp == null) {
			sp = context.getSharedPreferences("ASJPro", Context.MODE_PRIVATE);
		}
	}
}
