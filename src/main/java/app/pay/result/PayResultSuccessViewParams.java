/*
 * Turns a pay-result query response into flat public fields that a result screen reads: amounts,
 * merchant name, transaction id, up to three formatted promotion lines, recommendation data, a
 * coupon flag, rate and price labels, and an operation-activity block. The response arrives either
 * as a Gson tree or as a typed response message, and each constructor runs the matching init path.
 * Both paths fill the base fields first and call the activity parser last, because
 * parseActivityInfo copies transactionId, couponTransactionId and totalFee into the
 * PayResultOperationParams it builds. The per-type parse helpers all write into that one shared
 * activityInfo object. Getters, isShowable, isRecommended, buildDiscountText and toSubscribeJson
 * then only read the filled fields.
 */
package app.pay.result;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.payresult.coupon.PayResultOperationParams;
import app.report3.StatisticReporter;
import coupon.anim.CouponUtil;
import d.d.v.log.XlogHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are public and mutable and start from their initializers, so any value the response does
 * not carry keeps its empty string, zero or false. promotionInfoList, activityJson and
 * activityInfo stay null until their data is actually parsed.
 */
@SuppressWarnings("WeakerAccess")
public class PayResultSuccessViewParams {

    private static final String TAG = "PayResultSuccessViewParams";

    /**
     * Both amounts are stored as the integers received; unlike promotion amounts, they are not
     * divided by 100 here. A discountFee above zero is the only case in which promotion details
     * are read.
     */
    public int totalFee = 0;
    public int discountFee = 0;
    public String merchantName = "";
    public String transactionId = "";
    /**
     * Neither init path assigns enabled or payResultCode, so they stay false and 0 unless the
     * public fields are set from outside; with these defaults isShowable returns false.
     */
    public boolean enabled;

    public String recommendUsername = "";
    public String recommendNickname = "";
    /**
     * isRecommended accepts only 2 or 3 here, while isRecommendComplete treats 0 as missing.
     */
    public int recommendLevel = 0;
    public String recommendSign = "";
    public String recommendAppid = "";
    public int payResultCode = 0;
    public String authInfo = "";
    /**
     * Becomes true only when the coupon block reports "YES"; initFromJson resets it to false
     * before parsing, initFromPb does not.
     */
    public Boolean hasCoupon = false;
    /**
     * In the JSON path a missing is_currency_cny_pay yields true, while the message path takes
     * whatever the message holds.
     */
    public boolean currencyCnyPay = false;

    public String payRateTitle = "";
    public String payRate = "";
    public String referRateTitle = "";
    public String referRate = "";

    public String markedPriceTitle = "";
    public String markedPrice = "";
    /**
     * JSON path: the result of CouponUtil.decodeCouponInfo on the whole response. Message path:
     * the red-pack string parsed as a JSON object, left unchanged when that string is empty or
     * fails to parse.
     */
    public JsonObject activityJson;
    /**
     * Created on the first add and only ever appended to. Each entry's guide is the promotion name
     * and its prompt the formatted amount, such as "¥12.50".
     */
    public List<ResultText> promotionInfoList;
    /**
     * Created lazily by parseActivityInfo and reused on later calls, so a second parse overwrites
     * fields on the same object instead of replacing it.
     */
    public PayResultOperationParams activityInfo;

    /**
     * Set only when the coupon block reported "YES"; parseActivityInfo later copies it into
     * activityInfo.
     */
    public String couponTransactionId = "";


    /**
     * Field initializers run before initFromJson, so a null or partial tree leaves the defaults in
     * place.
     */
    public PayResultSuccessViewParams(JsonObject json) {
        initFromJson(json);
    }

    /**
     * A null response returns at once and leaves every field at its default.
     */
    public PayResultSuccessViewParams(WxPayTdiInterface.QueryPayResultResp resp) {
        initFromPb(resp);
    }

    //控制支付结果界面活动入口的展示
    public boolean isShowable() {
        // All three conditions must hold: the SDK id equals 2, enabled is true and payResultCode
        // is not 10.
        return SdkFlavor.getSdkId() == 2 && getEnabled() && getPayResultCode() != 10;
    }


