/*
 * Debug screen for switching the network environment. It shows the face-side environment, the IoT
 * link environment and the domain cloud config, and lets the user pick env 0 or 1 through two
 * mutually exclusive checkboxes. On confirmation it writes the choice through FaceDebugEnv, clears
 * the product id, and then either kills the process or warns the user to reboot. The static
 * customized flag, set by start, decides the title, which views are visible, and whether the typed
 * route value or a hash of the device serial is stored. currentEnv is the shared selection: the
 * checkbox listeners and onClick write it, and the reboot dialog reads it.
 */
package com.tencent.belvelio.support.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tencent.belvelio.KeyWrapper;
import com.tencent.belvelio.iot.sdk.IoTManager;

import app.session.BaseActivity;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import d.d.v.domainwatch.config.CloudConfigManager;
import d.d.v.domainwatch.config.DomainCloudConfig;
import env.domain.preset.ServerDomainUtil;
import app.device.control.IoTNativeInterface;
import app.resources.drawable2.AppStrings;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.StringResources;
import app.resources.drawable2.ViewIds;
import app.device2.FaceDebugEnv;
import app.device2.TorroVexSyncHelper;
import app.util.ProcessUtils2;
import app.dialog.ConfirmDialog;
import app.ui.dialog.TipsDialog;
import pay.toast.ToastWrapper;

