/*
 * Abstract base for module classes; ModuleProxy casts each instance it loads by reflection to this
 * type.
 */
package app.module;

public abstract class ApiProviderBase<T> implements ApiProvider<T> {

}
