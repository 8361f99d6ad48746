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

/**
 * Sends member-card requests. setRequestParams must be called first: without it, both requests log
 * and return without calling the callback.
 */
public class CardApiManager
{
  public static volatile CardApiManager instance;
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
  
  public void setRequestParams(String paramString1, String paramString2, String paramString3)
  {
    XlogHelper.logErrorMessage("CardApiManager", "[setReqParams]");
    // Each call replaces the whole request. Earlier values are not merged in.
    this.baseRequest = new BaseRequest();
    this.baseRequest.setAuthinfo(paramString1);
    this.baseRequest.setOpenid(paramString2);
    this.baseRequest.setSubOpenid(paramString3);
  }
  
  public void queryActivateMemberCardInfo(final CardApiCallback paramCardApiCallback)
  {
    // Returns without calling back, so the caller gets no onFailure here.
    if (this.baseRequest == null)
    {
      XlogHelper.logErrorMessage("CardApiManager", "[showActivateMemberCardInfoReq] error, mBaseReq is null!");
      return;
    }
    // Every request gets a fresh 16-character trace nonce and the session id current at build
    // time.
    WxPayTdiInterface.GetActivateMemberCardInfoReq localGetActivateMemberCardInfoReq = WxPayTdiInterface.GetActivateMemberCardInfoReq.newBuilder().setAuthinfo(this.baseRequest.getAuthinfo()).setSessionId(SessionManager.getSessionId()).setTraceId(StringUtils.generateNonce(16)).setOpenid(this.baseRequest.getOpenid()).setSubOpenid(this.baseRequest.getSubOpenid()).setReqMktMemberJson(CardMemberRequest.buildEmptyRequest()).build();
    XlogHelper.logDebug("CardApiManager", "[getActivateMemberCardInfoReq] ", "", localGetActivateMemberCardInfoReq.toString(), AppModuleProxy.getApi().isDebug());
    WxpayTdiApiManagerWrapper.getInstance().sendAppReqAutoDegrade(5111, localGetActivateMemberCardInfoReq.toByteArray(), new ReqCallback<ByteString>()
    {
      public void onReqFailed(String paramAnonymousString)
      {
        XlogHelper.logErrorMessage("CardApiManager", "[showActivateMemberCardInfoReq] onReqFailed:" + paramAnonymousString);
        // The callback may be null. Every path checks it before use.
        if (paramCardApiCallback != null) {
          paramCardApiCallback.onFailure(paramAnonymousString);
        }
      }
      
      public void onReqSuccess(ByteString paramAnonymousByteString)
      {
        XlogHelper.logInfo("CardApiManager", "[showActivateMemberCardInfoReq] onReqSuccess!");
        // A null result is reported as a failure, even though the request itself succeeded.
        if (paramAnonymousByteString == null)
        {
          XlogHelper.logInfo("CardApiManager", "[showActivateMemberCardInfoReq] onReqFailed result is null!");
          if (paramCardApiCallback != null) {
            paramCardApiCallback.onFailure("result is null");
          }
          return;
        }
        // The raw bytes go to the caller unparsed, unlike in activateCard.
        if (paramCardApiCallback != null) {
          paramCardApiCallback.onSuccess(paramAnonymousByteString);
        }
      }
    });
  }
  
