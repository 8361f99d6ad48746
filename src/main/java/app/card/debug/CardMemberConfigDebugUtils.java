/*
 * Lets a member-card configuration be injected from a file on external storage for debugging.
 * loadDebugConfig reads the file through readDebugConfig and, if the text is non-empty, passes it
 * straight to CardConfigManager.parseCardConfig. The file must therefore hold the inner member
 * JSON, not the form wrapped under resp_mkt_member_json.
 */
package app.card.debug;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.wxpayface.deamon.SilenceHelper;

import d.d.v.log.XlogHelper;

import app.card.member.CardConfigManager;

import java.io.File;

public class CardMemberConfigDebugUtils
{
  public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio";
  public static final String DEBUG_CONFIG_FILE = BASE_DIR + "/conf/member_debug";
  
  public static boolean debugConfigExists()
  {
    // Any exception from the existence check is reported as false.
    try
    {
      return new File(DEBUG_CONFIG_FILE).exists();
    }
    catch (Exception e) {}
    return false;
  }
  
  public static void loadDebugConfig()
  {
    String config = readDebugConfig();
    if (TextUtils.isEmpty(config)) {
      return;
    }
    try
    {
      CardConfigManager.getInstance().parseCardConfig(config);
      return;
    }
    catch (Exception e)
    {
      XlogHelper.logError("CardMemberConfigDebugUtils卡包会员配置", e);
    }
  }
  
  public static String readDebugConfig()
  {
    String config = SilenceHelper.readFile(DEBUG_CONFIG_FILE);
    XlogHelper.logInfo("CardMemberConfigDebugUtils卡包会员配置", config);
    return config;
  }
}
