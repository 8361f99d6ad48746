/*
 * Gives access to a module's API object, whose type is the parameter T.
 */
package app.module;

public interface ApiProvider<T> {
    T getApiInterface();
}
