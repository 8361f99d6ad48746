/*
 * Carries one speech request's context (engine, text hash, directory, text, cache flag and
 * listener) from doSpeak to the network reply, and clears the in-flight mark on either outcome
 * before playing or reporting error -5.
 */
package app.tts;

import app.location.ReqCallback;
import d.d.v.log.XlogHelper;

import java.lang.ref.WeakReference;

public class RequestCallback implements ReqCallback<Object> {
    public final TTSEngine engine;
    public final String md5;
    public final String dirName;
    public final String text;
    public final Boolean isNeedCache;
    public final WeakReference reference;

    public RequestCallback(TTSEngine engine, String md5, String dirname, String text, Boolean isNeedCache, WeakReference reference) {
        this.engine = engine;
        this.md5 = md5;
        this.dirName = dirname;
        this.text = text;
        this.isNeedCache = isNeedCache;
        this.reference = reference;
    }

    @Override
    public void onReqSuccess(Object arg) {
        // The mark is keyed by the same text hash that markDownloading stored in doSpeak, so a
        // later doSpeak of the same text can request again.
        engine.removeDownloadMark(md5);
        // After doRelease the handler is null, and the reply is dropped without saving or playing.
        if (this.engine.handler == null) {
            return;
        }
        // Posting to the engine handler makes saving and playback run on the engine's
        // HandlerThread, in order with the doSpeak calls queued there.
        this.engine.handler.post(new PostResultTask(this, arg));
    }

    @Override
    public void onReqFailed(String errMsg) {
        XlogHelper.logErrorMessage("TTSEngine", "doGetTTS:%s with mode:%d onReqFailed:%s", text, TTSEngine.getTtsMode(), errMsg);
        engine.removeDownloadMark(md5);
        engine.notifyError(reference, this.text, -5);
    }

}
