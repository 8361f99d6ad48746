/*
 * Reads fields and calls methods by name through reflection, private ones included, and caches
 * each looked-up Field or Method in a static map keyed by class and member name. The typed getters
 * delegate to getValue or executeMethod. They return a default (false, 0 or "") when the target is
 * null, the name is empty, the lookup fails or the result has another boxed type. Failures are
 * logged as warnings and turned into null rather than thrown.
 */
package com.tencent.belvelio.performance.base.utils;

import android.text.TextUtils;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {
    public static final String TAG = "Performance-Base-DebugUtils";
    //反射相关
    public static Map<String, Field> fieldCacheMap = new HashMap<>();
    /**
     * Keys add the parameter types, as in "com.example.Foo#run-[int, class java.lang.String]", so
     * overloads get separate entries; an empty varargs list gives "-[]".
     */
    public static Map<String, Method> methodCacheMap = new HashMap<>();

    /**
     * 通过对象实例与字段名获得对应的boolean值
     */
    public static boolean getBoolean(Object obj, String fieldName) {
        if (obj == null || TextUtils.isEmpty(fieldName)) return false;

        Object valueObj = getValue(obj, fieldName);
        // A primitive boolean field comes back boxed as Boolean, so this exact-class check accepts
        // both boolean and Boolean fields; any other type yields false.
        if (valueObj != null && valueObj.getClass() == Boolean.class) {
            return (boolean) valueObj;
        }

        return false;
    }

    /**
     * 通过类对象与字段名获得对应的int值
     */
    public static int getInt(Class<?> cls, String fieldName) {
        if (cls == null || TextUtils.isEmpty(fieldName)) return 0;

        // Goes through the Class overload of getValue, so the field is resolved on cls itself
        // rather than on the Class object's own class.
        Object valueObj = getValue(cls, fieldName);
        if (valueObj != null && valueObj.getClass() == Integer.class) {
            return (int) valueObj;
        }

        return 0;
    }

    /**
     * 通过对象实例与字段名获得对应的int值
     */
    public static int getInt(Object obj, String fieldName) {
        if (obj == null || TextUtils.isEmpty(fieldName)) return 0;

        Object valueObj = getValue(obj, fieldName);
        if (valueObj != null && valueObj.getClass() == Integer.class) {
            return (int) valueObj;
        }

        return 0;
    }

    /**
     * 通过对象实例与执行方法名获得对应的返回值(int)
     */
    public static int getInt(Object obj, String methodName, Object[] args, Class<?>... parameterTypes) {
        if (obj == null || TextUtils.isEmpty(methodName)) return 0;

        Object valueObj = executeMethod(obj, methodName, args, parameterTypes);
        if (valueObj != null && valueObj.getClass() == Integer.class) {
            return (int) valueObj;
        }

        return 0;
    }

    /**
     * 通过对象实例与方法名字与对应的参数类型&参数进行方法调用
     */
    public static String getString(Object obj, String methodName, Object[] args, Class<?>... parameterTypes) {
        if (obj == null || TextUtils.isEmpty(methodName)) return "";

        Object valueObj = executeMethod(obj, methodName, args, parameterTypes);
        if (valueObj != null && valueObj.getClass() == String.class) {
            return (String) valueObj;
        }

        return "";
    }

    //公共的反射读取方法
    public static Object getValue(Object obj, String fieldName) {
        try {
            // getDeclaredField only sees fields declared on the runtime class itself, so a field
            // inherited from a superclass fails the lookup and the method returns null.
            String uniqueKey = obj.getClass().getName() + "#" + fieldName;
            Field field = fieldCacheMap.get(uniqueKey);
            if (field == null) {
                field = obj.getClass().getDeclaredField(fieldName);
                fieldCacheMap.put(uniqueKey, field);
            }
            // setAccessible runs on every call, cache hits included; it is what makes private
            // fields readable.
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            Logger.w(TAG, e.toString());
        }

        return null;
    }

    public static Object getValue(Class<?> clazz, String fieldName) {
        try {
            String uniqueKey = clazz.getName() + "#" + fieldName;
            Field field = fieldCacheMap.get(uniqueKey);
            if (field == null) {
                field = clazz.getDeclaredField(fieldName);
                fieldCacheMap.put(uniqueKey, field);
            }
            field.setAccessible(true);
            // Passing the Class object as the target works for static fields, whose get ignores
            // its argument.
            return field.get(clazz);
        } catch (Exception e) {
            Logger.w(TAG, e.toString());
        }

        return null;
    }

    /**
     * Resolves the method with getDeclaredMethod on the runtime class, so inherited methods are
     * not found; an exception thrown by the invoked method also ends in the catch and gives null.
     */
    public static Object executeMethod(Object obj, String methodName, Object[] args, Class<?>... parameterTypes) {
        try {
            String uniqueKey = obj.getClass().getName() + "#" + methodName + "-" + Arrays.toString(parameterTypes);
            Method method = methodCacheMap.get(uniqueKey);
            if (method == null) {
                method = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
                methodCacheMap.put(uniqueKey, method);
            }
            method.setAccessible(true);
            return method.invoke(obj, args);
        } catch (Exception e) {
            Logger.w(TAG, e.toString());
        }
        return null;
    }

    public static Object executeStaticMethod(Class<?> clazz, String methodName, Object[] args, Class<?>... parameterTypes) {
        try {
            String uniqueKey = clazz.getName() + "#" + methodName + "-" + Arrays.toString(parameterTypes);
            Method method = methodCacheMap.get(uniqueKey);
            if (method == null) {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                methodCacheMap.put(uniqueKey, method);
            }
            method.setAccessible(true);
            // For a static method, invoke ignores the target argument, so passing clazz has no
            // effect.
            return method.invoke(clazz, args);
        } catch (Exception e) {
            Logger.w(TAG, e.toString());
        }

        return null;
    }
}
