/*
 * Receives the firmware alarm broadcast and, after a random delay, checks whether an upgrade flow
 * should begin. If the manager is busy or has nothing pending, the check stops; otherwise
 * OTAManager is asked for the install-stage timing. When it reports upgrading, startFlowOta runs
 * with the returned trace id; when it does not, the check is scheduled again with a new random
 * delay, repeating until upgrading or abort.
 */
package ota.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.belvelio.iotservice.ota.constants.OTAConstants;

import app.log2.LogFacade;
import app.thread.ThreadManager;
import d.d.v.w0.switches.IpListSwitch;
import iot.ota.manager.OTAManager;

import java.util.Random;

public class TorroVexReceiver extends BroadcastReceiver {

    public Random random;

    {
        random = new Random();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without the firmware alarm action are ignored.
        if (intent == null ||
                !TextUtils.equals(intent.getAction(), "action.iot.ota.fw.alarm")) {
            LogFacade.debug("SysTorroVexReceiver", "call SysTorroVexReceiver, but action is invalid");
            return;
        }
        LogFacade.debug("SysTorroVexReceiver", "call SysTorroVexReceiver");
        scheduleUpgradeCheck();
    }

    public final void scheduleUpgradeCheck() {
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (SysTorroVexManager.getInstance().shouldAbortFlow()) {
                    return;
                }
                OTAManager.getInstance().requestUpgradeTiming(OTAConstants.CONSTANTS.UpgradeStage.UPGRADE_STAGE_INSTALL,
                        new StatusCallback() {
                            @Override
                            public void onStatus(boolean upgrading, String traceId) {
                                if (upgrading) {
                                    SysTorroVexManager.getInstance().startFlowOta(traceId);
                                } else {
                                    LogFacade.debug("SysTorroVexReceiver", "call handleUpgradeCheck, recycle");
                                    runUpgradeCheck(TorroVexReceiver.this);
                                }
                            }
                        });
            }
        }, randomDelayMillis());
    }

    /**
     * Whole-second random delay: with IpListSwitch enabled the bound is 60 s, giving 0 to 59000
     * ms; otherwise it is 300 s, giving 0 to 299000 ms.
     */
    public final long randomDelayMillis() {
        //随机化
        long end = IpListSwitch.isEnabled() ? 60000L : (300000L);
        end /= 1000;
        int rd = random.nextInt((int) end);
        LogFacade.debug("SysTorroVexReceiver", "call getRandomTime, rd = " + rd);
        //ms
        return rd * 1000;
    }

    public static void runUpgradeCheck(TorroVexReceiver receiver) {
        receiver.scheduleUpgradeCheck();
    }

}