    /**
     * Everything after the null check sits inside the payResultResp check, so a response without a
     * pay result leaves all fields unset, including recommendation, auth, coupon and activity
     * data. The order matters: discountFee must be known before promotions are read, and
     * transactionId, couponTransactionId and totalFee must be set before parseOperationFromPb
     * copies them.
     */
    public final void initFromPb(WxPayTdiInterface.QueryPayResultResp resp) {
        if (resp == null) {
            return;
        }
        WxPayTdiInterface.PayResultMessage payResultResp = resp.getPayResultResp();
        WxPayTdiInterface.RecommendInfoMessage recommendInfoResp = resp.getRecommendInfoResp();
        WxPayTdiInterface.CouponResultMessage couponResultResp = resp.getCouponResultResp();

        if (payResultResp != null) {
            XlogHelper.logDebug(TAG, "initParamsFromPB payResultResp " + payResultResp.toString());
            XlogHelper.logDebug(TAG, "initParamsFromPB mSellerName " + payResultResp.getMchName().toString());
            XlogHelper.logDebug(TAG, "initParamsFromPB mSellerName " + payResultResp.getMchName().toStringUtf8());
            merchantName = payResultResp.getMchName().toStringUtf8();
            // Publishes the merchant name through GlobalSettings as a side effect of parsing; the
            // JSON path does the same.
            GlobalSettings.setMchName(merchantName);
            totalFee = (int) payResultResp.getTotalFee();
            discountFee = (int) payResultResp.getDiscountFee();

            transactionId = payResultResp.getTransactionId().toStringUtf8();

            currencyCnyPay = payResultResp.getIsCurrencyCnyPay();

            // Promotion lines are read only for a positive discount. For example, discountFee 0
            // leaves promotionInfoList null even when the message lists promotions.
            if (discountFee > 0) {
                List<WxPayTdiInterface.PromotionDetail> promotionDetailList = payResultResp.getPromotionDetailList();
                if (promotionDetailList != null && promotionDetailList.size() > 0) {
                    addPromotionFromPb(promotionDetailList);
                }
            }

            if (recommendInfoResp != null) {
                recommendUsername = recommendInfoResp.getUsername().toStringUtf8();
                recommendLevel = recommendInfoResp.getRecommendLevel();
                recommendSign = recommendInfoResp.getSign().toStringUtf8();
                recommendAppid = recommendInfoResp.getRecommendAppid().toStringUtf8();
                recommendNickname = recommendInfoResp.getNickname().toStringUtf8();
            }
            // Read from the outer response here, whereas the JSON path reads pay_authinfo from
            // inside pay_result_resp.
            authInfo = resp.getPayAuthinfo().toStringUtf8();
            if (couponResultResp != null) {
                String couponResult = couponResultResp.getCouponResult().toStringUtf8();
                // TextUtils.equals compares exactly and case-sensitively, so "yes" or an empty
                // value leaves hasCoupon unchanged.
                if (TextUtils.equals(couponResult, "YES")) {
                    hasCoupon = true;
                    String couponTitle = couponResultResp.getTitle().toStringUtf8();
                    String couponIcon = couponResultResp.getIcon().toStringUtf8();
                    String couponWording = couponResultResp.getWording().toStringUtf8();
                    // Kept in a field because parseActivityInfo later hands it to activityInfo as
                    // its transaction id.
                    couponTransactionId = couponResultResp.getTransactionId().toStringUtf8();
                    int activityId = couponResultResp.getActivityId();
                    int activityType = couponResultResp.getActivityType();
                    int sendRecordId = couponResultResp.getSendRecordId();
                    int userRecordId = couponResultResp.getUserRecordId();
                    int activityMchId = couponResultResp.getActivityMchId();
                    int awardId = couponResultResp.getAwardId();

                }
            }

            WxPayTdiInterface.RatePriceInfo ratePriceInfo = payResultResp.getRatePriceInfo();
            WxPayTdiInterface.AmountInfo amountInfo = payResultResp.getAmountInfo();
            // Rate and price labels overwrite their "" defaults only when the sub-messages are
            // present.
            if (ratePriceInfo != null) {
                payRateTitle = ratePriceInfo.getPayRateTitle();
                payRate = ratePriceInfo.getPayRate();
                referRateTitle = ratePriceInfo.getReferRateTitle();
                referRate = ratePriceInfo.getReferRate();
            }
            if (amountInfo != null) {
                markedPriceTitle = amountInfo.getMarkedPriceTitle();
                markedPrice = amountInfo.getMarkedPrice();
            }

            if (discountFee > 0) {
                if (hasCoupon) {
                } else {
                }
            } else {
                if (hasCoupon) {
                } else {
                }
            }


            // A non-empty string must hold a JSON object. getAsJsonObject throws for any other
            // JSON value, and the catch turns that into the parse-exception statistic without
            // touching activityJson.
            String redPackJson = resp.getRedPackInfo().toStringUtf8();

            if (!TextUtils.isEmpty(redPackJson)) {
                try {
                    activityJson = new JsonParser().parse(redPackJson).getAsJsonObject();
                } catch (Exception e) {
                    e.printStackTrace();
                    StatisticReporter.reportSimpleItem("face.app.pay.success.coupon.parse.exception");
                }
            } else {
                // An empty string is reported under its own statistic, and activityJson keeps its
                // previous value.
                StatisticReporter.reportSimpleItem("face.app.pay.success.coupon.empty");
            }

            // Runs last so that the activity block picks up the transactionId, couponTransactionId
            // and totalFee set above.
            parseOperationFromPb(resp);

            XlogHelper.logDebug(TAG, "pay result totalFee: " + totalFee + " discountFee "
                    + discountFee + " mRecommendUsername: " + recommendUsername + "mRecommendLevel: " + recommendLevel + "mRecommendSign: " + recommendSign);
        }
    }

