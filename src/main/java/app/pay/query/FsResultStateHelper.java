/*
 * Drives the front screen through a payment-result query. noteQueryIn enters the query scene.
 * notifyPayResult switches to the result scene, maps the result code to a front-screen state and
 * an EventBus post, then arms a five-second timer. When the timer fires, noteQueryOut leaves the
 * scenes and clears face data. The shared singleton keeps resultNoted, queryInFlag and the lazily
 * created handler between these calls, so they must all run on the same instance.
 */
package app.pay.query;

import android.content.Intent;
import android.os.Handler;

import d.d.v.a1.event.DataIntentFactory;
import app.device.util.ThreadManager;
import app.event.EventBus;
import app.event.ResultEvent;
import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import d.d.v.frontscreen.model.FaceUserInfo;
import d.d.v.frontscreen.model.FrontScreenState;
import d.d.v.log.XlogHelper;
import app.pay.result.PayResultSuccessViewParams;

/**
 * 支付结果状态辅助类
 */
public class FsResultStateHelper {

    /**
     * When false, noteQueryOut also leaves scene 8 and noteQueryIn enters it; noteQueryOut resets
     * it to false after every exit.
     */
    public boolean resultNoted;
    /**
     * Set by the first noteQueryIn and cleared by notifyPayResult, so a second noteQueryIn with no
     * result in between closes the earlier scenes first.
     */
    public boolean queryInFlag = false;

    /**
     * Stays null until the first notifyPayResult creates it on ThreadManager's single-thread
     * looper, so earlier noteQueryIn calls have no timer to cancel.
     */
    public Handler handler;

    public FsResultStateHelper() {
    }

    public static class SingletonHolder {
        public static FsResultStateHelper instance = new FsResultStateHelper();

        public static FsResultStateHelper getInstance() {
            return instance;
        }
    }

    public static FsResultStateHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Posted five seconds after each result; it runs noteQueryOut on the handler's looper thread.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            noteQueryOut();
        }
    };

    public void noteQueryOut() {
        XlogHelper.logDebug("FsResultStateHelper", "noteQueryOut: " + resultNoted);
        if (!resultNoted) {
            FrontScreenIpcCenter.getInstance().noteSceneOutByCode(8);
        }
        FrontScreenIpcCenter.getInstance().noteSceneOutByCode(5);
        FrontScreenIpcCenter.getInstance().noteFaceData(FaceUserInfo.EMPTY);
        resultNoted = false;
    }

    public void noteQueryIn() {
        XlogHelper.logDebug("FsResultStateHelper", "noteQuerytIn: " + resultNoted);
        if (!queryInFlag) {
            queryInFlag = true;
        } else {
            noteQueryOut();
        }
        // Cancels a pending timeout from an earlier result so it cannot leave the scene that is
        // being entered now.
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
        FrontScreenIpcCenter.getInstance().noteSimpleState(1);
        // 更新场景
        if (!resultNoted) {
            FrontScreenIpcCenter.getInstance().noteSceneInByCode(8, FrontScreenState.cancelEvent);
        }
    }

    /**
     * Maps result codes to screen states. Code 1 sets result state 2 and posts 20007 with a
     * ResultEvent intent, or 20008 with 17 when params is null. Code 0 only sets simple state 1.
     * Codes 2, 3 and 4 set simple states 5, 4 and 3 and post data intents 16, 15 and 14. Any other
     * code is only logged. Every call ends by restarting the timeout.
     */
    public void notifyPayResult(int resultCode, PayResultSuccessViewParams params) {
        FrontScreenIpcCenter.getInstance().noteSceneInByCode(5, FrontScreenState.scanEvent);
        FrontScreenIpcCenter.getInstance().noteSceneOutByCode(4);
        FrontScreenIpcCenter.getInstance().noteSceneOutByCode(8);
        queryInFlag = false;
        // 更新屏幕状态
        boolean showDialog = false;
        // 1: 支付成功
        if (resultCode == 1) {
            // Defaults are used when params is null; for example, code 1 with null params sends
            // noteResultState(2, -1, -1) and the 20008/17 post instead of the dialog event.
            int totalAmount = -1;
            int realPayAmount = -1;
            String merchantName = "";
            String tradeId = "";
            if (params != null) {
                totalAmount = params.getTotalFee();
                realPayAmount = params.getDiscountFee();
                merchantName = params.getMerchantName();
                tradeId = params.getTransactionId();
                showDialog = true;
            }
            FrontScreenIpcCenter.getInstance().noteResultState(2, totalAmount,
                    realPayAmount);
            if (showDialog) {
                ResultEvent event = new ResultEvent();
                event.totalFee = totalAmount;
                event.merchantName = merchantName;
                event.transactionId = tradeId;
                Intent dataIntent = ResultEvent.toIntent(event);
                EventBus.getInstance().post("MiniAppCom-Worker", 20007,
                        dataIntent);
            } else {
                EventBus.getInstance().post("MiniAppCom-Worker", 20008,
                        17);
            }
        } else if (resultCode == 0) {
            FrontScreenIpcCenter.getInstance().noteSimpleState(1);
        } else if (resultCode == 2) {
            FrontScreenIpcCenter.getInstance().noteSimpleState(5);
            EventBus.getInstance().post("MiniAppCom-Worker", 20008, DataIntentFactory.createDataIntent(16));
        } else if (resultCode == 3) {
            FrontScreenIpcCenter.getInstance().noteSimpleState(4);
            EventBus.getInstance().post("MiniAppCom-Worker", 20008, DataIntentFactory.createDataIntent(15));
        } else if (resultCode == 4) {
            FrontScreenIpcCenter.getInstance().noteSimpleState(3);
            EventBus.getInstance().post("MiniAppCom-Worker", 20008, DataIntentFactory.createDataIntent(14));
        } else {
            XlogHelper.logErrorTrace("FsResultStateHelper", "Pay Result State Error", new RuntimeException());
        }
        // 防止后台异常，界面一直停留在此页面, 启动退出计时器
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        } else {
            handler = new Handler(ThreadManager.getInstance().getSingleThreadLooper());
        }
        handler.postDelayed(timeoutTask, 5 * 1000);// 默认五秒
    }
}
