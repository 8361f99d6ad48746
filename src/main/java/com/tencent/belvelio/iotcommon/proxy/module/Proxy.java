/*
 * Lazily resolves a module for API type T and caches it. getProxy loads the subclass's named class
 * once under the instance lock; on any exception it logs the error and caches getDefaultModule
 * instead.
 */
package com.tencent.belvelio.iotcommon.proxy.module;

import android.text.TextUtils;

import app.log2.LogFacade;

public abstract class Proxy<T> {
	public static final String TAG = "Proxy";
	public Module<T> proxy;
	public boolean isModuleLoadSuccess = false;
	public final T getAPIInterface() {

		return getProxy().getApiInterface();
	}

	public abstract Module<T> getDefaultModule();

	public abstract String getModuleClassName();

	@SuppressWarnings("unchecked")
	public synchronized Module<T> getProxy() {
		if (proxy == null) {
			String impClsName = getModuleClassName();
			if (!TextUtils.isEmpty(impClsName)) {
				try {
					// The unchecked cast is checked only against Module at runtime, so a class of
					// another type throws here and takes the fallback path.
					proxy = (Module<T>) ModuleManager.loadModule(
							impClsName,
							this.getClass().getClassLoader()
					);
					isModuleLoadSuccess = true;
				}
				catch (Exception e) {
					LogFacade.error(TAG, impClsName + " module load failed " + e.getMessage());
					LogFacade.errorWithException(TAG, e);
					proxy = getDefaultModule();
				}
			}
		}

		return proxy;
	}
}
