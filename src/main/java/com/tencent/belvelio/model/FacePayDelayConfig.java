/*
 * Holds a list of merchant id and sub-merchant id pairs, which getWhiteList returns. toString on
 * the config prints the list, and that in turn uses each item's own toString.
 */
package com.tencent.belvelio.model;

import java.util.List;

public class FacePayDelayConfig {
    /**
     * The list reference is stored exactly as passed in, including null.
     */
    public final List<FacePayDelayItem> facepay_delay;

    public List<FacePayDelayItem> getWhiteList() {
        return facepay_delay;
    }

    public FacePayDelayConfig(List<FacePayDelayItem> facepay_delay) {
        this.facepay_delay = facepay_delay;
    }

    public static class FacePayDelayItem {
        public final String mchid;
        public final String submchid;

        public FacePayDelayItem(String mchid, String submchid) {
            this.mchid = mchid;
            this.submchid = submchid;
        }

        public String getMchid() {
            return mchid;
        }

        public String getSubmchid() {
            return submchid;
        }

        @Override
        public String toString() {
            // Null ids print as the text null inside the quotes.
            return "FacePayDelayItem{" +
                    "mchid='" + mchid + '\'' +
                    ", submchid='" + submchid + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FacePayDelayConfig{" +
                "facepay_delay=" + facepay_delay +
                '}';
    }
}