    /**
     * Reads at most the first three entries; each needs a name and an integer amount, which is
     * divided by 100 and shown with two decimals. For example, {"name":"A","amount":1250} becomes
     * guide "A" and prompt "¥12.50". An amount such as "12.5" is rejected by Integer.parseInt, and
     * the first failing entry stops the loop while earlier entries stay. Entries are appended, so
     * a second call on the same object grows the list further.
     */
    public final void addPromotionFromJson(JSONArray array) {
        XlogHelper.logDebug(TAG, "mPromotionArray" + array);

        int promotionCount = array.length();

        if (promotionCount > 3) {
            promotionCount = 3;
        }
        if (null == promotionInfoList) {
            promotionInfoList = new ArrayList<>();
        }
        for (int index = 0; index < promotionCount; ++index) {
            try {
                JSONObject item = array.getJSONObject(index);
                String promotionName = item.get("name").toString();
                String promotionAmount = "¥" + new DecimalFormat("0.00").format(Integer.parseInt(item.get("amount").toString()) / 100.0);
                ResultText text = new ResultText();
                text.setGuide(promotionName);
                text.setPrompt(promotionAmount);
                promotionInfoList.add(text);
            } catch (Exception e) {
                e.printStackTrace();
                break;//如果解析错误，跳出
            }
        }
        XlogHelper.logDebug(TAG, "mDiscountInfoList:" + promotionInfoList.size());
    }