public class NetSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Selected target environment. It starts as the stored env, but initViews overwrites it with 0
     * or 1 when it pre-checks a checkbox.
     */
    public int currentEnv = FaceDebugEnv.getEnv();
    public CheckBox defaultNetCheckBox, betaNetCheckBox;
    /**
     * Static, so the value set by the last start call applies to every instance until start runs
     * again; it is false unless start set it.
     */
    public static boolean customized;
    public Button netModeButton;
    public RadioButton uinRadioButton;
    public Button resetButton;
    public EditText netModeEdit;
    public RelativeLayout betaTextLayout;
    public RelativeLayout betaSwitchLayout;

    public TextView defaultStateText, envInfoText;

    @Override
    public boolean shouldApplyThemeBar() {
        return true;
    }
    @Override
    public boolean shouldHideSystemUi() {
        return false;
    }
    @Override
    public boolean shouldEnableHomeButton() {
        return true;
    }

    /**
     * Builds the status line for an env code: 0 gives production plus the server domain type, 1
     * gives beta plus its uin or proxy-ip route, 2 gives gamma, and anything else gives none. On a
     * non-debug build it returns the unsupported message whatever env is, so env 1 also yields
     * that message.
     */
    public final String getEnvName(int env) {
        if (!FaceDebugEnv.isDebugBuild()) {
            return "当前版本不是Debug版本，不支持切换环境！";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("当前环境：");
        if (env == 0) {
            builder.append("正式环境(IDC)");
            builder.append("域名: " + ServerDomainUtil.getDomainType().toString());
        } else if (env == 2) {
            builder.append("995(GAMMA)");
        } else if (env == 1) {
            builder.append("993(BETA)");
            builder.append("\n");
            if (FaceDebugEnv.isBetaUseUin()) {
                builder.append("使用uin路由: ");
                builder.append(FaceDebugEnv.getBetaUin());
            } else {
                builder.append("使用rtx路由: ");
                builder.append(FaceDebugEnv.getBetaProxyIp());
            }
        } else {
            builder.append("无");
        }
        return builder.toString();
    }

    /**
     * Builds multi-line diagnostic text: the FaceDebugEnv values as one JSON object, then the IoT
     * link env or a placeholder when the IoT manager is not activated, then the cloud config
     * counters when a config exists, and last the IoT domain. It returns an empty string on
     * non-debug builds, so nothing is shown there.
     */
    public final String buildEnvInfo() {
        if (!FaceDebugEnv.isDebugBuild()) {
            return "";
        }

        JsonObject obj = new JsonObject();
        obj.addProperty("env", FaceDebugEnv.getEnv());
        obj.addProperty("beta_ip", FaceDebugEnv.getBetaIp());
        obj.addProperty("beta_proxy_ip", FaceDebugEnv.getBetaProxyIp());
        obj.addProperty("beta_uin", FaceDebugEnv.getBetaUin());
        obj.addProperty("beta_use_uin", FaceDebugEnv.isBetaUseUin());

        StringBuilder builder = new StringBuilder();
        builder.append("人脸 Env: ");
        builder.append("\n");
        builder.append(obj.toString());
        builder.append("\n");

        if (IoTManager.getInstance().isActivated()) {
            String env = IoTManager.getInstance().getLinkApi().getEnv().getData();
            builder.append("IoTService Env: ");
            builder.append("\n");
            builder.append(env);
        } else {
            builder.append("IoTService Env: ");
            builder.append("\n");
            builder.append("没有IoTService");
        }

        DomainCloudConfig config = CloudConfigManager.getInstance().getConfig();
        if (config != null) {
            builder.append("\n");
            builder.append("Config: ");
            builder.append("ForceDomain: ");
            builder.append(config.getForceDomain());
            builder.append(", EnableDetect: ");
            builder.append(config.getEnableDetect());
            builder.append(", LimitTimes: ");
            builder.append(config.getLimitTimes());
            builder.append(", CheckSuccessTimes: ");
            builder.append(config.getCheckSuccessTimes());
            builder.append(", CheckFailTimes: ");
            builder.append(config.getCheckFailTimes());
        }

        // The domain lookup is not gated on isActivated, so any exception it throws is caught and
        // reported as unknown instead of ending the method.
        try {
            String domain = IoTManager.getInstance().getLinkApi().getDomain().getData();
            builder.append("\nIoTService当前域名: " + domain);
        } catch (Exception e) {
            builder.append("\nIoTService当前域名: " + "未知");
        }

        return builder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_net_setting);
        this.setTitle("网络切换");

        // customized is read once here to pick the title, so start must have set it before launch.
        if (customized) {
            this.setTitle("网络切换（自定义）");
        }

        initViews();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event){
        // Returning true consumes the delete key's release, so super.onKeyUp never sees it; other
        // keys go through as usual.
        if(keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public final void initViews() {
        defaultNetCheckBox = (CheckBox) findViewById(ViewIds.checkbox_net_mode_default);
        betaNetCheckBox = (CheckBox) findViewById(ViewIds.checkbox_net_mode_beta);
        netModeEdit = findViewById(ViewIds.net_mode_edittext);
        netModeButton = findViewById(ViewIds.net_mode_button);
        resetButton = findViewById(ViewIds.resettid);
        betaTextLayout = (RelativeLayout) findViewById(ViewIds.beta_text);
        betaSwitchLayout = (RelativeLayout) findViewById(ViewIds.beta_text_switch);
        defaultStateText = findViewById(ViewIds.net_state_default_txt);
        envInfoText = findViewById(ViewIds.net_state_env_info_txt);
        uinRadioButton = findViewById(ViewIds.rb_uin);

        defaultNetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check acts: checking one box unchecks the other and sets the env.
                // Unchecking leaves currentEnv as it was, so both boxes can end up unchecked with
                // the last choice still stored.
                if (isChecked) {
                    betaNetCheckBox.setChecked(false);
                    currentEnv = 0;
                }
            }
        });
        betaNetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultNetCheckBox.setChecked(false);
                    currentEnv = 1;
                }
            }
        });

        netModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirm dialog; the env and route value are written only if the user
                // confirms there.
                showRebootConfirmDialog("需要重启切换环境");
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

        // On non-debug builds this button stays disabled, matching getEnvName's unsupported
        // message.
        if (!FaceDebugEnv.isDebugBuild()) {
            netModeButton.setEnabled(false);
        }

        // Runs after the listeners are attached, so this check also sets currentEnv: 1 when debug
        // trace is on, otherwise 0.
        if (FaceDebugEnv.isDebugTraceEnabled()) {
            betaNetCheckBox.setChecked(true);
        } else {
            defaultNetCheckBox.setChecked(true);
        }

        refreshEnvInfo();

        // If FaceDebugEnv reports a mismatch, the reboot dialog opens at once and offers to
        // rewrite the env from the current selection.
        if (!FaceDebugEnv.isEnvMatched()) {
            showRebootConfirmDialog("环境异常，重启恢复");
        }

        // Outside customized mode the reset button and beta route views are hidden, and the reboot
        // path stores the serial-number hash instead of the typed value.
        if (!customized) {
            resetButton.setVisibility(View.GONE);
            betaTextLayout.setVisibility(View.GONE);
            betaSwitchLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Asks before clearing the device identity data, passing an empty error code and a null
     * listener for the feedback slot. Cancel dismisses and toasts; confirm clears the tid file and
     * key tag through the IoT link API, toasts, then dismisses.
     */
    public final void showClearDialog() {
        final ConfirmDialog dialog = new  ConfirmDialog(this);

        String content = AppStrings.getString(StringResources.retry_do_factory_check_after_clear);
        String button1 = "重新";
        String button2 = "确认吗？";
        String errCode = "";

        dialog.showWithFeedbackAndErrCode(errCode, null, content, button1, button2,
                new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        ToastWrapper.makeToast(NetSettingActivity.this, StringResources.canceled, Toast.LENGTH_LONG).show();
                    }
                }, new TipsDialog.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        IoTManager.getInstance().getLinkApi().clearTidFile();
                        IoTManager.getInstance().getLinkApi().clearIlinkKeyTag();
                        ToastWrapper.makeToast(NetSettingActivity.this, StringResources.use_in_factory_test, Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                }
        );
    }


    /**
     * Chooses the status text. With the IoT manager activated it compares the face env with the
     * IoT env: equal gives that env's name, a negative IoT env gives the version-too-low text, and
     * any other difference gives the abnormal-env text. For example, env 1 with IoT env -1 shows
     * the version message. Without activation the face env name is shown as is.
     */
    public final void refreshEnvInfo() {
        final int env = FaceDebugEnv.getEnv();
        final int driEnv = FaceDebugEnv.getIoTEnv();
        String state = getEnvName(env);
        String txt;
        if (IoTManager.getInstance().isActivated()) {
            // 检测IoTService环境和人脸环境一致
            if (env == driEnv) {
                txt = getEnvName(driEnv);
            } else {
                if (driEnv < 0) {
                    txt = "IoTService版本过低，暂不支持切换";
                } else {
                    txt = "环境异常，重新设置可以尝试恢复。";
                }
            }
        }else {
         txt = state;
        }
        defaultStateText.setText(txt);
        String envInfo = buildEnvInfo();
        envInfoText.setText(envInfo);
        // The field is prefilled with whichever route value is active, so confirming without
        // typing keeps the current route.
        if (FaceDebugEnv.isBetaUseUin()) {
            netModeEdit.setText(FaceDebugEnv.getBetaUin());
        } else {
            netModeEdit.setText(FaceDebugEnv.getBetaProxyIp());
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the default row or checkbox id to env 0 and the beta ones to env 1; a null view or
        // any other id leaves currentEnv unchanged.
        if (view == null) {
            return;
        }
        if (view.getId() == ViewIds.net_mode_default_layout
                || view.getId() == ViewIds.checkbox_net_mode_default) {
            currentEnv = 0;
        } else if (view.getId() == ViewIds.net_mode_beta_layout
                || view.getId() == ViewIds.checkbox_net_mode_beta) {
            currentEnv = 1;
        }
    }

    /**
     * Sets the static customized flag before starting, so the new screen reads it in onCreate and
     * initViews. A non-activity context needs FLAG_ACTIVITY_NEW_TASK, because Android will not
     * start an activity from outside a task without it.
     */
    public static void start(Context context, boolean c) {
        customized = c;
        Intent intent = new Intent(context, NetSettingActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final boolean isValidInput(String in) {
        if (TextUtils.isEmpty(in)) return false;
        int len = in.length();
        for (int i = 0; i < len; i++) {
            char ch = in.charAt(i);
            // 只允许 ASCII 可见字符和制表符
            if ((ch <= 0x1F && ch != 0x09) || (ch >= 0x7F)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a dialog with the given text. The first button only dismisses; the second validates
     * the route field, writes the env and ends or flags the process.
     */
    public final void showRebootConfirmDialog(String content) {
        final ConfirmDialog dialog = new  ConfirmDialog(this);

        String button1 = "回退重新设置";
        String button2 = "确认并重启";
        String errCode = "";

        dialog.showWithFeedbackAndErrCode(errCode, null, content, button1, button2,
            new TipsDialog.ClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            },
            new TipsDialog.ClickListener() {
                @Override
                public void onClick(View view) {
                    // The radio button and text are read at click time, not when the dialog
                    // opened, so edits made while the dialog is shown are used.
                    boolean isByUin = uinRadioButton.isChecked();
                    String input = netModeEdit.getText().toString();
                    // Invalid input only shows a toast and nothing is written; the dialog is still
                    // dismissed below.
                    if (!isValidInput(input)) {
                        ToastWrapper.makeToast(NetSettingActivity.this, StringResources.please_input_router_values, Toast.LENGTH_LONG).show();
                    } else {
                        // 重设环境，清除唯一标识，重启进程
                        if (isCustomized()) {
                            FaceDebugEnv.updateEnv(getCurrentEnv(NetSettingActivity.this), isByUin, input);
                        }
                        else {
                            int uin = KeyWrapper.getInstance().getHash(DeviceUtils.getSerialNumber());
                            FaceDebugEnv.updateEnv(getCurrentEnv(NetSettingActivity.this), false, String.valueOf(uin));
                        }
                        // Cleared after the env is written and before the process is killed.
                        IoTNativeInterface.clearProductId();
                        // When the IoT manager is activated, the process is not killed here; a
                        // toast asks for a manual reboot only if TorroVexSyncHelper reports no
                        // sync. Otherwise killSelf ends the process right away.
                        if (IoTManager.getInstance().isActivated()) {
                            if (!TorroVexSyncHelper.isTorroVexSynced(AppGlobal.getContext()))
                                ToastWrapper.makeToast(NetSettingActivity.this, StringResources.reboot_fail_please_manual_reboot, Toast.LENGTH_LONG).show();
                        } else {
                            ProcessUtils2.killSelf();
                        }
                    }
                    // Runs on both branches, so the dialog closes even after the invalid-input
                    // toast.
                    dialog.dismiss();
                }
            }
        );
    }

    /**
     * The static helpers from here down take the activity explicitly and expose its fields and
     * dialogs; setCurrentEnv returns the value it stored.
     */
    public static boolean isCustomized() {
        return NetSettingActivity.customized;
    }

    public static EditText getNetModeEdit(NetSettingActivity activity) {
        return activity.netModeEdit;
    }

    public static boolean checkInputValid(NetSettingActivity activity, String input) {
        return activity.isValidInput(input);
    }

    public static void showRebootTip(NetSettingActivity activity, String str) {
        activity.showRebootConfirmDialog(str);
    }

    public static void showFactoryCheckDialog(NetSettingActivity activity) {
        activity.showClearDialog();
    }

    public static CheckBox getDefaultNetCheckBox( NetSettingActivity activity) {
        return activity.defaultNetCheckBox;
    }

    public static CheckBox getBetaNetCheckBox( NetSettingActivity activity) {
        return activity.betaNetCheckBox;
    }

    public static int getCurrentEnv(NetSettingActivity activity) {
        return activity.currentEnv;
    }

    public static int setCurrentEnv( NetSettingActivity activity, int env) {
        activity.currentEnv = env;
        return env;
    }

    public static RadioButton getUinRadioButton(NetSettingActivity activity) {
        return activity.uinRadioButton;
    }
}
