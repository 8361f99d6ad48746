/*
 * Login by auth code, with the outcome and any resulting check policy delivered to
 * LoginListener.onLoginResult.
 */
package app.factory.login;

/**
 * 登录管理器
 */
public interface LoginManager {

    interface LoginListener {

        void onLoginResult(FactoryLoginResult message, FactoryCheckPolicy policy);
    }

    void login(String authCode);

}
