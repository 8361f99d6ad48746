/*
 * Converts card-member server responses into app model objects. The inputs are JSON strings,
 * protobuf messages or raw protobuf bytes. Top-level parsers such as parseMemberActivityInfo,
 * parseActivateCardRsp and parseActivateMemberCardInfoWrapperRsp read nested fields and pass each
 * one to a smaller parser here. A missing JSON key comes back from optString as "", and the nested
 * parser then returns null for that part. Most parsers log their input through XlogHelper with the
 * debug flag from AppModuleProxy. Each one catches exceptions itself rather than throwing, so
 * depending on the method a failure yields null or a partly filled object.
 */
package app.card.json;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.contact.Account;
import app.contact.Address;
import app.contact.CouponShowInfo;
import app.contact.Event;
import app.contact.Group;
import app.contact.Header2;
import app.contact.Identity;
import app.contact.Profile2;
import app.contact.Receiver;
import app.contact.Record;
import app.contact.Reporter;
import app.contact.Session;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardJsonParser {
    /**
     * Volatile so that a thread reading a non-null reference in getInstance also sees a fully
     * constructed parser. The class holds no other fields.
     */
    public static volatile CardJsonParser sInstance;

    public static CardJsonParser getInstance() {
        // Double-checked locking: the first check skips the lock once the instance exists, and the
        // second check inside the lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (CardJsonParser.class) {
                if (sInstance == null) {
                    sInstance = new CardJsonParser();
                }
            }
        }
        return sInstance;
    }

    /**
     * Expects a JSON array of objects with name, field_value and url; each becomes a Reporter
     * filled through reportQuiet, report and reportSilent in that order.
     */
    public ArrayList<Reporter> parseCustomFieldList(String str) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getCustomField", "", str, AppModuleProxy.getApi().isDebug());
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Stays null until the array parses, so empty or malformed input returns null. A bad
        // element part-way through keeps the earlier items: for [{"name":"a"},5], getJSONObject(1)
        // throws and a one-item list comes back.
        ArrayList<Reporter> arrayList = null;
        try {
            try {
                JSONArray jsonArray = new JSONArray(str);
                arrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Reporter reporter = new Reporter();
                    String name = jsonObject.optString("name");
                    String fieldValue = jsonObject.optString("field_value");
                    String url = jsonObject.optString("url");
                    reporter.reportQuiet(name);
                    reporter.report(fieldValue);
                    reporter.reportSilent(url);
                    arrayList.add(reporter);
                }
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getCustomField " + e.getMessage());
            }
            return arrayList;
        } catch (Throwable throwable) {
            return arrayList;
        }
    }

    /**
     * Unlike most parsers here, any exception discards the partly filled Session and returns null.
     */
    public Session parseMemberActivityInfo(String str) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getMemberActivityInfoRsp", "", str, AppModuleProxy.getApi().isDebug());
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Session session = new Session();
        try {
            try {
                JSONObject jsonObject = new JSONObject(str);
                String retMsg = jsonObject.optString("ret_msg");
                boolean isMember = jsonObject.optBoolean("is_member");
                session.applyLabel(retMsg);
                session.setActive(isMember);
                boolean isConfigMember = jsonObject.optBoolean("is_config_member");
                session.setReady(isConfigMember);
                XlogHelper.logInfo("CardJsonParseUtils", "getMemberActivityInfoRsp isConfigMember " + isConfigMember + " + isMember" + isMember);
                // The same user_member_card_info value is parsed into an Event here and also kept
                // as raw text through applyText on the next line.
                session.applyEvent(parseMemberCardInfo(jsonObject.optString("user_member_card_info")));
                session.applyText(jsonObject.optString("user_member_card_info"));
                Address operationInfo = parseMktActivityOperationInfo(jsonObject.optString("activity_operation_info"));
                session.setAddress(operationInfo);
                session.setItems(parseShowCouponInfo(jsonObject.optString("show_coupon_info")));
                // A missing operation block is only logged; the Session is still returned with a
                // null address.
                if (operationInfo == null) {
                    XlogHelper.logErrorMessage("CardJsonParseUtils", "卡包会员，后台返回营销活动运营位信息为空");
                }
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getMemberActivityInfoRsp " + e.getMessage());
                return null;
            }
            return session;
        } catch (Throwable throwable) {
            return session;
        }
    }

    /**
     * If the outer object fails to parse, an empty Event is returned rather than null. Custom
     * fields are null when custom_field_list is absent, because optString gives "" and
     * parseCustomFieldList returns null for it.
     */
    public Event parseMemberCardInfo(String str) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getMemberCardInfo", "", str, AppModuleProxy.getApi().isDebug());
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Event event = new Event();
        try {
            try {
                JSONObject jsonObject = new JSONObject(str);
                String brandName = jsonObject.optString("brand_name");
                String title = jsonObject.optString("title");
                String logoUrl = jsonObject.optString("logo_url");
                ArrayList<Reporter> customFields = parseCustomFieldList(jsonObject.optString("custom_field_list"));
                String cardId = jsonObject.optString("card_id");
                String code = jsonObject.optString("code");
                String backgroundPicUrl = jsonObject.optString("background_pic_url");
                String codeType = jsonObject.optString("code_type");
                String backgroundColor = jsonObject.optString("background_color");
                String memberTagUrl = jsonObject.optString("member_tag_url");
                event.setBrandName(brandName);
                event.setTitle(title);
                event.setLogoUrl(logoUrl);
                event.setCustomFields(customFields);
                event.setCardId(cardId);
                event.setCode(code);
                event.setBackgroundPicUrl(backgroundPicUrl);
                event.setCodeType(codeType);
                event.setBackgroundColor(backgroundColor);
                event.setMemberTagUrl(memberTagUrl);
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getMemberCardInfo " + e.getMessage());
            }
            return event;
        } catch (Throwable throwable) {
            return event;
        }
    }

    public Address parseMktActivityOperationInfo(String str) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getMktActivityOperationInfo ", "", str, AppModuleProxy.getApi().isDebug());
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Address address = new Address();
        try {
            try {
                JSONObject jsonObject = new JSONObject(str);
                String operationTitle = jsonObject.optString("operation_title");
                String buttonColor = jsonObject.optString("button_color");
                String buttonTitle = jsonObject.optString("button_title");
                String backgroundUrl = jsonObject.optString("background_url");
                String logoUrl = jsonObject.optString("logo_url");
                String brandName = jsonObject.optString("brand_name");
                // The six values go to Address setters in crossed pairs: operation_title to
                // setCity and button_title to applyCity, logo_url to setZip and button_color to
                // applyZip, brand_name to setRegion and background_url to applyRegion. Keep these
                // pairings when editing.
                address.setCity(operationTitle);
                address.applyZip(buttonColor);
                address.applyCity(buttonTitle);
                address.applyRegion(backgroundUrl);
                address.setZip(logoUrl);
                address.setRegion(brandName);
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getMktActivityOperationInfo " + e.getMessage());
            }
            return address;
        } catch (Throwable throwable) {
            return address;
        }
    }

    public Header2 parseObtainCouponInfo(String str) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getObtainCouponInfo", "", str, AppModuleProxy.getApi().isDebug());
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Header2 header2 = new Header2();
        try {
            try {
                JSONObject jsonObject = new JSONObject(str);
                String title = jsonObject.optString("title");
                // coupon_value is read with getString, so a missing key throws and the catch
                // returns null. That makes it the one field the whole coupon depends on, unlike
                // the optString fields around it.
                String couponValue = jsonObject.getString("coupon_value");
                String couponWord = jsonObject.optString("coupon_word");
                String couponMinimum = jsonObject.optString("coupon_minimum");
                String couponName = jsonObject.optString("coupon_name");
                String obtainBackgroundUrl = jsonObject.optString("obtain_background_url");
                String couponBackgroundUrl = jsonObject.optString("coupon_background_url");
                header2.setTitle(title);
                header2.setCouponValue(couponValue);
                header2.setCouponWord(couponWord);
                header2.setCouponMinimum(couponMinimum);
                header2.setCouponName(couponName);
                header2.setObtainBackgroundUrl(obtainBackgroundUrl);
                header2.setCouponBackgroundUrl(couponBackgroundUrl);
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getObtainCouponInfo " + e.getMessage());
                return null;
            }
            return header2;
        } catch (Throwable throwable) {
            return header2;
        }
    }

    public ArrayList<CouponShowInfo> parseShowCouponInfo(String str) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getShowCouponInfo", "", str, AppModuleProxy.getApi().isDebug());
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ArrayList<CouponShowInfo> arrayList = null;
        try {
            try {
                // Input must be an object whose "field" key holds an array. getJSONArray throws
                // when the key is absent or not an array, and the result then stays null. A bad
                // element later on returns the items parsed so far.
                JSONArray jsonArray = new JSONObject(str).getJSONArray("field");
                if (jsonArray == null) {
                    return null;
                }
                arrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CouponShowInfo couponShowInfo = new CouponShowInfo();
                    String logoUrl = jsonObject.optString("logo_url");
                    String title = jsonObject.optString("title");
                    String wording = jsonObject.optString("wording");
                    String amount = jsonObject.optString("amount");
                    String amountSuffix = jsonObject.optString("amount_suffix");
                    String backgroundUrl = jsonObject.optString("background_url");
                    couponShowInfo.setLogoUrl(logoUrl);
                    couponShowInfo.setTitle(title);
                    couponShowInfo.setWording(wording);
                    couponShowInfo.setAmount(amount);
                    couponShowInfo.setAmountSuffix(amountSuffix);
                    couponShowInfo.setBackgroundUrl(backgroundUrl);
                    arrayList.add(couponShowInfo);
                }
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getShowCouponInfo " + e.getMessage());
            }
            return arrayList;
        } catch (Throwable throwable) {
            return arrayList;
        }
    }

    /**
     * Reads the getRespMktMemberJson bytes of the protobuf response as UTF-8. It returns "" for a
     * null response, an empty text form, a null byte string or any exception, so callers always
     * get a non-null string.
     */
    public String getMktMemberJson(WxPayTdiInterface.GetMktActivityInfoResp getMktActivityInfoResp) {
        try {
            XlogHelper.logInfo("CardJsonParseUtils", "getTdiMemberActivityInfoRsp，解析长链接返回的卡包会员信息");
            if (getMktActivityInfoResp == null || TextUtils.isEmpty(getMktActivityInfoResp.toString())) {
                return "";
            }
            ByteString respMktMemberJson = getMktActivityInfoResp.getRespMktMemberJson();
            return respMktMemberJson == null ? "" : respMktMemberJson.toStringUtf8();
        } catch (Exception e) {
            XlogHelper.logError("CardJsonParseUtils", e);
            return "";
        }
    }

    /**
     * Protobuf counterpart of parseMemberCardInfo. Byte fields are decoded as UTF-8, and unset
     * protobuf fields return defaults, so they become "" rather than null. Custom fields use the
     * same Reporter setter order as parseCustomFieldList, and the list is empty rather than null
     * when there are none.
     */
    public Event parseTdiMemberCardInfo(WxPayTdiInterface.MemberCardInfo memberCardInfo) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getMemberCardInfo", "", String.valueOf(memberCardInfo), AppModuleProxy.getApi().isDebug());
        if (memberCardInfo == null) {
            return null;
        }
        Event event = new Event();
        try {
            try {
                String brandName = memberCardInfo.getBrandName().toStringUtf8();
                String title = memberCardInfo.getTitle().toStringUtf8();
                String logoUrl = memberCardInfo.getLogoUrl().toStringUtf8();
                String cardId = memberCardInfo.getCardId().toStringUtf8();
                String code = memberCardInfo.getCode().toStringUtf8();
                String backgroundPicUrl = memberCardInfo.getBackgroundPicUrl().toStringUtf8();
                String backgroundColor = memberCardInfo.getBackgroundColor().toStringUtf8();
                String memberTagUrl = memberCardInfo.getMemberTagUrl().toStringUtf8();
                ArrayList<Reporter> arrayList = new ArrayList<>();
                int customFieldListCount = memberCardInfo.getCustomFieldListCount();
                for (int i = 0; i < customFieldListCount; i++) {
                    WxPayTdiInterface.MemberCardInfo.CustomField customFieldList = memberCardInfo.getCustomFieldList(i);
                    Reporter reporter = new Reporter();
                    reporter.reportQuiet(customFieldList.getName().toStringUtf8());
                    reporter.report(customFieldList.getFieldValue().toStringUtf8());
                    reporter.reportSilent(customFieldList.getUrl().toStringUtf8());
                    arrayList.add(reporter);
                }
                event.setBrandName(brandName);
                event.setTitle(title);
                event.setLogoUrl(logoUrl);
                event.setCustomFields(arrayList);
                event.setCardId(cardId);
                event.setCode(code);
                event.setBackgroundPicUrl(backgroundPicUrl);
                event.setBackgroundColor(backgroundColor);
                event.setMemberTagUrl(memberTagUrl);
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getMemberCardInfo " + e.getMessage());
            }
            return event;
        } catch (Throwable throwable) {
            return event;
        }
    }

    public Group parseActivateMemberCardInfoWrapperRsp(ByteString byteString) {
        if (byteString == null) {
            return null;
        }
        XlogHelper.logDebugDetail("CardJsonParseUtils", "showActivateMemberCardInfoWrapperRsp", "", byteString.toString(), AppModuleProxy.getApi().isDebug());
        Group group = new Group();
        try {
            try {
                // parseFrom throws on malformed bytes, and the catch then returns a Group with
                // nothing set. The marketing JSON is stored through setSubtitle and the nested
                // show-activate response through setProfile.
                WxPayTdiInterface.GetActivateMemberCardInfoWrapperResp resp = WxPayTdiInterface.GetActivateMemberCardInfoWrapperResp.parseFrom(byteString);
                // applyIndex receives the return code first and then the error code. Keep this
                // order if the calls are rearranged.
                group.applyIndex(resp.getReturnCode());
                group.setTitle(resp.getReturnMsg());
                group.applyIndex((int) resp.getErrCode());
                group.setSubtitle(getMktMemberJson(resp.getMktResponse()));
                group.setProfile(parseShowActivateMemberCardInfoResp(resp.getShowActivateMemberCardInfoResp()));
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "showActivateMemberCardInfoRsp " + e.getMessage());
            }
            return group;
        } catch (Throwable throwable) {
            return group;
        }
    }

    public Profile2 parseShowActivateMemberCardInfoResp(WxPayTdiInterface.ShowActivateMemberCardInfoResp showActivateMemberCardInfoResp) {
        if (showActivateMemberCardInfoResp == null) {
            return null;
        }
        XlogHelper.logDebugDetail("CardJsonParseUtils", "showActivateMemberCardInfoRsp", "", showActivateMemberCardInfoResp.toString(), AppModuleProxy.getApi().isDebug());
        Profile2 profile2 = new Profile2();
        // Gates the result. A Profile2 is returned only when parseRecords reports true for the
        // user info list. A null return from parseMemberUserInfoList, or an exception before this
        // flag is set, leads to null.
        boolean hasUserInfo = false;
        try {
            XlogHelper.logDebugDetail("CardJsonParseUtils", "showActivateMemberCardInfoRsp", "", showActivateMemberCardInfoResp.toString(), AppModuleProxy.getApi().isDebug());
            hasUserInfo = profile2.parseRecords(parseMemberUserInfoList(showActivateMemberCardInfoResp.getMemberUserInfo()));
            // Text, label, card info and service statement are filled only when user info was
            // accepted, since the profile is discarded otherwise.
            if (hasUserInfo) {
                profile2.applyText(showActivateMemberCardInfoResp.getRetMsg());
                profile2.applyLabel(showActivateMemberCardInfoResp.getTitle());
                profile2.applyEvent(parseTdiMemberCardInfo(showActivateMemberCardInfoResp.getMemberCardInfo()));
                profile2.setIdentity(parseServiceStatement(showActivateMemberCardInfoResp.getServiceStatement()));
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage("CardJsonParseUtils", "showActivateMemberCardInfoRsp " + e.getMessage());
        }
        // An exception after hasUserInfo became true still returns the profile, with only the
        // fields set before the failure.
        if (hasUserInfo) {
            return profile2;
        }
        XlogHelper.logErrorMessage("CardJsonParseUtils", "showActivateMemberCardInfoRsp 会员开卡信息缺失");
        return null;
    }

    /**
     * Each repeated field becomes a Record. infoFlag is narrowed to int, and the value list is
     * passed to setBlobs as the message returns it. No fields gives an empty list, and a failure
     * part-way returns the records built so far.
     */
    public ArrayList<Record> parseMemberUserInfoList(WxPayTdiInterface.MemberUserInfo memberUserInfo) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getMemberUserInfo", "", String.valueOf(memberUserInfo), AppModuleProxy.getApi().isDebug());
        if (memberUserInfo == null) {
            return null;
        }
        ArrayList<Record> arrayList = new ArrayList<>();
        try {
            try {
                int fieldListCount = memberUserInfo.getFieldListCount();
                for (int i = 0; i < fieldListCount; i++) {
                    WxPayTdiInterface.MemberUserInfo.Field fieldList = memberUserInfo.getFieldList(i);
                    Record record = new Record();
                    record.setTitle(fieldList.getFieldName().toStringUtf8());
                    record.setSummary(fieldList.getValue().toStringUtf8());
                    record.setCount((int) fieldList.getInfoFlag());
                    record.setBlobs(fieldList.getValueListList());
                    record.setLabel(fieldList.getEncryptionValue().toStringUtf8());
                    record.setEnabled(fieldList.getIsChanged());
                    arrayList.add(record);
                }
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getMemberUserInfo " + e.getMessage());
            }
            return arrayList;
        } catch (Throwable throwable) {
            return arrayList;
        }
    }

    public Identity parseServiceStatement(WxPayTdiInterface.TextAndUrl textAndUrl) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getServiceStatement", "", String.valueOf(textAndUrl), AppModuleProxy.getApi().isDebug());
        if (textAndUrl == null) {
            return null;
        }
        Identity identity = new Identity();
        try {
            try {
                // Pretext goes to setKey, the link text to setAlias and the URL to setTag.
                String pretext = textAndUrl.getPretext();
                String urlText = textAndUrl.getUrlText();
                String url = textAndUrl.getUrl();
                identity.setKey(pretext);
                identity.setAlias(urlText);
                identity.setTag(url);
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "showActivateMemberCardInfoRsp " + e.getMessage());
            }
            return identity;
        } catch (Throwable throwable) {
            return identity;
        }
    }

    public Account parseActivateCardWrapperRsp(ByteString byteString) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getActivateCardWrapperRsp", "", String.valueOf(byteString), AppModuleProxy.getApi().isDebug());
        if (byteString == null) {
            return null;
        }
        Account account = new Account();
        try {
            try {
                // Malformed bytes throw here, and an Account with no fields set is returned
                // instead of null.
                WxPayTdiInterface.ActivateMemberCardWrapperResp resp = WxPayTdiInterface.ActivateMemberCardWrapperResp.parseFrom(byteString);
                int returnCode = resp.getReturnCode();
                String returnMsg = resp.getReturnMsg();
                long errCode = resp.getErrCode();
                account.applyCode(returnCode);
                account.applyText(returnMsg);
                // The error code is narrowed to int as for Group. The marketing member JSON is
                // stored through setName.
                account.applyCode((int) errCode);
                account.setName(getMktMemberJson(resp.getMktResponse()));
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getActivateCardWrapperRsp " + e.getMessage());
            }
            return account;
        } catch (Throwable throwable) {
            return account;
        }
    }

    public Receiver parseActivateCardResp(WxPayTdiInterface.ActivateCardResp activateCardResp) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getActivateCardWrapRsp", "", String.valueOf(activateCardResp), AppModuleProxy.getApi().isDebug());
        if (activateCardResp == null) {
            return null;
        }
        try {
            try {
                // In this message the member JSON is read as a String, unlike the ByteString in
                // GetMktActivityInfoResp, and is handed directly to the JSON parser. A null
                // response or any failure gives null.
                return parseActivateCardRsp(activateCardResp.getRespMktMemberJson());
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getActivateCardWrapRsp " + e.getMessage());
                return null;
            }
        } catch (Throwable throwable) {
            return null;
        }
    }

    public Receiver parseActivateCardRsp(String str) {
        XlogHelper.logDebugDetail("CardJsonParseUtils", "getActivateCardRsp", "", str, AppModuleProxy.getApi().isDebug());
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Receiver receiver = new Receiver();
        try {
            try {
                // If this top-level parse fails, an empty Receiver is returned. Otherwise each
                // nested key goes to its own parser, and an absent key yields null for that part
                // only.
                JSONObject jsonObject = new JSONObject(str);
                String retMsg = jsonObject.optString("ret_msg");
                // Null here also when obtain_coupon_info exists but lacks coupon_value, because
                // parseObtainCouponInfo requires that key.
                Header2 obtainCouponInfo = parseObtainCouponInfo(jsonObject.optString("obtain_coupon_info"));
                Event memberCardInfo = parseMemberCardInfo(jsonObject.optString("user_member_card_info"));
                ArrayList<CouponShowInfo> showCouponInfo = parseShowCouponInfo(jsonObject.optString("show_coupon_info"));
                receiver.dispatchText(retMsg);
                receiver.dispatchHeader(obtainCouponInfo);
                receiver.dispatchEvent(memberCardInfo);
                receiver.dispatchList(showCouponInfo);
            } catch (Exception e) {
                XlogHelper.logErrorMessage("CardJsonParseUtils", "getActivateCardRsp " + e.getMessage());
            }
            return receiver;
        } catch (Throwable throwable) {
            return receiver;
        }
    }
}
