/*
 * An empty interface; MiniAppModule.launch and openMiniApp take an instance of it.
 */
package app.proxy;

public interface MiniAppCallback {

}
