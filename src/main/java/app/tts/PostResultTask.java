/*
 * Runs on the engine's handler thread after a speech request succeeds. It turns the raw response
 * into audio bytes according to the current mode and writes them through saveAudioData. It then
 * hands the resulting path to playWav, together with the callback's directory, text, cache flag
 * and listener reference.
 */
package app.tts;

import android.text.TextUtils;
import d.d.v.log.XlogHelper;
import app.report3.StatisticReporter;

public class PostResultTask implements Runnable{
    public final RequestCallback owner;
    public final Object response;

    public PostResultTask(RequestCallback callback, Object response)
    {
        this.owner = callback;
        this.response = response;
    }

    @Override
    public void run() {
        String audioPath = "";
        // The cast of response must match the mode: mode 1 expects the JSON string and mode 0 the
        // zero-separated byte array, so the mode is assumed unchanged since the request was sent.
        // Any other mode leaves the path empty.
        if (TTSEngine.getTtsMode() == 1) {
            TTSEngine.SpeechResponse spRet = TTSEngine.getInstance().parseSpeechResponse((String) response);
            if (spRet != null && spRet.audioBytes != null) {
                audioPath = TTSEngine.getInstance().saveAudioData(owner.dirName, owner.text, owner.md5, spRet.audioBytes);
            }
        } else if (TTSEngine.getTtsMode() == 0) {
            TTSEngine.AudioData ret = TTSEngine.getInstance().splitResponse((byte[]) response);
            if (ret != null && ret.data != null) {
                XlogHelper.logDebug("TTSEngine", ret.fileName);
                audioPath = TTSEngine.getInstance().saveAudioData(owner.dirName, owner.text, owner.md5, ret.data);
            }
        }
        XlogHelper.logInfo("TTSEngine", "doGetTTS onReqSuccess audioPath = " + audioPath);
        // Turns a null path into an empty one so that playWav and the logs always get a string.
        if (audioPath == null) {
            XlogHelper.logWarnMessage("TTSEngine","audio path is null");
            audioPath = "";
        }

        if (TextUtils.equals(owner.dirName, TTSEngine.merchantDirName)) {
            StatisticReporter.reportSimpleItem("tts.merchant.download.count");
        } else if (TextUtils.equals(owner.dirName, TTSEngine.wxpayDirName)) {
            StatisticReporter.reportSimpleItem("tts.merchant.download.count");
        }
        // The original text is passed, so listener callbacks from here carry the spoken text.
        owner.engine.playWav(owner.dirName,owner.text, audioPath, owner.isNeedCache, owner.reference);
    }
}
