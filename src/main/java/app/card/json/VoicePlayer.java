/*
 * Plays the bundled scan-complete sound by logging the current volume, opening the asset's file
 * descriptor and passing it with its path to the TTS engine; if an IOException is thrown, it is
 * logged and nothing plays.
 */
package app.card.json;

import android.content.res.AssetFileDescriptor;

import app.device.util.AppGlobal;
import app.device2.SystemUtils;
import d.d.v.log.XlogHelper;
import app.tts.TTSEngine;

import java.io.IOException;

public class VoicePlayer {
    /**
     * Overwritten on every call with a freshly opened descriptor.
     */
    public static AssetFileDescriptor scanCompleteAudio;

    public static void playScanCompleteAudio() {
        XlogHelper.logInfo("VoiceUtil", "before playScanCompleteAudio, volume: " + SystemUtils.getVolume());
        try {
            scanCompleteAudio = AppGlobal.getContext().getAssets().openFd("video/card_get_card_suc.mp3");
            TTSEngine.getInstance().playLocalAsset(scanCompleteAudio, "video/card_get_card_suc.mp3");
        } catch (IOException ex) {
            XlogHelper.logError("VoiceUtil", ex);
        }
    }
}
