/*
 * Holds the order number, amount, requested code type and risk level of a trade, built from the
 * same launch map that CodeParams reads and sent across processes as a Parcelable. createFromMap
 * reads the raw values, normalises the code type to "0", "1", "2" or "-1", and then applies three
 * overrides in a fixed order: card face code, member scene, and reserved deduction. A later
 * override can replace what an earlier one set. writeToParcel and the Parcel constructor share one
 * field order.
 */
package app.tts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.device.util.DeviceUtils;
import d.d.v.log.XlogHelper;

import java.util.Map;

public class TradeInfo implements Parcelable {

    /**
     * Uses "-1", the same code type that createFromMap gives for a missing or illegal value.
     */
    public static final TradeInfo EMPTY = new TradeInfo("", 0, "-1", 0);

    public final String outTradeNo;
    /**
     * 0 when total_fee is missing, not a String, or not a whole number, unless an override below
     * changes it.
     */
    public final long totalFee;
    /**
     * -1: 未传入或非法 <br/>
     * 0、1、2: 请求的二维码类型（1 为下卡脸码）
     */
    public final String faceCodeType;
    /**
     * Taken only from an Integer risk_level. Any other type gives 0.
     */
    public final int riskLevel;

    public TradeInfo(String outTradeNo, long totalFee, String faceCodeType, int riskLevel) {
        this.outTradeNo = outTradeNo;
        this.totalFee = totalFee;
        this.faceCodeType = faceCodeType;
        this.riskLevel = riskLevel;
    }

    /**
     * @param map                   code params map
     * @param isMemberScene         是否会员扫码
     * @param reservedDeductionCode 是否是预留-扣款二维码
     * @return TradeInfo
     */
    public static TradeInfo createFromMap(Map<String, Object> map, boolean isMemberScene, boolean reservedDeductionCode) {
        XlogHelper.logDebug("TradeInfo", "[createFromMap] isMemberScene:" + isMemberScene + ", reservedDeductionCodeFlag:" + reservedDeductionCode);
        String outTradeNo = CodeParams.getValue(map, "out_trade_no", String.class, null);
        long totalFee = 0;
        // total_fee must be a String. Another type makes getValue return null, and
        // Long.parseLong(null) throws NumberFormatException, so the fee stays 0. For example "100"
        // gives 100, while "1.5" or Integer 100 gives 0.
        String totalFeeStr = CodeParams.getValue(map, "total_fee", String.class, null);
        try {
            totalFee = Long.parseLong(totalFeeStr);
        } catch (NumberFormatException e) {
            XlogHelper.logErrorTrace("TradeInfo", "[createFromMap] ", e);
        }
        // Values outside "0", "1" and "2", including a non-String value, are normalised to "-1".
        String faceCodeType = CodeParams.getValue(map, "face_code_type", String.class, "-1");
        //校验入参是否合法
        if (!TextUtils.equals(faceCodeType, "0")
                && !TextUtils.equals(faceCodeType, "1")
                && !TextUtils.equals(faceCodeType, "2")) {
            XlogHelper.logInfo("TradeInfo", "[createFromMap] invalid faceCodeType=" + faceCodeType);
            faceCodeType = "-1";
        }

        //下卡脸码：订单号为空时本地填充，金额为0时填充为1
        if (TextUtils.equals(faceCodeType, "1")) {
            if (TextUtils.isEmpty(outTradeNo)) {
                outTradeNo = DeviceUtils.generateUniqueId();
                XlogHelper.logInfo("TradeInfo", "[createFromMap] empty outTradeNo, fill under card face code.");
            }
            if (totalFee == 0) {
                XlogHelper.logInfo("TradeInfo", "[createFromMap] zero total fee, fill with 1 for card face code");
                totalFee = 1;
            }
        }

        //会员扫码：清空订单号/金额
        if (isMemberScene && !reservedDeductionCode) {
            XlogHelper.logInfo("TradeInfo", "[createFromMap] clear outTradeNo and totalFee for member scene");
            outTradeNo = "";
            totalFee = 0;
            faceCodeType = "2";
        }

        //预留-扣款二维码：订单号采用本地填充，金额设置为1，二维码类型设置为1
        if (reservedDeductionCode) {
            if (TextUtils.isEmpty(outTradeNo)) {
                XlogHelper.logInfo("TradeInfo", "[createFromMap] fill outTradeNo");
                outTradeNo = DeviceUtils.generateUniqueId();
            }
            XlogHelper.logInfo("TradeInfo", "[createFromMap] fix faceCodeType");
            faceCodeType = "1";
            totalFee = 1;
        }

        int riskLevel = CodeParams.getValue(map, "risk_level", Integer.class, 0);
        return new TradeInfo(outTradeNo, totalFee, faceCodeType, riskLevel);
    }

    /**
     * 终端传入的订单或授权唯一标识
     */
    public String getOutTradeNo() {
        return outTradeNo;
    }

    /**
     * 支付金额
     */
    public long getTotalFee() {
        return totalFee;
    }

    /**
     * 获取二维码类型
     */
    public String getFaceCodeType() {
        return faceCodeType;
    }

    /**
     * 获取风险级别
     */
    public int getRiskLevel() {
        return riskLevel;
    }

    @Override
    public String toString() {
        return "TradeInfo{" +
                "mOutTradeNo='" + outTradeNo + '\'' +
                ", mTotalFee=" + totalFee +
                ", mRequestFaceCodeType='" + faceCodeType + '\'' +
                ", mRiskLevel=" + riskLevel +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor below.
        dest.writeString(this.outTradeNo);
        dest.writeLong(this.totalFee);
        dest.writeString(this.faceCodeType);
        dest.writeInt(this.riskLevel);
    }

    public TradeInfo(Parcel in) {
        this.outTradeNo = in.readString();
        this.totalFee = in.readLong();
        this.faceCodeType = in.readString();
        this.riskLevel = in.readInt();
    }

    public static final Creator<TradeInfo> CREATOR = new Creator<TradeInfo>() {
        @Override
        public TradeInfo createFromParcel(Parcel source) {
            return new TradeInfo(source);
        }

        @Override
        public TradeInfo[] newArray(int size) {
            return new TradeInfo[size];
        }
    };
}
