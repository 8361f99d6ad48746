/*
 * Plays a bundled completion sound through TTSEngine after a scan, only when resultFrom is 2 or 5;
 * other values play nothing. The asset is opened from the app context on each call, and an
 * IOException when opening it is printed and swallowed.
 */
package app.scan.util;

import android.content.res.AssetFileDescriptor;

import app.device.util.AppGlobal;
import app.device2.SystemUtils;
import d.d.v.log.XlogHelper;
import app.tts.TTSEngine;

import java.io.IOException;

public class CodeScanAudioPlayer {

    // 音频提示文件
    private static final String MEDIA_SUBFIX = "video/qr_code_complete_di.wav";

    /**
     * 扫码完成后的声音提示
     */
    public static void playScanCompleteAudio(int resultFrom) {
        if (resultFrom == 2
                || resultFrom == 5
        ) {
            XlogHelper.logInfoMessage("CodeScanAudioPlayer", "before playScanCompleteAudio, volume: " + SystemUtils.getVolume());
            try {
                AssetFileDescriptor afd = AppGlobal.getContext().getAssets().openFd(MEDIA_SUBFIX);
                TTSEngine.getInstance().playLocalAsset(afd, MEDIA_SUBFIX);
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
    }

}
