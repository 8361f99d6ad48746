/*
 * Holds a static secure-element support flag and an initializer. The flag is read from SEApi once,
 * at class load; repairedSELogic clears it for the rest of the process, and initSE calls init
 * whatever the flag says.
 */
package com.tencent.belvelio.ilink.manager;

import com.tencent.belvelio.se.SEApi;

import app.log2.LogFacade;

public class SEInterface {
    public static final String TAG = "SEInterface";
    public static boolean isSupportSE = SEApi.getInstance().isSupported();

    public static void initSE() {
        LogFacade.error(TAG, "cq: SEInterface initSE in");
        SEApi.getInstance().init();
    }

    public static void repairedSELogic() {
        isSupportSE = false;
    }
}
