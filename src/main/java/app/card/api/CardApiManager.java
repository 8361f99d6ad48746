/*
 * Sends two member-card requests over the payment protocol channel and reports their results
 * through CardApiCallback. setRequestParams must run first: it stores the auth info and the two
 * open ids in baseRequest. Both request methods copy those into each protobuf message, along with
 * the current session id and a fresh 16-character trace nonce. queryActivateMemberCardInfo hands
 * the raw response bytes to the callback. activateCard first turns a Record list into
 * MemberUserInfo through buildMemberUserInfo, then parses the response into an Account.
 */
package app.card.api;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import app.card.json.CardJsonParser;
import app.card.json.CardMemberRequest;
import app.card.member.request.BaseRequest;
import app.contact.Account;
import app.contact.Record;
import app.device.util.StringUtils;
import app.face.session.SessionManager;
import app.location.ReqCallback;
import app.protocol.sign.WxpayTdiApiManagerWrapper;
import app.proxy.AppModuleProxy;

import d.d.v.log.XlogHelper;

import java.util.ArrayList;

public class CardApiManager
{
  /**
   * Volatile together with the double-checked lock in getInstance, so racing first callers still
   * end up sharing one instance.
   */
  public static volatile CardApiManager instance;
  /**
   * Null until setRequestParams runs; each call replaces it with a new object rather than editing
   * the old one.
   */
  public BaseRequest baseRequest;
  
  public static CardApiManager getInstance()
  {
    if (instance == null) {
      synchronized (CardApiManager.class)
      {
        if (instance == null) {
          instance = new CardApiManager();
        }
      }
    }
    return instance;
  }
  
  /**
   * Must be called before either request method, which read these values only when they build a
   * message.
   */
  public void setRequestParams(String authInfo, String openId, String subOpenId)
  {
    XlogHelper.logErrorMessage("CardApiManager", "[setReqParams]");
    this.baseRequest = new BaseRequest();
    this.baseRequest.setAuthinfo(authInfo);
    this.baseRequest.setOpenid(openId);
    this.baseRequest.setSubOpenid(subOpenId);
  }
  
  public void queryActivateMemberCardInfo(final CardApiCallback callback)
  {
    // Without request params this returns before sending, and the callback gets neither onSuccess
    // nor onFailure.
    if (this.baseRequest == null)
    {
      XlogHelper.logErrorMessage("CardApiManager", "[showActivateMemberCardInfoReq] error, mBaseReq is null!");
      return;
    }
    // Each call gets a new 16-character nonce as trace id, and the marketing JSON is the empty
    // form from CardMemberRequest.
    WxPayTdiInterface.GetActivateMemberCardInfoReq request = WxPayTdiInterface.GetActivateMemberCardInfoReq.newBuilder().setAuthinfo(this.baseRequest.getAuthinfo()).setSessionId(SessionManager.getSessionId()).setTraceId(StringUtils.generateNonce(16)).setOpenid(this.baseRequest.getOpenid()).setSubOpenid(this.baseRequest.getSubOpenid()).setReqMktMemberJson(CardMemberRequest.buildEmptyRequest()).build();
    XlogHelper.logDebug("CardApiManager", "[getActivateMemberCardInfoReq] ", "", request.toString(), AppModuleProxy.getApi().isDebug());
    // The numeric command tells the wrapper which remote operation this is; the message goes out
    // as its serialized bytes.
    WxpayTdiApiManagerWrapper.getInstance().sendAppReqAutoDegrade(5111, request.toByteArray(), new ReqCallback<ByteString>()
    {
      public void onReqFailed(String errMsg)
      {
        XlogHelper.logErrorMessage("CardApiManager", "[showActivateMemberCardInfoReq] onReqFailed:" + errMsg);
        if (callback != null) {
          callback.onFailure(errMsg);
        }
      }
      
      public void onReqSuccess(ByteString result)
      {
        XlogHelper.logInfo("CardApiManager", "[showActivateMemberCardInfoReq] onReqSuccess!");
        // A null payload becomes a failure, so onSuccess here only ever receives a non-null
        // ByteString.
        if (result == null)
        {
          XlogHelper.logInfo("CardApiManager", "[showActivateMemberCardInfoReq] onReqFailed result is null!");
          if (callback != null) {
            callback.onFailure("result is null");
          }
          return;
        }
        if (callback != null) {
          // The bytes are passed on unparsed; the receiver has to decode them itself.
          callback.onSuccess(result);
        }
      }
    });
  }
  
