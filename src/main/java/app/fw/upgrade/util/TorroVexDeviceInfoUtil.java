/*
 * Converts between upgrade data and transport forms: toBundle flattens device info fields into
 * string Bundle entries, and parseQueryResponse builds a task from a config holder's JSON plus its
 * scene config.
 */
package app.fw.upgrade.util;

import android.os.Bundle;

import app.tts.PathConfigHolder;

import d.d.v.log.XlogHelper;

import torrovex.model.FwDeviceInfo;
import torrovex.model.TorroVexTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TorroVexDeviceInfoUtil {

    public static Bundle toBundle(FwDeviceInfo fwDeviceInfo) {

        Bundle realBundle = new Bundle();
        // Any exception, including one from a null fwDeviceInfo, is printed, and the Bundle is
        // returned holding whatever keys were set before it.
        try {
            realBundle.putString("provider_code", fwDeviceInfo.providerCode);
            realBundle.putString("hardware_model", fwDeviceInfo.hardwareModel);
            realBundle.putString("hardware_sn", fwDeviceInfo.deviceSn);
            realBundle.putString("version", fwDeviceInfo.currentFwVersion);
            realBundle.putString("origin_version", fwDeviceInfo.originFwVersion);
            realBundle.putString("sdk_version", fwDeviceInfo.sdkVersion);
            realBundle.putString("detail", fwDeviceInfo.detail);
            // firmware_type is stored as text through String.valueOf, while the other keys copy
            // their fields as they are.
            realBundle.putString("firmware_type", String.valueOf(fwDeviceInfo.deviceType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realBundle;
    }

    /**
     *  在升级的时候，需要去服务器请求升级的信息
     *  先解析服务器的返回，再封装
     * @param responseContent 获取的配置
     * @return 解析后的升级任务的信息
     */
    public static TorroVexTask parseQueryResponse(PathConfigHolder responseContent) {
        String responseMessage = responseContent.getPath();
        XlogHelper.logInfo("TorroVexDeviceInfoUtil", "decodeQueryTorroVexResponse, json: " + responseMessage);
        TorroVexTask torroVexTask = new TorroVexTask();


        try {
            // The path string is parsed as JSON. Non-JSON text or a missing firmware_type,
            // provider_code or hardware_model key throws JSONException, and the method then
            // returns null, so callers must check for it.
            JSONObject jsonObject = new JSONObject(responseMessage);

            torroVexTask.deviceType = jsonObject.getInt("firmware_type");
            torroVexTask.providerCode = jsonObject.getString("provider_code");
            torroVexTask.hardwareModel = jsonObject.getString("hardware_model");


            //以下全都在config里面
            torroVexTask.fileMd5 = responseContent.getSceneConfig().getDownloadMac();
            // getDownloadMac supplies fileMd5, getStorePath supplies fwPath and getVersion
            // supplies fwVersion; these calls sit inside the try, but only JSONException is
            // caught.
            torroVexTask.fwPath = responseContent.getSceneConfig().getStorePath();
            torroVexTask.fwVersion = responseContent.getSceneConfig().getVersion();

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return torroVexTask;
    }


}
