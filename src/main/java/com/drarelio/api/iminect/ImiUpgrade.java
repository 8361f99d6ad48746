/*
 * Routes upgrade progress, given as raw ints, to a single static listener. It converts them to
 * enums along the way. onUpgradeStepPromptUser maps stepStatus through UpgradeStatus and
 * promptInfo through UpgradeErrCode, then calls the listener if one is set. Unlike the other enums
 * in this package, both fromNative methods throw on unknown codes instead of falling back to a
 * default.
 */
package com.drarelio.api.iminect;

import java.util.NoSuchElementException;

public class ImiUpgrade {

    /**
     * A single static slot: a new listener replaces the previous one, and passing null turns
     * delivery off.
     */
    public static void setUpgradeCheckedListener(UpgradeCheckedListener listener) {
        mUpgradeCheckedListener = listener;
    }

    /**
     * The field is read once into a local, so the null check and the call use the same listener
     * even if it is replaced meanwhile. An unknown stepStatus or promptInfo throws
     * NoSuchElementException from the conversion, before the listener is called.
     */
    public static void onUpgradeStepPromptUser(int stepStatus, float progress, int promptInfo, String token) {
        UpgradeCheckedListener listener = mUpgradeCheckedListener;
        if (listener != null) {
            listener.onUpgradeStepPrompt(UpgradeStatus.fromNative(stepStatus), progress, UpgradeErrCode.fromNative(promptInfo), token);
        }
    }

    public static UpgradeCheckedListener mUpgradeCheckedListener;

    public interface UpgradeCheckedListener {


        void onUpgradeStepPrompt(UpgradeStatus stepStatus, float progress, UpgradeErrCode promptInfo, String token);
    }

    /**
     * Codes run without gaps from 0 to 15, so any value outside that range makes fromNative throw.
     */
    public enum UpgradeStatus {
        IMI_DOWNLOAD_START(0),                              //开始下载
        IMI_DOWNLOADING(1),                                 //下载中
        IMI_DOWNLOAD_SUCCESS(2),                            //下载成功
        IMI_DOWNLOAD_FAILED(3),                             //下载失败

        IMI_UPGRADE_START(4),                               //开始升级
        IMI_UPLOADBLOCK_START(5),                           //开始上传升级包
        IMI_UPLOADBLOCK_UPLOADING(6),                       //上传升级包中
        IMI_UPLOADBLOCK_SUCCESS(7),                         //上传升级包成功
        IMI_UPLOADBLOCK_FAILED(8),                          //上传升级包失败

        IMI_CHECK_START(9),                                 //开始进行校验
        IMI_CHECK_CHECKING(10),                             //进行校验中
        IMI_CHECK_SUCCESS(11),                              //校验成功
        IMI_CHECK_FAILED(12),                               //校验失败
        IMI_UPGRADE_SUCCESS(13),                         // 升级成功
        IMI_UPGRADE_SUCCESS_NEED_REBOOT(14),             // 升级成功，等待重启
        IMI_UPGRADE_FAILED(15)                           //升级失败

        ;

        public final int mValue;
        private UpgradeStatus(int value) {
            mValue = value;
        }
        public static UpgradeStatus fromNative(int nativeValue) {
            for (UpgradeStatus status : UpgradeStatus.values()) {
                if (status.mValue == nativeValue)
                    return status;
            }
            throw new NoSuchElementException();
        }
        public int toNative() {
            return  UpgradeStatus.this.mValue;
        }
    }

    /**
     * Codes run from -11 to 5 with -7 absent, so fromNative(-7) throws, as does any value outside
     * the range.
     */
    public enum UpgradeErrCode {
        IMI_UPGRADEERR_VERSION_NOT_CORRECT(-11),        //版本号错误
        IMI_UPGRADEERR_SN_NOT_CORRECT(-10),             //sn号错误
        IMI_UPGRADEERR_NOT_CONNECT_NET(-9),             //无网络连接
        IMI_UPGRADEERR_NOT_SUPPORT(-8),                 //不支持
        IMI_UPGRADEERR_NOT_FOUND(-6),                   //升级文件未找到
        IMI_UPGRADEERR_NOT_OPEN(-5),                    //升级文件打不开
        IMI_UPGRADEERR_CHECK_UPGRADEINFO_FAILED(-4),    //校验升级信息失败
        IMI_UPGRADEERR_NO_NEED_UPGRADE(-3),             //无需升级
        IMI_UPGRADEERR_DEVICE_UPGRADE_DISABLED(-2),     //设备已禁止升级
        IMI_UPGRADEERR_NOT_INIT(-1),                    //未初始化
        IMI_UPGRADEERR_OK(0),                           //升级成功
        IMI_UPGRADEERR_DOWNLOAD_FAILED(1),              //下载失败
        IMI_UPGRADEERR_PACKAGE_NOT_EXIST(2),            //升级包不存在
        IMI_UPGRADEERR_UPLOADBLOCK_FAILED(3),           //上传升级包失败
        IMI_UPGRADEERR_CHECK_FAILED(4),                 //校验失败
        IMI_UPGRADEERR_DEVICE_DISCONNECT(5),            //设备断开连接
        ;

        public final int mValue;
        private UpgradeErrCode(int value) {
            mValue = value;
        }
        public static UpgradeErrCode fromNative(int nativeValue) {
            for (UpgradeErrCode status : UpgradeErrCode.values()) {
                if (status.mValue == nativeValue)
                    return status;
            }
            throw new NoSuchElementException();
        }
        public int toNative() {
            return  UpgradeErrCode.this.mValue;
        }
    }
}