  public void activateCard(ArrayList<Record> records, final CardApiCallback callback)
  {
    // Same precondition as the query: without params it returns silently, before records are even
    // converted.
    if (this.baseRequest == null)
    {
      XlogHelper.logErrorMessage("CardApiManager", "[activateCardReq] with memberUserInfo err, memberUserInfo is null = " + (records == null));
      return;
    }
    // Null here means records was null or building a field threw.
    WxPayTdiInterface.MemberUserInfo memberUserInfo = buildMemberUserInfo(records);
    if (memberUserInfo == null)
    {
      XlogHelper.logErrorMessage("CardApiManager", "[activateCardReq] memberUserInfo is null!");
      if (callback != null) {
        callback.onFailure("memberUserInfo is null");
      }
      return;
    }
    // The member info travels inside the extra field, next to the activation JSON from
    // CardMemberRequest.
    WxPayTdiInterface.ActivateCardReqExtraField extraField = WxPayTdiInterface.ActivateCardReqExtraField.newBuilder().setMemberUserInfo(memberUserInfo).build();
    WxPayTdiInterface.ActivateMemberCardReq request = WxPayTdiInterface.ActivateMemberCardReq.newBuilder().setAuthinfo(this.baseRequest.getAuthinfo()).setSessionId(SessionManager.getSessionId()).setTraceId(StringUtils.generateNonce(16)).setOpenid(this.baseRequest.getOpenid()).setSubOpenid(this.baseRequest.getSubOpenid()).setExtraField(extraField).setReqMktMemberJson(CardMemberRequest.buildActivateJson()).build();
    XlogHelper.logDebug("CardApiManager", "[activateCardReq] ", "", request.toString(), AppModuleProxy.getApi().isDebug());
    WxpayTdiApiManagerWrapper.getInstance().sendAppReqAutoDegrade(4848, request.toByteArray(), new ReqCallback<ByteString>()
    {
      public void onReqFailed(String errMsg)
      {
        XlogHelper.logErrorMessage("CardApiManager", "[activateCardReq] onReqFailed:" + errMsg);
        if (callback != null) {
          callback.onFailure(errMsg);
        }
      }
      
      public void onReqSuccess(ByteString result)
      {
        XlogHelper.logInfo("CardApiManager", "[≈] onReqSuccess!");
        if (result == null)
        {
          XlogHelper.logInfo("CardApiManager", "[activateCardReq] result is null!");
          if (callback != null) {
            callback.onFailure("result is null");
          }
          return;
        }
        // A non-null payload may still fail to parse, which leaves account null.
        Account account = CardJsonParser.getInstance().parseActivateCardWrapperRsp(result);
        // Only an Account whose return message is exactly "SUCCESS" counts as success. Anything
        // else, including a null parse result, is reported as "result is illegal".
        if ((account != null) && (TextUtils.equals(account.getText(), "SUCCESS")))
        {
          if (callback != null) {
            callback.onSuccess(account);
          }
          return;
        }
        if (callback != null) {
          callback.onFailure("result is illegal");
        }
      }
    });
  }
  
  /**
   * Maps each Record, in list order, to one Field: title to field name, summary to value, count to
   * info flag, label to encryption value, enabled to the changed flag, and blobs to the value
   * list. An empty list yields a MemberUserInfo with no fields, not null. Null input, or any
   * exception while building (for example a null title that copyFromUtf8 cannot encode), yields
   * null.
   */
  public final WxPayTdiInterface.MemberUserInfo buildMemberUserInfo(ArrayList<Record> records)
  {
    if (records == null) {
      return null;
    }
    try
    {
      WxPayTdiInterface.MemberUserInfo.Builder builder = WxPayTdiInterface.MemberUserInfo.newBuilder();
      int j = records.size();
      for (int i = 0; i < j; i++)
      {
        Record record = records.get(i);
        WxPayTdiInterface.MemberUserInfo.Field field = WxPayTdiInterface.MemberUserInfo.Field.newBuilder().setFieldName(ByteString.copyFromUtf8(record.getTitle())).setValue(ByteString.copyFromUtf8(record.getSummary())).setInfoFlag(record.getCount()).setEncryptionValue(ByteString.copyFromUtf8(record.getLabel())).setIsChanged(record.isEnabled()).addAllValueList(record.getBlobs()).build();
        builder.addFieldList(field);
      }
      return builder.build();
    }
    catch (Exception e)
    {
      XlogHelper.logErrorMessage("CardApiManager", "getMemberUserInfo " + e.getMessage());
      return null;
    }
  }
  
  /**
   * onSuccess receives a ByteString from the query and an Account from activation, so a receiver
   * must cast according to the call it made.
   */
  public static interface CardApiCallback
  {
    public abstract void onFailure(String errMsg);
    
    public abstract void onSuccess(Object result);
  }
}
