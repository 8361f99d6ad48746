/*
 * Keeps a list of registered app entries, each made of a package name, an int sub-app id and a
 * request parameter string.
 */
package com.tencent.belvelio.iotservice.ota.model;

import java.util.ArrayList;
import java.util.List;

public class RegisterOTAListModel {
    /**
     * Starts as an empty list, so the getter returns a non-null list until a setter passes null.
     */
    public List<RegisterAppOTAInfo> registerAppOTAInfoList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding to the result changes this model.
     */
    public List<RegisterAppOTAInfo> getRegisterAppOTAInfoList() {
        return this.registerAppOTAInfoList;
    }

    /**
     * Replaces the reference, so the list passed in is shared rather than copied.
     */
    public void setRegisterAppOTAInfoList(List<RegisterAppOTAInfo> registerAppOTAInfoList) {
        this.registerAppOTAInfoList = registerAppOTAInfoList;
    }

    public static class RegisterAppOTAInfo {

        public String packageName;

        public String requestParamInfo;

        public int subAppId;

        /**
         * The parameter order (packageName, subAppId, requestParamInfo) differs from the field
         * declaration order.
         */
        public RegisterAppOTAInfo(String packageName, int subAppId, String requestParamInfo) {
            this.packageName = packageName;
            this.requestParamInfo = requestParamInfo;
            this.subAppId = subAppId;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getRequestParamInfo() {
            return this.requestParamInfo;
        }

        public int getSubAppId() {
            return this.subAppId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setRequestParamInfo(String requestParamInfo) {
            this.requestParamInfo = requestParamInfo;
        }

        public void setSubAppId(int subAppId) {
            this.subAppId = subAppId;
        }
    }
}
