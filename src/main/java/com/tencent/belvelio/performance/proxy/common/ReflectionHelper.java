/*
 * Looks up constructors, fields and methods by reflection and caches each result, already made
 * accessible, so repeated lookups skip the search. A static map keyed by class name holds one
 * ReflectCache per class, and each cache keeps its own map per member kind. Field and method
 * searches walk from the class up through its superclasses. A lookup that finds nothing throws,
 * and only successful lookups are stored, so a missing member is searched again on every call.
 */
package com.tencent.belvelio.performance.proxy.common;

import com.tencent.belvelio.performance.proxy.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 反射工具类，缓存反射得到的类、构造函数、字段和方法.
 */
public class ReflectionHelper {
    public final static String TAG = "Performance-ReflectionHelper";

    public final static Map<String, ReflectCache> classMap = new ConcurrentHashMap<String, ReflectCache>();


    /**
     * 获取一个Class对象的缓存,不存在时创建并缓存.
     */
    public static ReflectCache of(Class<?> cls) {
        ReflectCache reflectCache = classMap.get(cls.getName());
        if (reflectCache == null) {
            reflectCache = new ReflectCache(cls);
            classMap.put(cls.getName(), reflectCache);
        }
        return reflectCache;
    }

    /**
     * 根据类名获取一个Class对象的缓存,不存在时创建并缓存.
     */
    public static ReflectCache of(String className) {
        ReflectCache reflectCache = classMap.get(className);
        if (reflectCache == null) {
            // A name that cannot be loaded still gets a cache with null targetCls and className,
            // and it is stored; later lookups on it throw NoSuchMethodException or
            // NoSuchFieldException.
            reflectCache = new ReflectCache(className);
            classMap.put(className, reflectCache);
        }
        return reflectCache;
    }

    /**
     * 一个Class对象所有反射结果的缓存
     */
    public static class ReflectCache {
        public Class<?> targetCls;
        public String className;
        public final Map<String, Method> methodMap = new ConcurrentHashMap<String, Method>();
        public final Map<String, Field> fieldMap = new ConcurrentHashMap<String, Field>();

        public final Map<String, Constructor<?>> constructorMap = new ConcurrentHashMap<String, Constructor<?>>();

        public ReflectCache(Class<?> cls) {
            targetCls = cls;
            if (cls != null) {
                className = targetCls.getName();
            }
        }

        public ReflectCache(String className) {
            try {
                targetCls = Class.forName(className);
                this.className = targetCls.getName();
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * 获取一个目标类的构造函数.
         * @param paramTypes 方法参数的Class类型数组(没有参数时不传值,顺序必须一致)
         */
        public Constructor<?> constructor(Class<?>... paramTypes) throws NoSuchMethodException {
            if (targetCls == null) {
                throw new NoSuchMethodException("class:" + className + ", constructor paramTypes:" + Arrays.toString(paramTypes));
            }
            // Key example: Foo-[int, class java.lang.String]; with no argument types the list part
            // is [].
            String constructorKey = targetCls.getSimpleName() + "-" + Arrays.toString(paramTypes);
            Constructor<?> constructor = constructorMap.get(constructorKey);
            if (constructor == null) {
                // Only this class's own constructors are searched, not a superclass's; a missing
                // one throws from this call.
                constructor = targetCls.getDeclaredConstructor(paramTypes);
                constructor.setAccessible(true);
                constructorMap.put(constructorKey, constructor);
            }
            return constructor;
        }

        /**
         * 获取一个目标成员字段,字段名字指的是成员变量的名字,会沿父类向上查找
         */
        public Field field(String fieldName) throws NoSuchFieldException {
            Field field = fieldMap.get(fieldName);
            if (field == null) {
                Class<?> tempCls = targetCls;
                while (tempCls != null) {
                    try {
                        // The first class up the chain that declares the name wins, so a subclass
                        // field hides a same-named superclass field.
                        field = tempCls.getDeclaredField(fieldName);
                    } catch (NoSuchFieldException e) {
                        tempCls = tempCls.getSuperclass();
                        continue;
                    }
                    field.setAccessible(true);
                    fieldMap.put(fieldName, field);
                    break;
                }
            }
            if (field == null) {
                throw new NoSuchFieldException("class:" + className + ", field:" + fieldName);
            }
            return field;
        }

        /**
         * 根据方法名字和方法参数Class类型获取一个目标方法,会沿父类向上查找.
         * @param methodName 方法名字
         * @param paramTypes 方法参数的Class类型数组(没有参数时不传值,顺序必须一致)
         */
        public Method method(String methodName, Class<?>... paramTypes) throws NoSuchMethodException {
            // Key example: "run" with (int, String) gives run-[int, class java.lang.String]; types
            // must match the declared ones exactly, since getDeclaredMethod does not widen or box.
            String methodKey = methodName + "-" + Arrays.toString(paramTypes);
            Method methodObj = methodMap.get(methodKey);
            if (methodObj == null) {
                Class<?> tempCls = targetCls;
                while (tempCls != null) {
                    try {
                        // A subclass override is found before the superclass method; interfaces
                        // are never searched, because getSuperclass skips them.
                        methodObj = tempCls.getDeclaredMethod(methodName, paramTypes);
                    } catch (NoSuchMethodException e) {
                        tempCls = tempCls.getSuperclass();
                        continue;
                    }
                    methodObj.setAccessible(true);
                    methodMap.put(methodKey, methodObj);
                    break;
                }
            }
            if (methodObj == null) {
                throw new NoSuchMethodException("class:" + className + ", method:" + methodName + ", args:" + Arrays.toString(paramTypes));
            }
            return methodObj;
        }

    }
}
