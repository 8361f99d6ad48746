/*
 * Holds the current payment type and an enabled flag as process-wide static state, and turns the
 * type code into a Chinese display label. A null, empty or unknown code gives the "unknown type"
 * label. FACEPAY and FACEPAY_LPOS share one label.
 */
package app.device2;

import android.text.TextUtils;

public class PayTypeConfig {
    public static String payType;
    public static boolean enabled= false;

    public static void setPayType(String type){
        payType = type;
    }

    public static boolean getEnabled(){
        return enabled;
    }

    public static void setEnabled(boolean enable){
        enabled = enable;
    }


    public static String getPayTypeName(){
        if(TextUtils.isEmpty(payType)){
            return "未知类型";
        }
        String type = payType;
        String payTypeName = "未知类型";

        // A switch on a String compares with equals, so codes must match exactly, including case.
        switch (type) {
            case "TWO_CODE_MEMBER_CARD":
                payTypeName = "卡包会员--非二码合一";
                break;
            case "COMPOUND_CODE_MEMBER_CARD":
                payTypeName = "卡包会员--二码合一";
                break;
            case "MEMBER_LPOS":
                payTypeName = "双向通讯会员";
                break;
            case "FACEPAY":
            case "FACEPAY_LPOS":
                payTypeName = "普通刷脸";
                break;
            case "FACEPAY_LOGIN":
                payTypeName = "小程序登录";
                break;
            case "FACEPAY_DELAY":
                payTypeName = "延迟支付";
                break;
            case "FACE_PAY_SCORE":
                payTypeName = "支付分";
                break;
        }

        return payTypeName;
    }
}
