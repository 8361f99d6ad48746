/*
 * Holds a lazily created singleton and a static helper that looks up a class by name and
 * instantiates it.
 */
package com.tencent.belvelio.iotcommon.proxy.module;

public class ModuleManager {

	public static final String TAG = "ModuleManager";
	public static ModuleManager instance;

	/**
	 * 线程安全单例
	 * @return ModuleManager 实例
	 */
	public static ModuleManager getInstance() {
		if (instance == null) {
			synchronized (ModuleManager.class) {
				if (instance == null) {
					instance = new ModuleManager();
				}
				return instance;
			}
		} else {
			return instance;
		}
	}

	public static Object loadModule(
			String className,
			ClassLoader classLoader
	) throws ClassNotFoundException,
			IllegalAccessException,
			InstantiationException {
		// Class initialization waits for newInstance, which needs an accessible no-argument
		// constructor; any failure propagates to the caller.
		Class<?> cls = Class.forName(className, false, classLoader);
		return cls.newInstance();
	}
}
