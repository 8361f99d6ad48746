/*
 * Static entry points that forward each query to a replaceable BelvelioUtilsProxy; the built-in
 * default answers false, null or 0 until the host installs its own.
 */
package com.tencent.belvelio.performance.proxy;

public class BelvelioUtilsFunction {
    /**
     * Public and mutable, so a direct assignment bypasses the null check in setBelvelioUtilsProxy.
     */
    public static BelvelioUtilsProxy belvelioUtilsProxy = new BelvelioUtilsProxy() {
        @Override
        public boolean isSDK() {
            return false;
        }

        @Override
        public String getSN() {
            return null;
        }

        @Override
        public boolean isLpos() {
            return false;
        }

        @Override
        public String generalEnvId() {
            return null;
        }

        @Override
        public int getAPKScene() {
            return 0;
        }
    };

    public static String generalEnvId() {
        return belvelioUtilsProxy.generalEnvId();
    }

    public static int getAPKScene() {
        return belvelioUtilsProxy.getAPKScene();
    }

    public static String getSN() {
        return belvelioUtilsProxy.getSN();
    }

    public static boolean isLpos() {
        return belvelioUtilsProxy.isLpos();
    }

    public static boolean isSDK() {
        return belvelioUtilsProxy.isSDK();
    }

    /**
     * A null argument is ignored and the current proxy stays in place.
     */
    public static void setBelvelioUtilsProxy(BelvelioUtilsProxy proxy) {
        if (proxy == null) {
            return;
        }
        belvelioUtilsProxy = proxy;
    }

}
