/*
 * Plays the bundled start prompt by opening the WAV asset and passing its descriptor to the TTS
 * engine.
 */
package app.tts.prompt;

import android.content.res.AssetFileDescriptor;

import app.device.util.AppGlobal;
import app.tts.TTSEngine;

import java.io.IOException;

public class PromptPlayer {
    public static void playStartPrompt() {
        try {
            AssetFileDescriptor assetFileDescriptor = AppGlobal.getContext().getAssets().openFd("video/voice_face_start.wav");
            TTSEngine.getInstance().playLocalAsset(assetFileDescriptor, "video/voice_face_start.wav");
        } catch (IOException e) {
            // A missing or unreadable asset only prints a stack trace, and nothing plays.
            e.printStackTrace();
        }
    }
}
