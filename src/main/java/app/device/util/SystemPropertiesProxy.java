/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class,
 * loaded through the given context's class loader. Each method looks up the static get or getInt
 * overload and invokes it with the Class object as receiver, which a static call ignores. On
 * failure, getProperty falls back to an empty string and the other two fall back to the caller's
 * default. No exception reaches callers.
 */
package app.device.util;

import android.content.Context;

import java.lang.reflect.Method;

import d.d.v.log.XlogHelper;

public class SystemPropertiesProxy {
    public static String getProperty(Context context, String property) {
        // Starts empty, so any failure below, including a null context or property, returns an
        // empty string.
        String ret = "";
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[1];
            valueArgs[0] = new String(property);
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            // An IllegalArgumentException is logged as a warning and ret keeps its starting value;
            // every other exception is swallowed without a log.
            XlogHelper.logWarnMessage("SystemPropertiesProxy", "key超过32个字符");
        } catch (Exception e) {
        }
        return ret;

    }

    public static String getPropertyWithDefault(Context context, String property, String def) {
        String ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method get = SystemProperties.getMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(property);
            // new String(def) throws on a null def; that is caught, and ret stays def.
            valueArgs[1] = new String(def);
            ret = (String) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            XlogHelper.logWarnMessage("SystemPropertiesProxy", "key超过32个字符");
        } catch (Exception e) {
        }
        return ret;

    }

    public static Integer getIntProperty(Context context, String property, int def) {
        int ret = def;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            @SuppressWarnings("rawtypes")
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            // int.class is used rather than Integer.class because getInt's second parameter is a
            // primitive; the other class would make getMethod throw and the method fall back to
            // def.
            typeArgs[1] = int.class;
            Method get = SystemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(property);
            valueArgs[1] = new Integer(def);
            // The boxed result is unboxed into ret, so the Integer returned is never null.
            ret = (Integer) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException iAE) {
            XlogHelper.logWarnMessage("SystemPropertiesProxy", "key超过32个字符");
        } catch (Exception e) {
            ret = def;
        }
        return ret;

    }

}
