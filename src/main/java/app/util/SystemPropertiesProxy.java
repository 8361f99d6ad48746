/*
 * Reads Android system properties by loading android.os.SystemProperties through the context's
 * class loader and invoking its static get or getInt methods by reflection. Failures are absorbed:
 * the string lookup falls back to an empty string and the int lookup to the caller's default.
 */
package app.util;

import android.content.Context;

import app.log2.LogFacade;

import java.lang.reflect.Method;

public class SystemPropertiesProxy {

	@SuppressWarnings("rawtypes")
	public static String getSystemProperty(Context context, String key) {
		String ret = "";
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
			//参数类型
			Class[] paramTypes = new Class[1];
			paramTypes[0] = String.class;
			Method get = SystemProperties.getMethod("get", paramTypes);
			//参数
			Object[] params = new Object[1];
			params[0] = new String(key);
			// Passing the Class object as receiver works because get is static and reflection
			// ignores the receiver for static methods.
			ret = (String) get.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			// IllegalArgumentException is caught separately only to log a warning; ret stays the
			// empty string.
			LogFacade.warn("SystemPropertiesProxy", "key超过32个字符");
		} catch (Exception e) {
		}
		return ret;
	}


	@SuppressWarnings("rawtypes")
	public static Integer getSystemPropertyInt(Context context, String key, int defaultValue) {
		Integer ret = defaultValue;
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
			//参数类型
			Class[] paramTypes = new Class[2];
			paramTypes[0] = String.class;
			paramTypes[1] = int.class;
			Method getInt = SystemProperties.getMethod("getInt", paramTypes);
			//参数
			Object[] params = new Object[2];
			params[0] = new String(key);
			params[1] = new Integer(defaultValue);
			// invoke returns the int result boxed as an Integer, hence the cast.
			ret = (Integer) getInt.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			// ret still holds defaultValue from its initialisation, because the assignment from
			// invoke never completed.
			LogFacade.warn("SystemPropertiesProxy", "key超过32个字符");
		} catch (Exception e) {
			ret = defaultValue;
		}
		return ret;
	}
}
