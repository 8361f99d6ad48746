/*
 * Caches the latest face-login member result and lets checkMemberUsable decide whether it may be
 * used for a given openId. setMemberResult stores a result and restarts a CountDownManager
 * countdown; when it ends, onFinish marks the result expired but keeps it. Every access to
 * memberResult and expired goes through localLock, except the read in getMemberResult.
 */
package app.device.control;

import android.text.TextUtils;

import app.device2.CountDownManager;
import app.face.model.FaceSessionParams;
import d.d.v.log.XlogHelper;

public class MemberResultManager implements CountDownManager.CountDownListener {

    public static class SingletonHolder {
        public static final MemberResultManager INSTANCE = new MemberResultManager();


        public static MemberResultManager getInstance() {
            return INSTANCE;
        }
    }

    public static MemberResultManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public final Object localLock = new Object();

    public FaceSessionParams memberResult;

    /**
     * Starts true; only setMemberResult clears it, and an expiry sets it back while memberResult
     * stays cached.
     */
    public boolean expired = true;

    /**
     * Adds this as a client only once, then resets before starting, so each new result gets the
     * full countdown of 50 rather than whatever remained.
     */
    public final void registerCountdown() {
        if (!CountDownManager.getInstance().containsClient(this)) {
            CountDownManager.getInstance().addClient(this);
        }
        CountDownManager.getInstance().resetCountDown(this);
        CountDownManager.getInstance().startCountDown(this, 50);
    }

    /**
     * Pauses this client's countdown if it is registered; called on every clear so that an expired
     * or removed result stops counting.
     */
    public final void scheduleExpiry() {
        if (CountDownManager.getInstance().containsClient(this)) {
            CountDownManager.getInstance().pauseCountDown(this, true);
        }
    }

    @Override
    public void onProgress(int minute, int second) {
        XlogHelper.logInfo("MemberResultManager", "[onCountDown] cur = " +
                minute + " total = " + second);
    }

    @Override
    public void onFinish() {
        XlogHelper.logInfo("MemberResultManager", "[timesUp] time to clear face login result");
        clearMemberResult(true);
    }

    /**
     * result must not be null, since toString is called on it before the lock.
     */
    public void setMemberResult(FaceSessionParams result) {
        XlogHelper.logInfo("MemberResultManager", "[setMemberResult] " + result.toString());
        synchronized (localLock) {
            memberResult = result;
            expired = false;
            //启动倒计时
            registerCountdown();
        }
    }

    /**
     * Unlocked read that returns the cached result even after expiry, because expiry only sets the
     * flag.
     */
    public FaceSessionParams getMemberResult() {
        return memberResult;
    }


    /**
     * expire=true keeps the result but marks it expired; expire=false drops the result and leaves
     * the flag unchanged, after which checkMemberUsable reports the missing result first.
     */
    public void clearMemberResult(boolean expire) {
        XlogHelper.logInfo("MemberResultManager", "[clearMemberResult] clearOnExp " + expire);
        synchronized (localLock) {
            if (expire) {
                expired = true;
            } else {
                memberResult = null;
            }
            scheduleExpiry();
        }
    }

    /**
     * Checks run in a fixed order and return the first failing code; e.g. a cached result with
     * state 1 and subOpenId a, checked against b, returns OPENID_NOT_MATCH. An empty oriOpenId is
     * rejected before the lock.
     */
    public String checkMemberUsable(String oriOpenId) {
        XlogHelper.logInfo("MemberResultManager", "[ableToUseFaceCode]");
        if (TextUtils.isEmpty(oriOpenId)) {
            return "OPENID_NOT_MATCH";

        }

        synchronized (localLock) {
            if (memberResult == null) {
                XlogHelper.logErrorMessage("MemberResultManager", "[ableToUseMemberResult] no cached ");
                return "GET_MEMBER_INFO_FAIL_ERROR";
            } else if (expired) {
                XlogHelper.logErrorMessage("MemberResultManager", "[ableToUseMemberResult] is exp!");
                return "MEMBER_INFO_EXP_ERROR";
            }
            if (memberResult.getState() == 0) {
                XlogHelper.logInfo("MemberResultManager", "[ableToUseMemberResult] Has not ConfigMember");
                return "NOT_CONFIG_MEMBER_ERROR";
            }

            if (!TextUtils.equals(memberResult.getSubOpenId(), oriOpenId)) {
                XlogHelper.logInfo("MemberResultManager", "[ableToUseMemberResult] openid wrong");
                return "OPENID_NOT_MATCH";
            }
            if (memberResult.getState() == 0) {
                XlogHelper.logInfo("MemberResultManager", "[ableToUseMemberResult] Has not ConfigMember");
                return "NOT_CONFIG_MEMBER_ERROR";
            }
        }
        return "SUCCESS";
    }


    @Override
    public String getTag() {
        return "MemberResultManager";
    }
}
