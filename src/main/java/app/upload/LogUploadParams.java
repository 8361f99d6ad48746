/*
 * Holds the metadata for one log upload and turns it into a query string. setFilePath also derives
 * the URL-encoded fileName. buildParams collects the non-empty fields as key=value pairs in a
 * fixed order, and toQueryString joins them with '&'. getExtraInfos reads hasScreenshot and
 * getLogFile to decide whether to add a screenshot entry.
 */
package app.upload;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class  LogUploadParams {

    /**
     * 店号, 自定义字段
     */
    public String storeNo;

    /**
     * 订单号
     */
    public String orderId;

    /**
     * 设备号
     */
    public String deviceNo;

    /**
     * 终端类型
     */
    public String terminalType = "android";

    /**
     * 上报的压缩包名称
     */

    public String fileName = "";
    /**
     * 被选中上报的日志日期
     */
    public String fileDate;

    /**
     * 商户号
     */

    public String mchId;

    /**
     * 日志压缩包路径
     */
    public String filePath;

    /**
     * Image that getExtraInfos encodes as screen.jpg when screenshotEnabled is true.
     */
    public File logFile;

    public String extraInfo;

    public boolean screenshotEnabled = false;

    //商户号
    public void setMchId(String mchId){
        this.mchId = mchId;
    }

    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    public void setStoreNo(String storeNo){
        this.storeNo = storeNo;
    }

    public void setDeviceNo(String deviceNo){
        this.deviceNo = deviceNo;
    }

    public void setExtraInfo(String extraInfo){
        this.extraInfo = extraInfo;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getExtraInfo(){
        return extraInfo;
    }

    public String getFilePath(){
        return filePath;
    }


    public void setLogFile(File logFile)
    {
    }

    public File getLogFile(){
        return logFile;
    }

    /**
     * Example: "/sdcard/logs/a b.zip" stores fileName "a+b.zip", because URLEncoder turns spaces
     * into '+'. If UTF-8 were unsupported, fileName would keep its previous value. A null filePath
     * makes new File throw a NullPointerException.
     */
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;

        File file = new File(filePath);
        try {
            this.fileName = URLEncoder.encode(file.getName(),"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    public boolean hasScreenshot(){
        return screenshotEnabled;
    }

    /**
     * Values other than fileName are added as given, without URL encoding. terminalType defaults
     * to "android", so it appears unless it is cleared.
     */
    public final List<String> buildParams()
    {
        List<String> params = new ArrayList<>();

        if (!TextUtils.isEmpty(storeNo)) {
            params.add("store_no" + "=" + storeNo);
        }

        if (!TextUtils.isEmpty(deviceNo)) {
            params.add("device_no" + "=" + deviceNo);
        }

        if (!TextUtils.isEmpty(terminalType)) {
            params.add("terminal_type"  + "=" + terminalType);
        }

        if (!TextUtils.isEmpty(mchId)) {
            params.add("mch_id"  + "=" + mchId);
        }

        if (!TextUtils.isEmpty(fileDate)) {
            params.add("file_date"  + "=" + fileDate);
        }
        if (!TextUtils.isEmpty(fileName)) {
            params.add("file_name"  + "=" + fileName);
        }

        if (!TextUtils.isEmpty(orderId)) {
            params.add("order_id"  + "=" + orderId);
        }

        return params;
    }

    /**
     * Example: storeNo "S1" with the default terminalType gives
     * "store_no=S1&terminal_type=android"; the last character is cut to drop the trailing '&'.
     */
    public String toQueryString(){
        StringBuilder queryString = new StringBuilder();
        List<String> params = buildParams();

        for (int i = 0, len = params.size(); i < len; i++) {
            queryString.append(params.get(i) + "&");
        }

        String strTemp = queryString.toString();

        // 去掉末尾多余的"&"
        strTemp = strTemp.substring(0, strTemp.length() - 1);

        return strTemp;
    }

}
