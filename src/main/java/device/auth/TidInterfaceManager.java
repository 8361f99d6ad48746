/*
 * Holds a lazily created singleton that initializes TidClient once and routes its log output to
 * LogFacade. The static initialized flag is set unless init reports no partition support or no
 * write permission. getAuthCode turns a TidClient auth code into a hex string, or an empty string
 * on any non-OK result. Callers reach it through getInstance, so the first call also runs
 * TidClient init.
 */
package device.auth;

import com.qcloud.iot.TidClient;
import com.qcloud.iot.TidResultCode;

import app.log2.LogFacade;

public class TidInterfaceManager {

    public TidInterfaceManager(){
        LogFacade.info("TID_CLIENT.TidInterfaceManager","cq: " + "TIDInterfaceManager");
        TidLogAdapter adapter = new TidLogAdapter();
        TidClient tidClient = TidClient.getInstance();
        tidClient.setLogHandler(adapter);
        TidResultCode ret = tidClient.init();

        if(ret == TidResultCode.TID_ERR_INIT_NO_PARTITION_SUPPORT){
            LogFacade.debug("TID_CLIENT.TidInterfaceManager", "Tid is not supported in this machine!");
            return;
        }else if(ret == TidResultCode.TID_ERR_INIT_NO_WRITE_PERMISSION){
            LogFacade.debug("TID_CLIENT.TidInterfaceManager", "Permission check failed, check the app or machine");
            return;
        }else {
            initialized = true;
            if (ret == TidResultCode.OK)
                LogFacade.debug("TID_CLIENT.TidInterfaceManager", "tid init success !");
        }

        LogFacade.debug("TID_CLIENT.TidInterfaceManager", "initRet is: " + ret);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    public volatile static TidInterfaceManager instance = null;
    public static boolean initialized = false;

    public static TidInterfaceManager getInstance(){
        if (instance == null){
            synchronized (TidInterfaceManager.class){
                if (instance == null){
                    instance = new TidInterfaceManager();
                }
            }
        }

        return instance;
    }



    // returns an empty string when the auth code cannot be read
    public String getAuthCode(byte[] sha256){
        // TidClient fills this fixed 204-byte buffer, and the whole buffer is hex-encoded on
        // success.
        byte[] tidDeviceAuthCode = new byte[204];

        TidResultCode retCode  = TidClient.getInstance().getAuthCode(tidDeviceAuthCode, sha256);

        if ( TidResultCode.OK != retCode){
            LogFacade.debug("TID_CLIENT.TidInterfaceManager","Get client auth code failed, should check the file! ResultCode " +
                    retCode);
            return "";
        }

        return DigestUtil.toHex(tidDeviceAuthCode);
    }

    /**
     * Forwards each TidClient log line to LogFacade at debug level under this class's tag.
     */
    public class TidLogAdapter implements TidClient.LogHandler {

        public TidLogAdapter(){

        }

        @Override
        public void TidLogHandler(String s) {
            LogFacade.debug("TID_CLIENT.TidInterfaceManager", s);
        }
    }
}
