/*
 * Holds the member-card mode flags, compound and two-code, which are derived from server or debug
 * JSON. Config arrives through applyMemberConfig, which calls applyMemberModel. That method either
 * resets both modes or sends the holder's string through parseCardConfigWrap, which extracts
 * resp_mkt_member_json and passes it to parseCardConfig. The flags start from GlobalSettings and
 * are written back there, with a report event, only when the derived pair differs from the current
 * pair.
 */
package app.card.member;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import app.device.util.GlobalSettings;
import app.operation.json.JsonElementHolder;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;

import d.d.v.log.XlogHelper;

import org.json.JSONObject;

public class CardConfigManager
{
  public static volatile CardConfigManager instance;
  /**
   * Starts from the stored setting, so the first parse reports only when the server's answer
   * differs from what was stored.
   */
  public volatile boolean compoundCardEnabled = GlobalSettings.isCompoundCardMode();
  public volatile boolean twoCodeCardEnabled = GlobalSettings.isTwoCodeCardMode();
  /**
   * Set by parseCardConfig, true only for transfer_code_type 2; unlike the two modes it is not
   * written to GlobalSettings.
   */
  public boolean transferCodeOnly = false;
  
  public final void applyMemberModel(JsonElementHolder holder)
  {
    // A null holder clears both modes in memory and in settings, without any report event.
    if (holder == null)
    {
      GlobalSettings.setCompoundCardMode(false);
      GlobalSettings.setTwoCodeCardMode(false);
      this.compoundCardEnabled = false;
      this.twoCodeCardEnabled = false;
      XlogHelper.logInfo("CardConfigManager", "parseCardMemberConfig memberConfigModel is null");
      return;
    }
    JsonElement element = holder.getElement();
    String json;
    if (element != null) {
      // For an element that is not a primitive, getAsString can throw; applyMemberConfig catches
      // and logs it.
      json = element.getAsString();
    } else {
      json = "";
    }
    if (!TextUtils.isEmpty(json)) {
      // Goes through the singleton rather than this.
      getInstance().parseCardConfigWrap(json);
    }
  }
  
  public static CardConfigManager getInstance()
  {
    if (instance == null) {
      synchronized (CardConfigManager.class)
      {
        if (instance == null) {
          instance = new CardConfigManager();
        }
      }
    }
    return instance;
  }
  
  public void applyMemberConfig(JsonElementHolder holder)
  {
    try
    {
      applyMemberModel(holder);
      return;
    }
    catch (Exception e)
    {
      XlogHelper.logError("CardConfigManager", e);
    }
  }
  
  public void parseCardConfig(String json)
  {
    try
    {
      XlogHelper.logInfo("CardConfigManager", "[parseCardConfig] 二码合一:" + this.compoundCardEnabled + ",非二码合一:" + this.twoCodeCardEnabled);
      // Malformed JSON throws here, before any field is touched, so flags stay as they were and
      // the error is only logged.
      JSONObject jsonObject = new JSONObject(json);
      String retMsg = jsonObject.optString("ret_msg");
      boolean hasMktActivity = jsonObject.optBoolean("has_mkt_activity");
      String operationWording = jsonObject.optString("operation_wording");
      int transferCodeType = jsonObject.optInt("transfer_code_type");
      boolean twoCode = false;
      boolean isConfigIssueCode;
      // Type 1 or 2 forces isConfigIssueCode to true; any other value, including a missing key
      // (optInt gives 0), falls back to is_config_issue_code.
      if (transferCodeType == 1)
      {
        this.transferCodeOnly = false;
        isConfigIssueCode = true;
      }
      else if (transferCodeType != 2)
      {
        isConfigIssueCode = jsonObject.optBoolean("is_config_issue_code");
        this.transferCodeOnly = false;
      }
      else
      {
        this.transferCodeOnly = true;
        isConfigIssueCode = true;
      }
      boolean compound;
      // With has_mkt_activity true and isConfigIssueCode false the result is compound=true,
      // twoCode=false; with isConfigIssueCode true it is the reverse; with has_mkt_activity false
      // both are false, so at most one is ever true.
      if ((hasMktActivity) && (!isConfigIssueCode)) {
        compound = true;
      } else {
        compound = false;
      }
      if ((hasMktActivity) && (isConfigIssueCode)) {
        twoCode = true;
      }
      // Settings are written and the event reported only on a change, so repeated identical
      // configs stay silent.
      if ((this.compoundCardEnabled != compound) || (this.twoCodeCardEnabled != twoCode))
      {
        XlogHelper.logDebug("CardConfigManager", "[parseCardConfig] change member config");
        GlobalSettings.setCompoundCardMode(compound);
        this.compoundCardEnabled = compound;
        GlobalSettings.setTwoCodeCardMode(twoCode);
        this.twoCodeCardEnabled = twoCode;
        ChainReporter reporter = ChainReporter.getInstance();
        reporter.setEvent("lpos.member.config.issued");
        reporter.addParam("compound_card_config", String.valueOf(this.compoundCardEnabled));
        reporter.addExtra("two_code_card_config", String.valueOf(this.twoCodeCardEnabled));
        reporter.report();
      }
      XlogHelper.logInfo("CardConfigManager", "[parseCardConfig] 二码合一:" + this.compoundCardEnabled + ",非二码合一:" + this.twoCodeCardEnabled + ";retMsg = " + retMsg + ",hasMktActivity = " + hasMktActivity + ",isConfigIssueCode = " + isConfigIssueCode + ",operationWording = " + operationWording);
    }
    catch (Exception e)
    {
      XlogHelper.logError("CardConfigManager", e);
    }
  }
  
  public void parseCardConfigWrap(String json)
  {
    XlogHelper.logDebug("CardConfigManager", "会员配置,parseCardConfigWrap,jsonObj=" + json, AppModuleProxy.getApi().isDebug());
    try
    {
      // A missing or empty key stops here without touching any flag.
      String mktMemberResp = new JSONObject(json).optString("resp_mkt_member_json");
      if (TextUtils.isEmpty(mktMemberResp))
      {
        XlogHelper.logErrorMessage("CardConfigManager", "会员配置,parseCardConfigWrap,mktMemberResp is empty!");
        return;
      }
      parseCardConfig(mktMemberResp);
    }
    catch (Exception e)
    {
      XlogHelper.logError("CardConfigManager", e);
    }
  }
  
  public boolean isTransferCodeOnly()
  {
    return this.transferCodeOnly;
  }
}
