/*
 * Resolves a module's API lazily: on first use the class named by getModuleName is loaded by
 * reflection and cached in the module field. If loading throws, createModule supplies the module
 * instead.
 */
package app.module;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;

public abstract class ModuleProxy<T> {

    public ApiProviderBase<T> module;

    /**
     * @return get module name
     */
    public abstract String getModuleName();


    // Named apart from the proxies' static getApi() accessors, which callers use.
    public final T getModuleApi() {
        // If getModuleName is empty, no module is loaded and getModule returns null, so
        // getApiInterface cannot be called.
        return getModule().getApiInterface();
    }

    public ApiProviderBase<T> getModule() {
        if (module == null) {
            String moduleName = getModuleName();
            if (!TextUtils.isEmpty(moduleName)) {
                try {

                    module = (ApiProviderBase) ModuleLoader.loadModule(moduleName, this.getClass().getClassLoader());

                } catch (Throwable e) {
                    XlogHelper.logErrorTrace("Proxy", moduleName + " module load failed ", e);

                    // If createModule returns null, the field stays null and the next call tries
                    // the reflective load again.
                    module = createModule();
                }
            }
        }
        return module;
    }

    /**
     * create module
     *
     * @return module
     */
    public abstract ApiProviderBase<T> createModule();
}
