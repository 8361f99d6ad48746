/*
 * Keeps one shared list of tags, one for each caller that uses the login, and releases the login
 * through TdiSessionManager only when that list ends up empty. Callers get the object from
 * getInstance, register with addLogin and leave with logout. clearLogins resets the list in one
 * step, but it keeps "mini_app" if present.
 */
package app.protocol.sign;

import java.util.ArrayList;

import d.d.v.log.XlogHelper;

/**
 * TDI登录对外中转管理
 */
public class WxpayLoginKeeper {
    public static volatile WxpayLoginKeeper instance;

    /**
     * 登录的系统分类tag
     */
    public ArrayList<String> loginTags = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field lets the outer null test skip the lock once the
     * object exists, and the inner test stops two racing threads from both building one.
     */
    public static WxpayLoginKeeper getInstance() {
        if (instance == null) {
            synchronized (WxpayLoginKeeper.class) {
                if (instance == null) {
                    instance = new WxpayLoginKeeper();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * tag用于记录登录操作的上一层级，也用于最终登出时业务判断
     *
     * @param loginTag 代表外部某个装置使用了tdi登录
     */
    public void addLogin(String loginTag) {
        XlogHelper.logDebug("WxpayTdiLoginKeeper",
                "insistLogin: " + loginTag);
        if (loginTags == null) {
            loginTags = new ArrayList<>();
            loginTags.add(loginTag);
        }
        if (!loginTags.contains(loginTag)) {
            loginTags.add(loginTag);
        }
    }

    /**
     * 清除对列中的登录标志
     */
    public void clearLogins() {
        if (loginTags != null) {
            // With ["mini_app", "pos"] the list becomes ["mini_app"] and nothing is released; with
            // ["pos"] it becomes empty and releaseLoginState runs.
            if (loginTags.contains("mini_app")) { // 小程序优先级最高
                loginTags.clear();
                this.addLogin("mini_app");
            } else {
                loginTags.clear();
                TdiSessionManager.getInstance().releaseLoginState();
            }
        } else {
            loginTags = new ArrayList<>();
            TdiSessionManager.getInstance().releaseLoginState();
        }
    }

    /**
     * 特定装置取消tdi登录使用记录
     *
     * @param loginTag 外部使用tdi登录的tag标识
     */
    public void logout(String loginTag) {
        XlogHelper.logDebug("WxpayTdiLoginKeeper",
                "try to login out");
        if (loginTags != null) {
            if (loginTags.contains(loginTag)) {
                XlogHelper.logDebug("WxpayTdiLoginKeeper",
                        "remove: " + loginTag);
                loginTags.remove(loginTag);
            }
            // Checked even when the tag was absent, so logging out an unknown tag on an empty list
            // still releases the login state.
            if (loginTags.isEmpty()) {
                XlogHelper.logDebug("WxpayTdiLoginKeeper",
                        "do real login out");
                // 调用实际的登出TDI操作
                TdiSessionManager.getInstance().releaseLoginState();
            }
        } else {
            // A null list becomes an empty one here without calling releaseLoginState.
            loginTags = new ArrayList<>();
        }
    }
}
