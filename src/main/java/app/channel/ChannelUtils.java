/*
 * Reads distribution details for the running app and shows a warning banner on beta builds.
 * getBuildType reads a build-type string from the app's manifest meta-data. addBetaTips uses that
 * string to decide whether to attach a red text view to an activity's content view, and
 * addBetaTipsSafe wraps that call so failures are only logged. getChannel separately parses a
 * CHANNEL= line from the channel.ini asset and caches a found value in a static field shared by
 * all callers.
 */
package app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;
import app.resources.DimenRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelUtils {
    /**
     * Filled only when getChannel matches a line with a non-empty value; while it stays empty,
     * every call rereads the asset.
     */
    private static String channel = "";

    /**
    * 获取编译构建的产物版本
    */
    public static String getBuildType(Context context) {
        String buildType = "";
        try {
            //获取buildType
            PackageManager packageManager = context.getPackageManager();
            // The lookup uses AppGlobal.getPackageName(), but the meta-data key below is built
            // from context.getPackageName(); the two names need not be equal.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(AppGlobal.getPackageName(), PackageManager.GET_META_DATA);
            // getString yields null when the key is absent, so callers can get null as well as an
            // empty string.
            buildType = appInfo.metaData.getString(context.getPackageName() + ".buildtype");
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is caught here; in that case the result stays the empty
            // string set above.
            XlogHelper.logDebug("ChannelUtils", "getBuildType exception:", e);
        }
        return buildType;
    }


    /**
     * 获取channel标识
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // Default used when no line matches or the asset cannot be read; it is never stored in the
        // cache.
        String result = "normal";
        //正则表示式
        Pattern pattern = Pattern.compile("^CHANNEL=(.*)");
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = context.getAssets().open("channel.ini");
            reader = new BufferedReader(new InputStreamReader(is));
            while (true) {
                String str = reader.readLine();
                if (str == null) {
                    break;
                }
                XlogHelper.logInfo("ChannelUtils", "line : " + str);
                //在这里进行正则表达式的查找
                Matcher matcher = pattern.matcher(str);
                // The pattern is anchored and the first matching line wins: "CHANNEL=store1" gives
                // "store1", and everything after the first '=' is kept, including trailing spaces.
                if (matcher.find()) {
                    result = matcher.group(1);
                    channel = result;
                    break;
                }
            }
            reader.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If the match succeeded but a close call above threw, this call returns "normal"
            // while the cache already holds the matched value, so the next call returns that
            // value.
            result = "normal";
        } finally {
            // The finally block closes both streams on every path, including an exception thrown
            // before the explicit closes.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 添加beta版本标识
     * @param activity
     */
    public static void addBetaTipsSafe(Activity activity, int id) {
        // A null activity is ignored silently.
        if (activity == null){
            return;
        }
        // Any exception from addBetaTips is logged rather than rethrown to the caller.
        try {
            addBetaTips(activity, id);
        } catch (Exception e) {
            XlogHelper.logError("ChannelUtils", e);
        }
    }

    /**
     * 添加beta版本标识
     * @param activity
     */
    public static void addBetaTips(Activity activity, int id) {
        // The build type is looked up again on every call; it is not cached.
        String buildType = ChannelUtils.getBuildType(AppGlobal.getContext());
        XlogHelper.logInfo("addBetaTips", "buildType = " + buildType);
        // Only the exact value "beta_release" shows the banner; any other value, empty or null,
        // leaves the layout untouched and does not hide an existing banner.
        if (TextUtils.equals(buildType, "beta_release")) {
            //在contentView设置文字
            ViewGroup vGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            // The caller's id marks the banner, so repeated calls on the same activity reuse one
            // view instead of stacking copies.
            TextView betaView = vGroup.findViewById(id);
            if (betaView == null) {
                betaView = new TextView(AppGlobal.getContext());
                betaView.setId(id);
                betaView.setText("测试版本，请勿用于正式收银！");
                // The dimension is already resolved to pixels, so the px unit keeps it from being
                // scaled a second time.
                betaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppGlobal.getContext().getResources().getDimensionPixelOffset(DimenRes.wx65dp));
                betaView.setTypeface(Typeface.DEFAULT_BOLD);
                betaView.setTextColor(Color.parseColor("#ffff0101"));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                layoutParams.topMargin = AppGlobal.getContext().getResources().getDimensionPixelOffset(DimenRes.wx300dp);
                vGroup.addView(betaView, layoutParams);
                XlogHelper.logDebug("ChannelUtils", "activity create beta view, id:" + id);
            } else {
                // Shows the banner again if something else has hidden it.
                betaView.setVisibility(View.VISIBLE);
            }
        }
    }

}
