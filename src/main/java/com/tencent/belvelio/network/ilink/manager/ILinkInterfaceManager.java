/*
 * Gives the rest of the program one entry point to the iLink connection. Each instance method
 * forwards straight to the ILinkInterfaceManagerImpl singleton, looked up anew on every call, and
 * returns its result unchanged. The class keeps no connection state of its own and also holds
 * shared constants for result codes, kick-out reasons and proxy types.
 */
package com.tencent.belvelio.network.ilink.manager;

import d.d.v.log.XlogHelper;

import java.util.List;

public class ILinkInterfaceManager{
    public static final String TAG = "LlinkInterfaceManager";
    public static final int AUTH_TYPE = 1;
    public static final int ORIGIN = 999;
    public static final int RETRY_TIME = 1;

    /**
     * SUCCESS is 0, the ERR_ILINK_ codes and UPLOAD_ATTK_FAILED_ERR are negative, and the
     * remaining result codes are positive.
     */
    public static final int UPLOAD_ATTK_FAILED_ERR = -10001;
    public static final int ERR_ILINK_SN_CHANGE = -3;
    public static final int ERR_ILINK_SN_REPEATED = -5;
    public static final int ERR_ILINK_IDC_ERROR = -9;
    public static final int ERR_ILINK_KICK_OUT = -13;
    public static final int SUCCESS = 0;
    public static final int SYSTEM_ERROR = 102;
    public static final int SIGN_ERROR = 103;
    public static final int TIME_OUT = 104;
    public static final int SIGM_NULL = 105;
    public static final int TID_AUTHCODE_ERROR = 200;
    public static final int TID_INIT_ERROR = 201;
    public static final int TID_KEY_ERROR = 202;
    public static final int DEVICE_NOTREGIST = 303;
    public static final int DEVICE_LOGIN_TIMEOUT = 33;

    public static final int KICK_OUT_Default = 0;//缺省状态
    public static final int KICK_OUT_UnMatch = 1;//被踢原因:序列号不匹配
    public static final int KICK_OUT_DISABLESTATUS = 2;//被踢原因:设备被禁用
    public static final int KICK_OUT_DEVICECLOSED_COMM = 3;//被踢原因:设备已关停（普通原因关停）
    public static final int KICK_OUT_DEVICECLOSED_MIGRATE = 4;//被踢原因:设备已关停（转服移机关停）

    /**
     * Proxy type codes run from PROXY_NONE at 0 up to PROXY_HTTP at 3.
     */
    public static final int PROXY_NONE=0;
    public static final int PROXY_HTTPTUNEL=1;
    public static final int PROXY_SOCKS=2;
    public static final int PROXY_HTTP=3;
    public static final String NO_PROXY_IP="122";

    public static volatile ILinkInterfaceManager instance;

    /**
     * Logs at error level each time an instance is built, so its creation shows up in the log.
     */
    public ILinkInterfaceManager(){
        XlogHelper.error(TAG,"cq: ILinkInterfaceManager");
    }

    /**
     * Same double-checked locking as GetProductIdManager: the volatile field makes the single
     * instance visible to all threads once built.
     */
    public static ILinkInterfaceManager getInstance() {
        if (instance == null) {
            synchronized (ILinkInterfaceManager.class) {
                if (instance == null) {
                    instance = new ILinkInterfaceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The impl singleton is looked up on each call, so these getters read its current state rather
     * than a value cached here.
     */
    public String getIlinkId(){
        return ILinkInterfaceManagerImpl.getInstance().getIlinkId();
    };

    public int getProductId(){
        return ILinkInterfaceManagerImpl.getInstance().getProductId();
    };

    public void updateIpList(List<String> ipList, List<String> IpBackupList){
        ILinkInterfaceManagerImpl.getInstance().updateIpList(ipList,IpBackupList);
    }

    public int getNetstate(){
        return ILinkInterfaceManagerImpl.getInstance().getNetstate();
    }

    public boolean isInit(){
        return ILinkInterfaceManagerImpl.getInstance().isInit();
    }

    public boolean isHasIlinkPrepared(){
        return ILinkInterfaceManagerImpl.getInstance().isHasIlinkPrepared();
    }

    /**
     * The value is passed to the impl unchanged; isHasIlinkPrepared above asks the impl for its
     * prepared state.
     */
    public void setHasLinkPrepared(boolean isConnected){
        ILinkInterfaceManagerImpl.getInstance().setHasLinkPrepared(isConnected);
    }

    public String getToken(){
        return ILinkInterfaceManagerImpl.getInstance().getToken();
    }

    public void release(){
        ILinkInterfaceManagerImpl.getInstance().release();
    }

    public void reLoginIlink(){
        ILinkInterfaceManagerImpl.getInstance().reLoginIlink();
    }

    /**
     * The port is taken as a string and, like the server, user name and password, is handed to the
     * impl unchanged along with the proxy type.
     */
    public void setProxy(String server, String socks_port, String socks_userName, String socks_password, int iLinkProxyType) {
        ILinkInterfaceManagerImpl.getInstance().setProxy(server,socks_port,socks_userName,socks_password,iLinkProxyType);
    }

    /**
     * unsetProxy and hasSetProxy also delegate, so any proxy setting is held by the impl and not
     * here.
     */
    public void unsetProxy() {
        ILinkInterfaceManagerImpl.getInstance().unsetProxy();
    }

    public boolean hasSetProxy(){
        return ILinkInterfaceManagerImpl.getInstance().hasSetProxy();
    };
}
