package app.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Base64;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TTSEngineTest {

    /**
     * The service's answer for a text (mode 1: base64 speech in JSON) is saved under the text's
     * hash with its checked digest, so the next speak of the same text finds a legal cached file.
     */
    @Test
    public void serviceAnswerIsCachedAsLegalAudioForTheText() throws Exception {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
        TTSEngine engine = TTSEngine.getInstance();
        String text = "欢迎光临";
        String key = MD5Utils.md5UpperHex(text.getBytes());
        byte[] audio = "RIFF....WAVEfmt fake audio".getBytes("UTF-8");
        String reply = "{\"payload\":{\"speech_base64\":\"" + Base64.encodeToString(audio, Base64.NO_WRAP) + "\"}}";

        TTSEngine.TtsListener listener = new TTSEngine.TtsListener() {
            @Override
            public void onError(String t, int err) {
            }

            @Override
            public void onSuccess(String t, String fileName, int audioId) {
            }
        };
        new RequestCallback(engine, key, TTSEngine.wxpayDirName, text, true, new WeakReference<>(listener))
                .onReqSuccess(reply);
        shadowOf(engine.handler.getLooper()).idle();

        File cached = new File(engine.audioDirPath(TTSEngine.wxpayDirName), key + ".wav");
        assertTrue(cached.isFile());
        assertEquals(new String(audio, "UTF-8"), new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
        assertTrue(engine.isAudioFileLegal(cached.getPath(), key));
    }

    /**
     * When a second speak starts loading before the first load completes, the first completion
     * still plays and answers the first speak, and its sample is cached under the first file.
     */
    @Test
    public void firstLoadCompletionAnswersTheFirstSpeak() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
        TTSEngine engine = TTSEngine.getInstance();
        List<String> answers = new ArrayList<>();
        TTSEngine.TtsListener listener = new TTSEngine.TtsListener() {
            @Override
            public void onError(String t, int err) {
                answers.add(t + " error " + err);
            }

            @Override
            public void onSuccess(String t, String fileName, int audioId) {
                answers.add(t + " " + fileName);
            }
        };
        engine.loadAudioAndPlay(TTSEngine.wxpayDirName, "first", "/tts/first.wav", true, new WeakReference<>(listener));
        engine.loadAudioAndPlay(TTSEngine.wxpayDirName, "second", "/tts/second.wav", true, new WeakReference<>(listener));

        shadowOf(engine.soundPool).notifyPathLoaded("/tts/first.wav", true);

        assertEquals(Arrays.asList("first /tts/first.wav"), answers);
        assertTrue(engine.audioIdMap.containsKey("/tts/first.wav"));
    }
}