  public void activateCard(ArrayList<Record> paramArrayList, final CardApiCallback paramCardApiCallback)
  {
    if (this.baseRequest == null)
    {
      XlogHelper.logErrorMessage("CardApiManager", "[activateCardReq] with memberUserInfo err, memberUserInfo is null = " + (paramArrayList == null));
      return;
    }
    // buildMemberUserInfo returns null for a null list, or when building fails.
    WxPayTdiInterface.MemberUserInfo localMemberUserInfo = buildMemberUserInfo(paramArrayList);
    if (localMemberUserInfo == null)
    {
      XlogHelper.logErrorMessage("CardApiManager", "[activateCardReq] memberUserInfo is null!");
      if (paramCardApiCallback != null) {
        paramCardApiCallback.onFailure("memberUserInfo is null");
      }
      return;
    }
    WxPayTdiInterface.ActivateCardReqExtraField localActivateCardReqExtraField = WxPayTdiInterface.ActivateCardReqExtraField.newBuilder().setMemberUserInfo(localMemberUserInfo).build();
    WxPayTdiInterface.ActivateMemberCardReq localActivateMemberCardReq = WxPayTdiInterface.ActivateMemberCardReq.newBuilder().setAuthinfo(this.baseRequest.getAuthinfo()).setSessionId(SessionManager.getSessionId()).setTraceId(StringUtils.generateNonce(16)).setOpenid(this.baseRequest.getOpenid()).setSubOpenid(this.baseRequest.getSubOpenid()).setExtraField(localActivateCardReqExtraField).setReqMktMemberJson(CardMemberRequest.buildActivateJson()).build();
    XlogHelper.logDebug("CardApiManager", "[activateCardReq] ", "", localActivateMemberCardReq.toString(), AppModuleProxy.getApi().isDebug());
    WxpayTdiApiManagerWrapper.getInstance().sendAppReqAutoDegrade(4848, localActivateMemberCardReq.toByteArray(), new ReqCallback<ByteString>()
    {
      public void onReqFailed(String paramAnonymousString)
      {
        XlogHelper.logErrorMessage("CardApiManager", "[activateCardReq] onReqFailed:" + paramAnonymousString);
        if (paramCardApiCallback != null) {
          paramCardApiCallback.onFailure(paramAnonymousString);
        }
      }
      
      public void onReqSuccess(ByteString paramAnonymousByteString)
      {
        XlogHelper.logInfo("CardApiManager", "[≈] onReqSuccess!");
        if (paramAnonymousByteString == null)
        {
          XlogHelper.logInfo("CardApiManager", "[activateCardReq] result is null!");
          if (paramCardApiCallback != null) {
            paramCardApiCallback.onFailure("result is null");
          }
          return;
        }
        Account localAccount = CardJsonParser.getInstance().parseActivateCardWrapperRsp(paramAnonymousByteString);
        // Only an Account whose return message is exactly "SUCCESS" counts as success. Anything
        // else, including a null parse result, is reported as "result is illegal".
        if ((localAccount != null) && (TextUtils.equals(localAccount.getText(), "SUCCESS")))
        {
          if (paramCardApiCallback != null) {
            paramCardApiCallback.onSuccess(localAccount);
          }
          return;
        }
        if (paramCardApiCallback != null) {
          paramCardApiCallback.onFailure("result is illegal");
        }
      }
    });
  }
  
  public final WxPayTdiInterface.MemberUserInfo buildMemberUserInfo(ArrayList<Record> paramArrayList)
  {
    if (paramArrayList == null) {
      return null;
    }
    try
    {
      WxPayTdiInterface.MemberUserInfo.Builder localBuilder = WxPayTdiInterface.MemberUserInfo.newBuilder();
      int j = paramArrayList.size();
      // One Field per Record, in list order. Title, summary and label are UTF-8 encoded into the
      // field name, value and encryption value. Count becomes the info flag, enabled becomes
      // is-changed, and the blobs become the value list.
      for (int i = 0; i < j; i++)
      {
        Record localRecord = paramArrayList.get(i);
        WxPayTdiInterface.MemberUserInfo.Field localField = WxPayTdiInterface.MemberUserInfo.Field.newBuilder().setFieldName(ByteString.copyFromUtf8(localRecord.getTitle())).setValue(ByteString.copyFromUtf8(localRecord.getSummary())).setInfoFlag(localRecord.getCount()).setEncryptionValue(ByteString.copyFromUtf8(localRecord.getLabel())).setIsChanged(localRecord.isEnabled()).addAllValueList(localRecord.getBlobs()).build();
        localBuilder.addFieldList(localField);
      }
      return localBuilder.build();
    }
    catch (Exception localException)
    {
      // Any exception, such as a null text in a Record, discards the whole user info and returns
      // null.
      XlogHelper.logErrorMessage("CardApiManager", "getMemberUserInfo " + localException.getMessage());
      return null;
    }
  }
  
  /**
   * onSuccess receives the raw ByteString from queryActivateMemberCardInfo and an Account from
   * activateCard.
   */
  public static interface CardApiCallback
  {
    public abstract void onFailure(String paramString);
    
    public abstract void onSuccess(Object paramObject);
  }
}
