/*
 * Holds one signed command that a delay queue can order by its execution time, with all times kept
 * as epoch seconds. getDelay and compareTo rank commands by how far executeTime lies ahead, so the
 * one due soonest comes first. verify requires the key fields to be set and checks signature
 * against the newline-joined text from buildSignText using a fixed public key. After construction
 * only info, infoSeq and sent change: updateInfo moves info forward by state order and bumps
 * infoSeq on each accepted update.
 */
package com.tencent.belvelio.iotservice.cmd.model;

import android.text.TextUtils;

import app.log2.LogFacade;
import iot.cmdinfo.CmdInfo;
import iot.cmd.CmdStates;
import iot.cmd.CmdUtils;
import app.auth2.AuthManager;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 简单命令模型
 */
public class CmdModel implements Delayed {
    /**
     * 命令ID
     */
    public final String cmdId;
    /**
     * 命令名字
     */
    public final String cmdName;
    /**
     * 命令类型
     */
    public final Type type;
    /*
    命令的内容
     */
    public final String content;
    /**
     * 命令发送至的目标AppId
     */
    public final String targetAppId;
    /**
     * 命令创建时间
     */
    public final long createTime;
    /**
     * 命令执行时间
     */
    public final long executeTime;
    /**
     * 命令过期时间
     */
    public final long expireTime;
    /**
     * 命令信息序号
     */
    public final AtomicInteger infoSeq;
    /**
     * 命令签名
     */
    public final String signature;
    /**
     * 命令状态信息
     */
    public CmdInfo info;
    /**
     * 命令是否已经发送
     */
    public boolean sent;

    /**
     * @param cmdId         命令ID
     * @param cmdName       命令名
     * @param type          命令类型
     * @param content       命令内容
     * @param targetAppId   命令目标App ID
     * @param createTime    创建时间
     * @param executeTime   执行时间
     * @param expireTime    过期时间
     * @param signature     命令签名
     * @param infoSeq       命令状态Seq
     * @param info          命令状态
     */
    public CmdModel(String cmdId,
                    String cmdName,
                    Type type,
                    String content,
                    String targetAppId,
                    long createTime,
                    long executeTime,
                    long expireTime,
                    String signature,
                    int infoSeq,
                    CmdInfo info
    ) {
        this.cmdId = cmdId;
        this.cmdName = cmdName;
        this.type = type;
        this.content = content;
        this.targetAppId = targetAppId;
        this.createTime = createTime;
        this.executeTime = executeTime;
        this.expireTime = expireTime;
        this.signature = signature;
        // The seq is atomic because updateInfo increments it on every accepted state change, and
        // getInfoSeq reads it as a plain int.
        this.infoSeq = new AtomicInteger(infoSeq);
        // A null info falls back to CmdInfo.INIT, so updateInfo always has a current state to
        // compare against.
        this.info = (info == null) ? CmdInfo.INIT : info;
    }

    public String getContent() {
        return content;
    }

    public String getCmdId() {
        return cmdId;
    }

    public CmdInfo getInfo() {
        return info;
    }

    public int getInfoSeq() {
        return infoSeq.intValue();
    }

    public String getCmdName() {
        return cmdName;
    }

    /**
     * Field order and the trailing newline after each field must match the text the signer used,
     * or verify fails. A null field is appended as the text "null". The raw targetAppId is used
     * here, not the package name that getTargetAppId returns.
     */
    public final String buildSignText() {
        return new StringBuilder()
                .append(cmdId).append('\n')
                .append(cmdName).append('\n')
                .append(executeTime).append('\n')
                .append(content).append('\n')
                .append(targetAppId).append('\n')
                .toString();
    }

    /**
     * Returns a package name looked up through AuthManager, not the stored id; an empty or null id
     * gives "" without any lookup.
     */
    public String getTargetAppId() {
        if (TextUtils.isEmpty(targetAppId)) {
            return "";
        }
        return AuthManager.getInstance().getPackageName(targetAppId);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // All command times are epoch seconds, so the current millisecond clock is divided by
        // 1000. The result is positive while executeTime is still ahead, given in the caller's
        // unit (DelayQueue asks in nanoseconds).
        return unit.convert(executeTime - System.currentTimeMillis() / 1000, TimeUnit.SECONDS);
    }

    public Type getType() {
        return type;
    }

    public boolean getSent() {
        return sent;
    }

    /**
     * Strict less-than: a command whose expireTime equals the current second is not yet expired.
     */
    public boolean isExpired() {
        return (expireTime < System.currentTimeMillis() / 1000);
    }

    /**
     * executeTime and content are not checked for presence here, but they are still covered by the
     * signature. The check fails on any missing field before any signature work is done.
     */
    public boolean verify() {
        if (
                TextUtils.isEmpty(cmdId)
                        || TextUtils.isEmpty(cmdName)
                        || TextUtils.isEmpty(targetAppId)
                        || createTime == 0
                        || expireTime == 0
                        || TextUtils.isEmpty(signature)
        ) {
            LogFacade.error("Cmd", "field error");
            return false;
        }

        //verify signature
        boolean result = CmdUtils.verifySignature(buildSignText(), signature, CmdStates.IoTKeys.publicKey);
        if (!result) {
            LogFacade.error("Cmd", "verify failed");
            return false;
        }

        return true;
    }
    public String toShortString(){
        return "Cmd{" +
                "Id=" + cmdId +
                ", Name='" + cmdName;
    }

    @Override
    public String toString() {
        return "Cmd{" +
                "Id='" + cmdId + '\'' +
                ", Name='" + cmdName + '\'' +
                ", Type=" + type +
                ", TargetAppId='" + targetAppId + '\'' +
                ", CreateTime=" + CmdUtils.formatTime(createTime * 1000L) +
                ", ExecuteTime=" + CmdUtils.formatTime(executeTime * 1000L) +
                ", ExpireTime=" + CmdUtils.formatTime(expireTime * 1000L) +
                ", InfoSeq=" + infoSeq +
                ", Info=" + info +
                '}';
    }

    /**
     * Returns false and leaves the command untouched for a null info, a null state, or a state
     * that would move backwards.
     */
    public boolean updateInfo(CmdInfo info) {
        if (info == null || info.getState() == null) {
            return false;
        }
        // Equal ordinals pass, so the same state can be applied again and still bumps infoSeq. For
        // example, with the current state at ordinal 2, an update at ordinal 1 is refused and one
        // at ordinal 2 or 3 is accepted.
        if (info.getState().ordinal() < this.info.getState().ordinal()) {
            return false;
        }
        infoSeq.incrementAndGet();
        this.info = info;
        return true;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public static enum Type {
        DATA, CONTROL;

        /**
         * This overloads the enum's built-in valueOf(String) for numeric codes: 2 maps to CONTROL,
         * and every other value, 0 and 1 included, maps to DATA.
         */
        public static Type valueOf(int value) {
            switch (value) {
                case 2:
                    return CONTROL;
                default:
                    return DATA;
            }
        }
    }

    /**
     * Compares remaining delay in milliseconds, so the earlier executeTime sorts first. Because
     * times are whole seconds, two commands due in the same second compare equal.
     */
    @Override
    public int compareTo(Delayed o) {
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), o.getDelay(TimeUnit.MILLISECONDS));
    }

}
