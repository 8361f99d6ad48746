package com.tencent.belvelio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.AppRuntimeWrapper;
import app.channel.ChannelUtils;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.device.util.AppGlobal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs package install and full-removal broadcasts and, in release builds, reports them through
 * ChainReporter.
 */
public class AppInstallReceiver extends BroadcastReceiver {
    private static final String TAG = "AppInstallReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        XlogHelper.logInfo(TAG, "onReceive in");
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String data = intent.getDataString();
            if (intent.getDataString() == null) {
                return;
            }
            String baseInfoStr = AppRuntimeWrapper.getInstance().getBaseInfoString();
            // If the base info string is not valid JSON, data stays the bare package data string,
            // and that is what gets logged and reported.
            try {
                JSONObject jsonObject = new JSONObject(baseInfoStr);
                jsonObject.put("packageName", data);
                data = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XlogHelper.logInfo(TAG, "ACTION_PACKAGE_ADDED :" + data);

            // Only release builds report. Other build types only log the event.
            boolean isRelease = "release".equalsIgnoreCase(ChannelUtils.getBuildType(AppGlobal.getContext()));
            if (isRelease) {
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setFullInfo("faceapp.system.systemcheck",
                        "",
                        271378478,
                        2,
                        "",
                        0L,
                        "face_run");
                reporter.setExtKey2(data);
                reporter.reportAsync();
            }
        }
        // An intent has a single action, so at most one of the two branches runs.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
            if (intent.getDataString() == null) {
                return;
            }
            String data = intent.getDataString();
            String baseInfoStr = AppRuntimeWrapper.getInstance().getBaseInfoString();
            try {
                JSONObject jsonObject = new JSONObject(baseInfoStr);
                jsonObject.put("packageName", data);
                data = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            XlogHelper.logInfo(TAG, "ACTION_PACKAGE_FULLY_REMOVED :" + data);
            // Only removals flagged as replacing are reported, with a "replace: " prefix. Plain
            // removals are only logged.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (!replacing) {
                XlogHelper.logInfo(TAG, "remove apk");
            } else {
                XlogHelper.logInfo(TAG, "replace apk");
                boolean isRelease = "release".equalsIgnoreCase(ChannelUtils.getBuildType(AppGlobal.getContext()));
                if (isRelease) {
                    ChainReporter reporter = ChainReporter.newInstance();
                    reporter.setFullInfo("faceapp.system.systemcheck",
                            "",
                            271378478,
                            2,
                            "",
                            0L,
                            "face_run");
                    reporter.setExtKey2("replace: " + data);
                    reporter.reportAsync();
                }
            }
        }
    }
}
