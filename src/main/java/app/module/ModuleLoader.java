/*
 * Creates an object from a class name through a given class loader, logging the request, so
 * ModuleProxy can build modules by reflection.
 */
package app.module;

import d.d.v.log.XlogHelper;

public class ModuleLoader {

    public static Object loadModule(String modName, ClassLoader classLoader) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

        XlogHelper.logWarn("ModuleManager", "[loadModule] moduleName:%s", modName);

        // The class is not initialized at lookup; newInstance initializes it and needs an
        // accessible no-argument constructor.
        Class module = Class.forName(modName, false, classLoader);
        return module.newInstance();
    }
}