    /**
     * Uses the same three-entry cap and formatting as the JSON version; for example, amount 5
     * gives "¥0.05". Unlike that version, a failing entry is skipped and the loop continues with
     * the next one.
     */
    public final void addPromotionFromPb(List<WxPayTdiInterface.PromotionDetail> PromotionDetailList) {
        int promotionCount = PromotionDetailList.size();

        if (promotionCount > 3) {
            promotionCount = 3;
        }
        if (null == promotionInfoList) {
            promotionInfoList = new ArrayList<>();
        }
        for (int index = 0; index < promotionCount; ++index) {
            try {
                WxPayTdiInterface.PromotionDetail item = PromotionDetailList.get(index);
                String promotionName = item.getName().toStringUtf8();
                String promotionAmount = "¥" + new DecimalFormat("0.00").format(item.getAmount() / 100.0);
                ResultText text = new ResultText();
                text.setGuide(promotionName);
                text.setPrompt(promotionAmount);
                promotionInfoList.add(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XlogHelper.logDebug(TAG, "mDiscountInfoList:" + promotionInfoList.size());
    }

    /**
     * Amounts, ids, promotions, auth, coupon, rate and price labels come from the pay_result_resp
     * object. The recommendation block, the coupon decode and activity_info come from the
     * top-level json instead. A null tree or a missing pay_result_resp returns after resetting
     * hasCoupon only. A missing scalar key falls back to "" or 0, but a key of the wrong JSON type
     * makes the Gson getter throw, and this method catches that only inside the promotion block.
     */
    public final void initFromJson(JsonObject json) {
        hasCoupon = false;
        if (json == null) {
            return;
        }
        JsonElement jsonElement = json.get("pay_result_resp");
        if (jsonElement == null) {
            return;
        }
        JsonObject payResultJson = jsonElement.getAsJsonObject();
        if (payResultJson == null) {
            return;
        }

        JsonElement jsonElemSellerName = payResultJson.get("mch_name");
        JsonElement jsonElemTotalFee = payResultJson.get("total_fee");
        JsonElement jsonElemDiscountFee = payResultJson.get("discount_fee");
        JsonElement jsonElemTransactionId = payResultJson.get("transaction_id");

        merchantName = (jsonElemSellerName != null) ? jsonElemSellerName.getAsString() : "";
        GlobalSettings.setMchName(merchantName);
        totalFee = (jsonElemTotalFee != null) ? jsonElemTotalFee.getAsInt() : 0;
        discountFee = (jsonElemDiscountFee != null) ? jsonElemDiscountFee.getAsInt() : 0;

        transactionId = (jsonElemTransactionId != null) ? jsonElemTransactionId.getAsString() : "";
        if (discountFee > 0) {
            JsonElement mPromotionDetail = payResultJson.get("promotion_detail");
            if (mPromotionDetail != null) {
                JsonArray mPromotionArray = mPromotionDetail.getAsJsonArray();
                XlogHelper.logDebug(TAG, " query pay result discountInfoJson" + mPromotionArray);
                if ((mPromotionArray != null) && (mPromotionArray.size() > 0)) {
                    try {
                        // The Gson array is turned into JSON text and parsed again with org.json
                        // so that the shared addPromotionFromJson can take it. A failure there is
                        // only logged, and the rest of the parse continues.
                        if (null != mPromotionArray.toString()) {
                            JSONArray array = new JSONArray(mPromotionArray.toString());
                            addPromotionFromJson(array);
                        }

                    } catch (Exception e) {
                        XlogHelper.logDebug(TAG, "mPromotionDetail error" + e);
                        e.printStackTrace();
                    }
                }
            }
        }

        // Read from the top-level json, not from pay_result_resp; each of the five keys falls back
        // to "" or 0 when absent.
        JsonElement recommendInfoRespJson = json.get("recommend_info_resp");
        if (recommendInfoRespJson != null) {
            JsonObject jsonObjectRespCommend = recommendInfoRespJson.getAsJsonObject();
            XlogHelper.logDebug(TAG, "RecommendInfo" + jsonObjectRespCommend);
            if (jsonObjectRespCommend != null) {
                JsonElement jsonElemRecommendUsername = jsonObjectRespCommend.get("username");
                JsonElement jsonElemRecommendLevel = jsonObjectRespCommend.get("recommend_level");
                JsonElement jsonElemRecommendSign = jsonObjectRespCommend.get("sign");
                JsonElement jsonElemRecommendAppid = jsonObjectRespCommend.get("recommend_appid");
                JsonElement jsonElemRecommendNickname = jsonObjectRespCommend.get("nickname");

                recommendUsername = (jsonElemRecommendUsername != null) ? jsonElemRecommendUsername.getAsString() : "";
                recommendLevel = (jsonElemRecommendLevel != null) ? jsonElemRecommendLevel.getAsInt() : 0;
                recommendSign = (jsonElemRecommendSign != null) ? jsonElemRecommendSign.getAsString() : "";
                recommendAppid = (jsonElemRecommendAppid != null) ? jsonElemRecommendAppid.getAsString() : "";
                recommendNickname = (jsonElemRecommendNickname != null) ? jsonElemRecommendNickname.getAsString() : "";
            }
        }

        // When the key is missing, authInfo keeps its previous value instead of being reset.
        JsonElement authInfojson = payResultJson.get("pay_authinfo");
        if (authInfojson != null) {
            authInfo = authInfojson.getAsString();
        }
        JsonElement cpnJson = payResultJson.get("coupon_result_resp");
        if (cpnJson != null) {
            JsonObject couponJsonObject = cpnJson.getAsJsonObject();
            JsonElement couponResultElement = couponJsonObject.get("coupon_result");
            // A coupon block without coupon_result counts as "YES", so the mere presence of
            // coupon_result_resp with that key missing sets hasCoupon true.
            String couponResult = (couponResultElement != null) ? couponResultElement.getAsString() : "YES";
            if (TextUtils.equals(couponResult, "YES")) {
                hasCoupon = true;
                JsonElement couponTitle = couponJsonObject.get("title");
                JsonElement couponIcon = couponJsonObject.get("icon");
                JsonElement couponWording = couponJsonObject.get("wording");

                JsonElement transactionIdJson = couponJsonObject.get("transaction_id");
                JsonElement activityIdJson = couponJsonObject.get("activity_id");
                JsonElement activityTypeJson = couponJsonObject.get("activity_type");
                JsonElement sendRecordIdJson = couponJsonObject.get("send_record_id");
                JsonElement userRecordIdJson = couponJsonObject.get("user_record_id");
                JsonElement activityMchIdJson = couponJsonObject.get("activity_mch_id");
                JsonElement awardIdJson = couponJsonObject.get("award_id");

                String title = (couponTitle != null) ? couponTitle.getAsString() : "";
                String icon = (couponIcon != null) ? couponIcon.getAsString() : "";
                String wording = (couponWording != null) ? couponWording.getAsString() : "";
                // This is the only coupon value stored on the object; it is what parseActivityInfo
                // later passes on.
                couponTransactionId = (transactionIdJson != null) ? transactionIdJson.getAsString() : "";
                int activityId = (activityIdJson != null) ? activityIdJson.getAsInt() : 0;
                int activityType = (activityTypeJson != null) ? activityTypeJson.getAsInt() : 0;
                int sendRecordId = (sendRecordIdJson != null) ? sendRecordIdJson.getAsInt() : 0;
                int userRecordId = (userRecordIdJson != null) ? userRecordIdJson.getAsInt() : 0;
                int activityMchId = (activityMchIdJson != null) ? activityMchIdJson.getAsInt() : 0;
                int awardId = (awardIdJson != null) ? awardIdJson.getAsInt() : 0;

            }
        }

        JsonElement currencyCnyPayEle = payResultJson.get("is_currency_cny_pay");
        // Gson's getAsJsonObject(name) returns null for an absent key, which the checks below rely
        // on. A value that is present but not an object throws ClassCastException instead.
        JsonObject ratePriceInfo = payResultJson.getAsJsonObject("rate_price_info");

        currencyCnyPay = currencyCnyPayEle == null ? true : currencyCnyPayEle.getAsBoolean();

        if (ratePriceInfo != null) {
            JsonElement payRateTitleJson = ratePriceInfo.get("pay_rate_title");
            JsonElement payRateJson = ratePriceInfo.get("pay_rate");
            JsonElement referRateTitleJson = ratePriceInfo.get("refer_rate_title");
            JsonElement referRateJson = ratePriceInfo.get("refer_rate");
            payRateTitle = (payRateTitleJson != null) ? payRateTitleJson.getAsString() : "";
            payRate = (payRateJson != null) ? payRateJson.getAsString() : "";
            referRateTitle = (referRateTitleJson != null) ? referRateTitleJson.getAsString() : "";
            referRate = (referRateJson != null) ? referRateJson.getAsString() : "";
        }

        JsonObject amountInfo = payResultJson.getAsJsonObject("amount_info");
        if (amountInfo != null) {
            JsonElement markedPriceTitleJson = amountInfo.get("marked_price_title");
            JsonElement markedPriceJson = amountInfo.get("marked_price");
            markedPriceTitle = (markedPriceTitleJson != null) ? markedPriceTitleJson.getAsString() : "";
            markedPrice = (markedPriceJson != null) ? markedPriceJson.getAsString() : "";
        }

        if (discountFee > 0) {
            if (hasCoupon) {
            } else {
            }
        } else {
            if (hasCoupon) {
            } else {
            }
        }

        // Decoded from the whole response tree, not from pay_result_resp.
        activityJson = CouponUtil.decodeCouponInfo(json);

        // Called last for the same reason as in initFromPb: it reads transactionId,
        // couponTransactionId and totalFee.
        parseOperationFromJson(json);


        XlogHelper.logDebug(TAG, "pay result totalFee:"
                + totalFee + "discountFee" + discountFee + "mRecommendUsername: " + recommendUsername + "mRecommendLevel: " + recommendLevel +
                "mRecommendSign: " + recommendSign);
    }


    /**
     * activity_info arrives as a JSON string rather than a nested object and is parsed a second
     * time by parseActivityInfo. getAsJsonPrimitive casts, so a nested object under that key
     * throws out of this method.
     */
    public final void parseOperationFromJson(JsonObject jsonObject) {
        XlogHelper.logDebug(TAG, "[parsePayResultOperationParamsFromJson]");
        JsonPrimitive activityInfoElement = jsonObject.getAsJsonPrimitive("activity_info");
        if (activityInfoElement != null && !activityInfoElement.isJsonNull()) {
            parseActivityInfo(activityInfoElement.getAsString());
        } else {
            XlogHelper.logWarnMessage(TAG, "[parsePayResultOperationParamsFromJson] activityInfoElement is null");
        }
    }

    /**
     * The message carries the same activity JSON string directly, so both paths share
     * parseActivityInfo; there an empty string is only logged.
     */
    public final void parseOperationFromPb(WxPayTdiInterface.QueryPayResultResp resp) {
        XlogHelper.logDebug(TAG, "[parsePayResultOperationParamsFromPB]");
        String activityInfo = resp.getActivityInfo();
        parseActivityInfo(activityInfo);
    }

    /**
     * Copies the earlier-set ids and total, then activity_id (default -1), show_flag (default
     * false), operation_type (default "") and show_time_seconds (default 0), and only then reads
     * the type-specific block. Any exception is logged and ends the parse, keeping what was
     * already set. For example, text that is not a JSON object throws before activityInfo is
     * created, so a first call leaves it null.
     */
    public final void parseActivityInfo(String activityInfoStr) {
        if (TextUtils.isEmpty(activityInfoStr)) {
            XlogHelper.logWarnMessage(TAG, "[parsePayResultActivityInfo] activityInfo null");
            return;
        }
        try {
            JsonObject activityInfoJsonObj = new JsonParser().parse(activityInfoStr).getAsJsonObject();
            if (activityInfoJsonObj == null || activityInfoJsonObj.isJsonNull()) {
                XlogHelper.logErrorMessage(TAG, "[parsePayResultActivityInfo] activityInfoJsonObj null");
                return;
            }

            XlogHelper.logDebug(TAG, "[parsePayResultActivityInfo] activityInfoJsonObj: " + activityInfoJsonObj);

            // Reusing the existing object means sub-params set by an earlier parse, such as a
            // video block, are not cleared when a later payload omits them.
            if (activityInfo == null) {
                activityInfo = new PayResultOperationParams();
            }
            //unique id 统一使用微信订单号.
            activityInfo.setTraceId(this.transactionId);
            // The two ids differ: the trace id is the pay transactionId, while the transaction id
            // here is couponTransactionId, which stays "" unless the coupon block reported "YES".
            activityInfo.setTransactionId(couponTransactionId);
            //总金额
            activityInfo.setTotalFee(totalFee);
            int activityId = -1;
            JsonElement activityIdElem = activityInfoJsonObj.get("activity_id");
            if (activityIdElem != null) {
                activityId = activityIdElem.getAsInt();
            }
            activityInfo.setActivityId(activityId);
            boolean show = false;
            JsonElement operationShowElem = activityInfoJsonObj.get("show_flag");
            if (operationShowElem != null && operationShowElem.getAsBoolean()) {
                show = true;
            }
            activityInfo.setOperationShowFlag(show);
            String type = "";
            JsonElement operationTypeElem = activityInfoJsonObj.get("operation_type");
            if (operationTypeElem != null) {
                type = operationTypeElem.getAsString();
            }
            activityInfo.setOperationType(type);
            int showTime = 0;
            JsonElement showTimeElem = activityInfoJsonObj.get("show_time_seconds");
            if (showTimeElem != null) {
                showTime = showTimeElem.getAsInt();
            }
            activityInfo.setOperationShowTime(showTime);
            int operationType;
            // Maps the type string to a code; for example, "video" becomes 2. Matching is exact
            // and case-sensitive, and any other string becomes -1.
            switch (type) {
                case "coupon":
                    operationType = 0;
                    break;
                case "image":
                    operationType = 1;
                    break;
                case "video":
                    operationType = 2;
                    break;
                case "app":
                    operationType = 3;
                    break;
                case "redpacket":
                    operationType = 4;
                    break;
                case "default":
                    operationType = 5;
                    break;
                default:
                    operationType = -1;
                    break;

            }
            //有传 参数才解析
            JsonElement couponInfo, videoInfo, imageInfo, appInfo, redpacketInfo, lottieInfo, voiceInfo;
            // Only codes 0 to 4 read a sub-block; "default" (5) and unknown types set nothing
            // beyond the common fields. A type whose matching key is missing passes null, and the
            // helper then leaves that params object unset.
            switch (operationType) {
                case 0:
                    couponInfo = activityInfoJsonObj.get("coupon_info");
                    parseCouponInfo(couponInfo);
                    break;
                case 1:
                    imageInfo = activityInfoJsonObj.get("image_info");
                    parseImageInfo(imageInfo);
                    break;
                case 2:
                    videoInfo = activityInfoJsonObj.get("video_info");
                    parseVideoInfo(videoInfo);
                    break;
                case 3:
                    appInfo = activityInfoJsonObj.get("app_info");
                    parseAppInfo(appInfo);
                    break;
                case 4:
                    redpacketInfo = activityInfoJsonObj.get("redpacket_info");
                    parseRedPacketInfo(redpacketInfo);
                    break;
                default:
                    break;
            }

            // The lottie and voice blocks are read for every operation type, independent of the
            // switch above.
            lottieInfo = activityInfoJsonObj.get("lottie_info");
            if (lottieInfo != null) {
                parseLottieInfo(lottieInfo);
            }
            voiceInfo = activityInfoJsonObj.get("voice_info");
            if (voiceInfo != null) {
                parseVoiceInfo(voiceInfo);
            }

        } catch (Exception e) {
            XlogHelper.logErrorTrace(TAG, "[parsePayResultActivityInfo] activityInfo parse error", e);
        }
    }

    /**
     * Expects activityInfo to exist already, as parseActivityInfo ensures before calling it.
     * coupon_auth and img_url each become "" when absent, and a non-object coupon_info throws into
     * the caller's catch.
     */
    public final void parseCouponInfo(JsonElement couponInfo) {
        if (couponInfo != null) {
            JsonObject couponInfoJsonObject = couponInfo.getAsJsonObject();
            PayResultOperationParams.CouponParams couponParams = new PayResultOperationParams.CouponParams();
            JsonElement couponAuthElem = couponInfoJsonObject.get("coupon_auth");
            String couponAuth = couponAuthElem == null ? "" : couponAuthElem.getAsString();
            couponParams.setAuth(couponAuth);
            JsonElement imgUrlElem = couponInfoJsonObject.get("img_url");
            String imgUrl = imgUrlElem == null ? "" : imgUrlElem.getAsString();
            couponParams.setImageUrl(imgUrl);
            activityInfo.setCouponParams(couponParams);
        }

    }

    /**
     * Stores img_url as the image URL, or "" when absent; a non-object image_info throws into
     * parseActivityInfo's catch.
     */
    public final void parseImageInfo(JsonElement imageInfo) {
        if (imageInfo != null) {
            JsonObject imageInfoJsonObject = imageInfo.getAsJsonObject();
            PayResultOperationParams.ImageParams imageParams = new PayResultOperationParams.ImageParams();
            JsonElement imgUrlElem = imageInfoJsonObject.get("img_url");
            String imgUrl = imgUrlElem == null ? "" : imgUrlElem.getAsString();
            imageParams.setUrl(imgUrl);
            activityInfo.setImageParams(imageParams);
        }
    }


    /**
     * Stores video_url, or "" when absent, on a fresh VideoParams that replaces any earlier one.
     */
    public final void parseVideoInfo(JsonElement videoInfo) {
        if (videoInfo != null) {
            JsonObject videoInfoJsonObject = videoInfo.getAsJsonObject();
            PayResultOperationParams.VideoParams videoParams = new PayResultOperationParams.VideoParams();
            JsonElement videoUrl = videoInfoJsonObject.get("video_url");
            String videoUrlStr = videoUrl == null ? "" : videoUrl.getAsString();
            videoParams.setUrl(videoUrlStr);
            activityInfo.setVideoParams(videoParams);
        }
    }


    /**
     * Copies seven string keys, each "" when absent, plus need_login_state, which is false unless
     * the key is present and true.
     */
    public final void parseAppInfo(JsonElement appInfo) {
        if (appInfo != null) {
            JsonObject appInfoJsonObject = appInfo.getAsJsonObject();
            PayResultOperationParams.MiniAppParams miniAppParams = new PayResultOperationParams.MiniAppParams();

            JsonElement iconUrl = appInfoJsonObject.get("icon_url");
            String iconUrlStr = iconUrl == null ? "" : iconUrl.getAsString();
            miniAppParams.setIconUrl(iconUrlStr);

            JsonElement appId = appInfoJsonObject.get("appid");
            String appIdStr = appId == null ? "" : appId.getAsString();
            miniAppParams.setAppId(appIdStr);

            JsonElement hostAppId = appInfoJsonObject.get("host_appid");
            String hostAppIdStr = hostAppId == null ? "" : hostAppId.getAsString();
            miniAppParams.setHostAppId(hostAppIdStr);

            JsonElement pagePath = appInfoJsonObject.get("page_path");
            String pagePathStr = pagePath == null ? "" : pagePath.getAsString();
            miniAppParams.setPagePath(pagePathStr);

            JsonElement titleElement = appInfoJsonObject.get("title");
            String titleStr = titleElement == null ? "" : titleElement.getAsString();
            miniAppParams.setTitle(titleStr);

            JsonElement subTitle = appInfoJsonObject.get("sub_title");
            String subTitleStr = subTitle == null ? "" : subTitle.getAsString();
            miniAppParams.setSubTitle(subTitleStr);

            JsonElement btnText = appInfoJsonObject.get("button_text");
            String btnTextStr = btnText == null ? "" : btnText.getAsString();
            miniAppParams.setButtonText(btnTextStr);

            JsonElement loginState = appInfoJsonObject.get("need_login_state");
            boolean state = loginState != null && loginState.getAsBoolean();
            miniAppParams.setNeedLoginState(state);

            activityInfo.setAppParams(miniAppParams);
        }
    }

    /**
     * show_delay_seconds is read as a float, so a fractional value such as 1.5 survives; when
     * absent the delay is 0. The other six keys become "" when missing.
     */
    public final void parseRedPacketInfo(JsonElement redPacketInfo) {
        if (redPacketInfo != null) {
            JsonObject redPacketInfoJsonObject = redPacketInfo.getAsJsonObject();
            PayResultOperationParams.RedPackParams redPackParams = new PayResultOperationParams.RedPackParams();

            JsonElement redpacketAuthElem = redPacketInfoJsonObject.get("redpacket_auth");
            String redPacketAuth = (redpacketAuthElem == null) ? "" : redpacketAuthElem.getAsString();
            redPackParams.setAuth(redPacketAuth);

            JsonElement imgUrlElem = redPacketInfoJsonObject.get("img_url");
            String imgUrl = imgUrlElem == null ? "" : imgUrlElem.getAsString();
            redPackParams.setImageUrl(imgUrl);

            JsonElement brandName = redPacketInfoJsonObject.get("brand_name");
            String brandNameStr = brandName == null ? "" : brandName.getAsString();
            redPackParams.setBrandName(brandNameStr);

            JsonElement logoUrl = redPacketInfoJsonObject.get("logo_url");
            String logoUrlStr = logoUrl == null ? "" : logoUrl.getAsString();
            redPackParams.setBrandLogoUrl(logoUrlStr);

            JsonElement redPacketNameElem = redPacketInfoJsonObject.get("redpacket_name");
            String redPacketName = (redPacketNameElem == null) ? "" : redPacketNameElem.getAsString();
            redPackParams.setName(redPacketName);

            JsonElement redPacketTitleElem = redPacketInfoJsonObject.get("redpacket_title");
            String redPacketTitle = (redPacketTitleElem == null) ? "" : redPacketTitleElem.getAsString();
            redPackParams.setTitle(redPacketTitle);

            JsonElement showDelay = redPacketInfoJsonObject.get("show_delay_seconds");
            float showDelaySeconds = (showDelay == null) ? 0.0F : showDelay.getAsFloat();
            redPackParams.setShowDelay(showDelaySeconds);

            activityInfo.setRedPackParams(redPackParams);

        }
    }

    /**
     * Stores lottie_url, or "" when absent. It runs independently of operation_type, so it can sit
     * beside any type-specific block.
     */
    public final void parseLottieInfo(JsonElement lottieInfo) {
        if (lottieInfo != null) {
            JsonObject lottieInfoJsonObject = lottieInfo.getAsJsonObject();
            PayResultOperationParams.LottieParams lottieParams = new PayResultOperationParams.LottieParams();
            JsonElement lottieUrl = lottieInfoJsonObject.get("lottie_url");
            String lottieUrlStr = lottieUrl == null ? "" : lottieUrl.getAsString();
            lottieParams.setUrl(lottieUrlStr);

            activityInfo.setLottieParams(lottieParams);
        }
    }

    /**
     * Stores voice_text, or "" when absent, as the audio text. Like the lottie block, it is read
     * for any operation type.
     */
    public final void parseVoiceInfo(JsonElement voiceInfo) {
        if (voiceInfo != null) {
            JsonObject voiceInfoJsonObject = voiceInfo.getAsJsonObject();
            PayResultOperationParams.AudioParams audioParams = new PayResultOperationParams.AudioParams();
            JsonElement voiceTextElem = voiceInfoJsonObject.get("voice_text");
            String voiceText = voiceTextElem == null ? "" : voiceTextElem.getAsString();
            audioParams.setText(voiceText);

            activityInfo.setAudioParams(audioParams);
        }
    }


    /**
     * True only for level 2 or 3; every other value, including the default 0, gives false.
     */
    public Boolean isRecommended() {
        if ((recommendLevel == 2) || (recommendLevel == 3)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when username, sign and appid are all non-empty and the level is non-zero;
     * nickname is not checked. For example, level 1 with all strings set gives true here but false
     * from isRecommended.
     */
    public Boolean isRecommendComplete() {
        return !(TextUtils.isEmpty(recommendUsername) || TextUtils.isEmpty(recommendSign)
                || TextUtils.isEmpty(recommendAppid) || (recommendLevel == 0));
    }

    public int getTotalFee() {
        return totalFee;
    }

    public int getDiscountFee() {
        return discountFee;
    }

    /**
     * Joins every entry as prompt followed by guide, one per line. For example, entries (A,
     * ¥12.50) and (B, ¥3.00) give "¥12.50A\n¥3.00B". Returns "" when the list is null or empty.
     */
    public String buildDiscountText() {
        String discountFeeStr = "";

        if (null != this.promotionInfoList) {
            try {
                for (int index = 0; index < this.promotionInfoList.size(); index++) {
                    if (index != 0) {
                        discountFeeStr = discountFeeStr + "\n";
                    }
                    ResultText discountInfo = promotionInfoList.get(index);
                    discountFeeStr = discountFeeStr + discountInfo.getPrompt() + discountInfo.getGuide();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XlogHelper.logInfo(TAG, "discountFeeStr:" + discountFeeStr);
        return discountFeeStr;
    }

    /**
     * Returns null when no promotion was ever added, for example when discountFee was not positive
     * or no details were sent.
     */
    public List<ResultText> getPromotionInfoList() {

        return promotionInfoList;
    }

    public String getPayRateTitle() {
        return payRateTitle;
    }

    public String getPayRate() {
        return payRate;
    }

    public String getReferRateTitle() {
        return referRateTitle;
    }

    public String getReferRate() {
        return referRate;
    }

    public String getMarkedPriceTitle() {
        return markedPriceTitle;
    }

    public String getMarkedPrice() {
        return markedPrice;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getRecommendUsername() {
        return recommendUsername;
    }

    public String getRecommendNickname() {
        return recommendNickname;
    }

    public String getRecommendAppid() {
        return recommendAppid;
    }

    public int getRecommendLevel() {
        return recommendLevel;
    }

    public String getRecommendSign() {
        return recommendSign;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public int getPayResultCode() {
        return payResultCode;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getCurrencyCnyPay() {
        return currencyCnyPay;
    }

    /**
     * Null unless the decode or red-pack parse produced an object.
     */
    public JsonObject getActivityJson() {
        return activityJson;
    }

    /**
     * Writes transaction_id plus the recommendation fields under the same keys that initFromJson
     * reads from recommend_info_resp; the nickname is not included.
     */
    public JsonObject toSubscribeJson() {
        JsonObject paramsJson = new JsonObject();

        paramsJson.addProperty("transaction_id", getTransactionId());
        paramsJson.addProperty("username", getRecommendUsername());
        paramsJson.addProperty("recommend_level", getRecommendLevel());
        paramsJson.addProperty("sign", getRecommendSign());
        paramsJson.addProperty("recommend_appid", getRecommendAppid());
        XlogHelper.logDebug(TAG, "doSubscribe paramsJson:" + paramsJson);

        return paramsJson;
    }

    /**
     * Null until parseActivityInfo has parsed a JSON object at least once.
     */
    public PayResultOperationParams getActivityInfo() {
        return activityInfo;
    }
}
