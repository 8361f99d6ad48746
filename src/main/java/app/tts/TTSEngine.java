/*
 * Speaks text through a single engine that owns a HandlerThread and a SoundPool. A speak request
 * is queued to the engine thread, where doSpeak looks for a cached WAV named by the text's MD5 and
 * checks it against an encrypted digest kept in TtsAudioDao. On a miss it sends a network request,
 * whose RequestCallback posts PostResultTask back to save the audio and call playWav. playWav
 * plays a sample already recorded in audioIdMap or loads it first, sending SoundPool's one
 * load-complete callback through loadDispatcher to a per-sample listener. Separate paths play
 * bundled assets and download-and-play URL audio, and doRelease tears it all down so that
 * getInstance builds a fresh engine.
 */
package app.tts;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.device.control.NetworkMonitor;
import app.device.util.AppGlobal;
import app.device.util.MD5Utils;
import app.device.util.SharePrefUtils;
import app.device2.Base64Crypto;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.resources.drawable2.JsonObjectWrapper2;
import app.tts.db.TtsAudioDao;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.wxpayface.deamon.SilenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class TTSEngine {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built engine;
     * doRelease sets it back to null.
     */
    public static volatile TTSEngine instance;
    /**
     * Handler on ttsThread's looper. It is null after doRelease, and most request methods then
     * return or report error -1.
     */
    public EngineHandler handler;
    public HandlerThread ttsThread;
    public static String wxpayDirName= "WxpayTTSFile";
    public static String merchantDirName = "MerchantTTSFile";
    /**
     * Static set of text hashes with a speech request in flight. markDownloading creates it
     * lazily, and removeDownloadMark clears it one hash at a time.
     */
    public static HashSet<String> pendingDownloads;

    static {
        String[] preGetTTSList = {"\u5fae\u4fe1\u9ed8\u8ba4", "\u817e\u8baf\u4e91\u5c0f\u5fae"};
        // 读取结果未使用
        SharePrefUtils.getBoolean(AppGlobal.getContext(), "enable_merchant_tts", false);
    }

    /**
     * Read from preferences once when the class loads. setTtsEnabled updates it for any type other
     * than merchant, and speakWithCallback returns silently while it is false.
     */
    public static boolean wxpayTtsEnabled = SharePrefUtils.getBoolean(AppGlobal.getContext(), "enable_wxpay_tts", false);
    /**
     * Root under which each directory, with its mode subdirectory of cached WAVs, is placed (see
     * audioDirPath).
     */
    public static String baseDir = SilenceHelper.ROOT_DIR;
    /**
     * Maps an audio path or an asset key to the SoundPool sample id loaded for it, in insertion
     * order. An entry is removed when play returns 0, so that the sample gets loaded again.
     */
    public Map<String, Integer> audioIdMap = new LinkedHashMap<String, Integer>();
    public SoundPool soundPool;
    /**
     * SoundPool holds a single load-complete listener for all loads. Each load's own listener is
     * kept here under the sample id its load returned, and the pool's listener hands every
     * completion to the listener of that sample.
     */
    public final Map<Integer, SoundPool.OnLoadCompleteListener> loadListeners = new HashMap<>();
    /**
     * Registered as the pool's listener before every load. Because each entry is removed as it is
     * dispatched, each stored listener runs at most once, and a completion with no entry is
     * ignored.
     */
    public final SoundPool.OnLoadCompleteListener loadDispatcher = (pool, sampleId, status) -> {
        SoundPool.OnLoadCompleteListener listener;
        synchronized (loadListeners) {
            listener = loadListeners.remove(sampleId);
        }
        if (listener != null) {
            listener.onLoadComplete(pool, sampleId, status);
        }
    };
    /**
     * File names (URL hashes) whose URL download is running. downloadAudioFile adds them and
     * removes them on completion or error, and the URL play paths check them to report -4.
     */
    public Set<String> downloadingNames = new HashSet<>();
    /**
     * 语音播报模式：
     * 1 为 JSON 响应（payload 中 base64 编码的音频），
     * 0 为以 0 字节分隔文件名与音频数据的字节流，
     * 默认为 1
     */
    public static int ttsMode = SharePrefUtils.getInt(AppGlobal.getContext(), "wxpay_tts_mode", 1);

    /**
     * Starts the engine's HandlerThread at foreground priority and builds the handler on its
     * looper, so every message, posted speak and PostResultTask runs in order on that one thread.
     */
    public TTSEngine() {
        if (handler == null) {
            if (ttsThread == null) {
                ttsThread = new HandlerThread("tts_engine_thread", Process.THREAD_PRIORITY_FOREGROUND);
            }
            ttsThread.start();
            handler = new EngineHandler(ttsThread.getLooper(), this);
        }
    }

    /**
     * Dispatches the engine's message codes: 10001 speak without a listener, 10002 enable switch,
     * 10003 delete a directory, 10004 release, and 10005 unload a sample. It holds the engine
     * weakly, so messages arriving after the engine is collected are dropped.
     */
    public static class EngineHandler extends Handler {
        public WeakReference<TTSEngine> ttsEngineWeakReference;

        public EngineHandler(Looper looper, TTSEngine ttsEngine) {
            super(looper);
            ttsEngineWeakReference = new WeakReference<>(ttsEngine);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ttsEngineWeakReference == null) {
                return;
            }
            TTSEngine ttsEngine = ttsEngineWeakReference.get();
            if (ttsEngine == null) {
                return;
            }
            switch (msg.what) {
                case 10001:
                    String trueDirectoryName = msg.getData().getString("directory");
                    String trueText = msg.getData().getString("text");
                    Boolean trueIsNeedCache = msg.getData().getBoolean("isNeedCache");
                    boolean trueSpeedup = msg.getData().getBoolean("speedup");
                    ttsEngine.doSpeak(trueDirectoryName,trueText, trueIsNeedCache, null, trueSpeedup);
                    break;
                case 10002:
                    boolean enable = msg.getData().getBoolean("setting");
                    String type = msg.getData().getString("type");
                    ttsEngine.setTtsEnabled(enable, type);
                    break;
                case 10003:
                    String directoryName = msg.getData().getString("directory");
                    ttsEngine.deleteCachedFile(directoryName);
                    break;
                case 10004:
                    ttsEngine.doRelease();
                    break;
                case 10005:
                    int soundId = msg.arg1;
                    ttsEngine.releaseSoundId(soundId);
                    break;
            }
        }

        /**
         * Posts a Runnable instead of a message so that the listener's WeakReference, which a
         * Bundle cannot carry, reaches doSpeak. If the engine is gone when the Runnable runs, the
         * listener gets -1.
         */
        public void postSpeak(final String directoryName,final String text,final Boolean isNeedCache,long delayMillis,
                       final WeakReference<TtsListener> reference, final boolean speedup) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ttsEngineWeakReference == null) {
                        notifyError(reference, text, -1);
                        return;
                    }
                    TTSEngine ttsEngine = ttsEngineWeakReference.get();
                    if (ttsEngine == null) {
                        notifyError(reference, text, -1);
                        return;
                    }
                    ttsEngine.doSpeak(directoryName,text, isNeedCache, reference, speedup);
                }
            }, delayMillis);
        }

        /**
         * Handler-side error callback, used when the engine itself can no longer be reached.
         * Unlike TTSEngine.notifyError, it sends no chain report.
         */
        public void notifyError(WeakReference<TtsListener> reference, String text, int errCode){
            XlogHelper.logErrorMessage("TTSEngine","[doErrCb] errCode= " + errCode + " Text= " + text);
            if (reference == null) {
                return;
            }
            TtsListener listener = reference.get();
            if (listener != null) {
                listener.onError(text, errCode);
            }
        }
    }

    /**
     * Lazily creates the one engine with double-checked locking. After doRelease, the next call
     * creates a new engine with a new thread.
     */
    public static TTSEngine getInstance() {
        if (instance == null) {
            synchronized (TTSEngine.class) {
                if (instance == null) {
                    instance = new TTSEngine();
                }
            }
        }
        return instance;
    }

    public interface TtsListener {
        void onError(String text, int err);

        void onSuccess(String text, String fileName, int audioId);
    }

    /**
     * Returns the loaded sample id for a path or asset key, or Integer.MIN_VALUE as the not-loaded
     * marker that every play path tests for.
     */
    public int getAudioId(String audioPath) {
        if (audioIdMap == null) {
            return Integer.MIN_VALUE;
        }
        if (audioIdMap.containsKey(audioPath)) {
            return audioIdMap.get(audioPath);
        }
        return Integer.MIN_VALUE;
    }

    public void onEngineEvent(String event) {
    }

    /**
     *
     * @return 当前语音播报模式
     */
    public static int getTtsMode() {
        return ttsMode;
    }

    public static int currentTtsMode() {
        return ttsMode;
    }



    public boolean isWxpayTtsEnabled() {
        return wxpayTtsEnabled;
    }

    /**
     * 设置是否开启三方语音播报
     *
     * @param isEnabled 是否开启三方语音播报
     */
    public void setTtsEnabled(boolean isEnabled, String type) {
        // The merchant type only persists its own preference. Any other type, null included, also
        // updates the in-memory wxpay flag that speakWithCallback checks.
        XlogHelper.logFatal("TTSEngine", "doSetEnableTTS:%b, type:%s", isEnabled, type);
        if (TextUtils.equals(type, TTSEngine.merchantDirName)) {
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "enable_merchant_tts", isEnabled);
        } else {
            wxpayTtsEnabled = isEnabled;
            SharePrefUtils.putBoolean(AppGlobal.getContext(), "enable_wxpay_tts", isEnabled);
        }
    }



    /**
     * 设置当前语音播报模式
     *
     * @param mode 语音播报模式
     */
    public static void setTtsMode(int mode) {
        // Later calls use the new mode at once. audioDirPath moves to that mode's subdirectory, so
        // files cached under the other mode are not found.
        ttsMode = mode;
        SharePrefUtils.putInt(AppGlobal.getContext(), "wxpay_tts_mode", mode);
    }

    /**
     * 异步更新开关状态
     *
     * @param isEnabled 开关设置
     */
    public void postSetTtsEnabled(boolean isEnabled, String type) {
        // Queued as message 10002 so that the preference write runs on the engine thread; the call
        // is dropped after release.
        if (handler == null) {
            return;
        }
        Message message = new Message();
        message.what = 10002;
        Bundle data = new Bundle();
        data.putBoolean("setting", isEnabled);
        data.putString("type", type);
        message.setData(data);
        handler.sendMessage(message);
    }

    public String audioDirPath(String dirName) {
        // Example: with dirName WxpayTTSFile and mode 1 this gives baseDir/WxpayTTSFile/1. The
        // mode subdirectory keeps the audio of the two response formats apart.
        return baseDir + File.separator + dirName + File.separator + ttsMode;
    }

    /**
     * 删除指定文件夹及其下的所有文件
     *
     * @param directory 要删除的文件夹相对于根目录的路径
     */
    public void deleteCachedFile(String directory) {
        try {
            // directory is taken relative to baseDir, so passing WxpayTTSFile removes the files of
            // every mode under it.
            String path = baseDir + File.separator + directory;
            File fileOrDirectory = new File(path);
            deleteRecursively(fileOrDirectory);
        } catch (Exception e) {
            XlogHelper.logErrorMessage("TTSEngine",Log.getStackTraceString(e));
        }
    }

    /**
     * 删除文件或者文件夹
     * 本函数实现递归删除
     *
     * @param file 要删除的文件或文件夹
     */
    public void deleteRecursively(File file) {
        // Children are deleted before their directory, because File.delete does not remove a
        // directory that still has entries. A path that is neither a file nor a directory, such as
        // a missing one, is left alone.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File f : files) {
                    deleteRecursively(f);
                }
                file.delete();
            }
        }
    }

    /**
     * 判断指定路径下的语音文件是否存在且合法
     *
     * @param fileName 要查找的文件名
     * @return 文件存在且合法，则返回true
     */
    public boolean isAudioFileLegal(String fileName, String text) {
        // Here text is the MD5 hex key that doSpeak passes, the same key under which saveAudioData
        // stores the digest. The check hashes the file with the salt and compares it with the
        // decrypted stored digest. Every failed step except decryption also deletes the stored
        // row, so the next request downloads again.
        XlogHelper.logInfo("TTSEngine","isAudioFileExistAndLegal fileName = " + fileName);
        if (TextUtils.isEmpty(fileName)) {
            XlogHelper.logErrorMessage("TTSEngine","isAudioFileExistAndLegal filename is empty!");
            TtsAudioDao.getInstance().deleteFile(text);
            return false;
        }
        File filePath = new File(fileName);
        if (!filePath.exists()) {
            XlogHelper.logErrorMessage("TTSEngine","isAudioFileExistAndLegal file not exists!");
            TtsAudioDao.getInstance().deleteFile(text);
            return false;
        }
        String fileMd5 = MD5Utils.getFileMd5(filePath, MD5Utils.SALT_BYTES);
        final String md5Save = TtsAudioDao.getInstance().getMd5(text);
        if (TextUtils.isEmpty(md5Save)) {
            XlogHelper.logErrorMessage("TTSEngine","isAudioFileExistAndLegal md5Save is empty!");
            TtsAudioDao.getInstance().deleteFile(text);
            return false;
        }
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("TTSEngine", "isAudioFileExistAndLegal, text = " + text + ",File MD5=" + fileMd5
                    + ",SQL MD5=" + md5Save);
        }
        String decryText;
        try {
            decryText = Base64Crypto.decrypt(md5Save);
        } catch (Exception e) {
            XlogHelper.logErrorMessage("TTSEngine",Log.getStackTraceString(e));
            return false;
        }
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("TTSEngine", "isAudioFileExistAndLegal, text = " + text + ",DecryptGCM MD5="
                    + decryText);
        }
        // saveAudioData built the stored digest as uppercase hex, so it is lowercased here to
        // match the file digest.
        if (!TextUtils.equals(fileMd5, decryText.toLowerCase())) {
            TtsAudioDao.getInstance().deleteFile(text);
            XlogHelper.logErrorMessage("TTSEngine","isAudioFileExistAndLegal diff md5!");
            return false;
        }
        return true;
    }

    /**
     * 判断给定的语音文件是否已经开始下载。
     * @param text 要查找的文件名
     * @return 已经开始下载，则返回true
     */
    public boolean markDownloading(String text) {
        // Returns true if the hash was already marked; otherwise it marks the hash and returns
        // false. A second doSpeak of the same text while the first request is pending therefore
        // reports -4 instead of sending another request.
        if (pendingDownloads == null) {
            pendingDownloads = new HashSet<>();
        }
        if (pendingDownloads.contains(text)) {
            return true;
        } else {
            pendingDownloads.add(text);
            return false;
        }
    }

    /**
     * 文件已经下载完毕，移除
     * @param text 要查找的文件名
     */
    public void removeDownloadMark(String text) {
        if (pendingDownloads == null) {
            return;
        }
        pendingDownloads.remove(text);
    }

    public void doSpeak(String directoryName,final String text,Boolean isNeedCache,
                         WeakReference<TtsListener> reference, boolean speedup) {
        // Runs on the engine thread. An empty directory or text, or no network, fails with -3
        // before anything else, even when the audio is already cached.
        if (TextUtils.isEmpty(directoryName) || TextUtils.isEmpty(text) || !NetworkMonitor.getInstance().isNetworkReady()) {
            XlogHelper.logErrorMessage("TTSEngine","doSpeak fail,directoryName=" + directoryName + ",text=" + text + ",isNetworkConnected="
                    + NetworkMonitor.getInstance().isNetworkReady());
            notifyError(reference, text, -3);
            return;
        }
        // Example: the text's bytes hash to uppercase hex H, which gives the path
        // audioDirPath(dir)/H.wav. H is also the DAO key and the in-flight mark.
        String md5Str = MD5Utils.md5UpperHex(text.getBytes());
        String fileName = audioDirPath(directoryName) + File.separator + md5Str + ".wav";
        if (isAudioFileLegal(fileName,md5Str)) {
            XlogHelper.logDebug("TTSEngine","Speak, file " + text + ".wav exist and check ok!");
            playWav(directoryName, text, fileName, isNeedCache, reference);
        } else {
            XlogHelper.logDebug("TTSEngine","Speak,file " + text + ".wav no exist or check illegal!");
            if (markDownloading(md5Str)) {
                XlogHelper.logDebug("TTSEngine", "Speak," + text + " is downloading!");
                notifyError(reference, text, -4);
                return;
            }
            String speechRequest = "";
            String authorization = "";
            // Only mode 1 builds a signed JSON speech request. Mode 0 passes empty request and
            // authorization strings along with the mode.
            if (ttsMode == 1) {
                speechRequest = AiTtsUtil.buildSpeechRequest(text, speedup);
                authorization = AiTtsUtil.buildAuthorization(speechRequest);
            }
            // 开启语音请求，然后在这个run方法将返回的音频数据写入sdcard
            BelveLioApiManager.getInstance()
                    .sendTts(speechRequest, authorization, ttsMode, directoryName, text, md5Str, isNeedCache, new RequestCallback(this, md5Str, directoryName, text, isNeedCache, reference));
        }
    }

    public static class AudioData {
        public String fileName;
        public byte[] data;
    }

    /**
     * Splits a mode 0 response at its first zero byte: the bytes before it are the file name and
     * the bytes after it are the audio. Example: {0x61,0x62,0,7,9} gives the name "ab" and the
     * audio {7,9}. A null or empty array, no zero byte, or a zero at index 0 yields null. A zero
     * as the last byte yields an empty audio array.
     */
    public AudioData splitResponse(byte[] responseData) {
        AudioData ret = null;
        if (responseData == null || responseData.length < 1) {
            return ret;
        }
        int length = responseData.length;
        int splitIndex = -1;
        for (int i = 0; i < length; i++) {
            if (responseData[i] == 0) {
                splitIndex = i;
                break;
            }
        }
        if (splitIndex < 1 || splitIndex > length - 1) {
            return ret;
        }
        byte[] fileNameBytes = new byte[splitIndex];
        byte[] audioData = new byte[length - (splitIndex + 1)];
        try {
            System.arraycopy(responseData, 0, fileNameBytes, 0, splitIndex);
            System.arraycopy(responseData, splitIndex + 1, audioData, 0, audioData.length);
            ret = new AudioData();
            // The name is decoded with the platform default charset, and PostResultTask only logs
            // it.
            ret.fileName = new String(fileNameBytes);
            ret.data = audioData;
        } catch (Exception e) {
            XlogHelper.logError("TTSEngine", e);
        }
        return ret;
    }

    public static class SpeechResponse {
        public byte[] audioBytes;
    }

    /**
     * Reads a mode 1 response shaped as {"payload":{"speech_base64":...}} and decodes the Base64
     * audio. Empty input, a missing payload, or any parse or decode exception gives null, which
     * PostResultTask treats as no audio.
     */
    public SpeechResponse parseSpeechResponse(String responseJson) {
        if (TextUtils.isEmpty(responseJson)) {
            return null;
        }
        SpeechResponse response = null;
        try {
            JsonParser parser = new JsonParser();
            JsonObject rootObj = parser.parse(responseJson).getAsJsonObject();
            if (rootObj != null) {
                JsonObjectWrapper2 jowWrapper = new JsonObjectWrapper2(rootObj);
                JsonObjectWrapper2 payload = jowWrapper.getJsonObject("payload");
                if (payload != null) {
                    String speechBase64 = payload.getString("speech_base64");
                    response = new SpeechResponse();
                    response.audioBytes = Base64.decode(speechBase64, Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("TTSEngine","response parse json error", e);
        }
        return response;
    }

    /**
     * Returns a new array holding bytes1 followed by bytes2, or null if either is null. It is used
     * to salt the audio before hashing.
     */
    public byte[] concatBytes(byte[] bytes1, byte[] bytes2) {
        byte[] ret = null;
        if (bytes1 == null || bytes2 == null) {
            return ret;
        }
        ret = new byte[bytes1.length + bytes2.length];
        System.arraycopy(bytes1, 0, ret, 0, bytes1.length);
        System.arraycopy(bytes2, 0, ret, bytes1.length, bytes2.length);
        return ret;
    }

    /**
     * Stores the integrity record before the file. The audio plus salt is hashed to uppercase hex,
     * encrypted and inserted under md5Str, and then the bytes are written to
     * audioDirPath/md5Str.wav, replacing any older file. Returns the full path, or an empty string
     * if encryption or writing fails. A row left behind by a failed write is removed by the next
     * isAudioFileLegal check, which finds the file missing or its digest different.
     */
    public String saveAudioData(String directoryName, String text, String md5Str, byte[] data) {
        String fullFileName = "";
        String md5 = MD5Utils.md5UpperHex(concatBytes(data, MD5Utils.SALT_BYTES));
        String base64Md5;
        try{
            base64Md5 = Base64Crypto.encrypt(md5);
        } catch (Exception e) {
            base64Md5 = "";
            XlogHelper.logErrorMessage("TTSEngine",Log.getStackTraceString(e));
            return base64Md5;
        }
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("TTSEngine","saveAudioData,"+text+" md5=" + md5+ ",encry MD5=" + base64Md5);
        }
        TtsAudioDao.getInstance().insert(md5Str, base64Md5);
        String fileDir = audioDirPath(directoryName);
        File dir = new File(fileDir);
        if (!dir.exists() || !dir.isDirectory()) {
            // mkdirs also creates missing parents, such as the directory under baseDir.
            dir.mkdirs();
        }
        fullFileName = fileDir + File.separator + md5Str + ".wav";
        File filePath = new File(fullFileName);
        XlogHelper.logInfo("TTSEngine","saveAudioData fileName = " + fullFileName);
        FileOutputStream fos = null;
        try { 
            fos = new FileOutputStream(filePath);
            fos.write(data);
            fos.flush();
        } catch (Exception e) {
            XlogHelper.logError("TTSEngine", e);
            fullFileName = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    XlogHelper.logError("TTSEngine", e);
                }
            }
        }
        return fullFileName;
    }

    /**
     * Plays a cached sample id when one exists. On a miss, loadAudioAndPlay loads the file and
     * reports to the listener once loading finishes. When play returns 0 for a stale id, the entry
     * is removed and the file is loaded again. The play count is reported for both known
     * directories.
     */
    public void playWav(String directoryName, String text, String audioPath, boolean isNeedCache,
                         WeakReference<TtsListener> reference) {
        int audioId = Integer.MIN_VALUE;
        if ((audioId = getAudioId(audioPath)) == Integer.MIN_VALUE) {
            XlogHelper.logInfo("TTSEngine", "PlayWav: text = " + text
                    + (" map中未命中，进行加载"));
            loadAudioAndPlay(directoryName, text, audioPath, isNeedCache, reference);
        } else {
            XlogHelper.logInfo("TTSEngine", "PlayWav: text = " + text
                    + (" map中有命中，直接进行播放") + " mPlayingAudioId = " + audioId);
            ensureSoundPool();
            int playingId;
            // The arguments are full left and right volume, priority 10, no loop and normal rate;
            // a result of 0 means the pool could not start the stream.
            if ((playingId = soundPool.play(audioId, 1, 1, 10, 0, 1)) == 0) {
                XlogHelper.logInfo("TTSEngine", "播放失败，无论任何原因，进行重新加载");
                audioIdMap.remove(audioPath);
                loadAudioAndPlay(directoryName, text, audioPath, isNeedCache, reference);
            } else {
                notifySuccess(reference, text, audioPath, playingId);
            }
        }

        if (TextUtils.equals(directoryName, TTSEngine.merchantDirName)) {
            StatisticReporter.reportSimpleItem("tts.merchant.play.count");
        } else if (TextUtils.equals(directoryName, TTSEngine.wxpayDirName)) {
            StatisticReporter.reportSimpleItem("tts.merchant.play.count");
        }
    }

    public void stopPlaying(int playingId) {
        // Ignores the failure id 0, negative ids, and calls made while no pool exists.
        if (playingId > 0 && soundPool != null) {
            soundPool.stop(playingId);
        }
    }

    public void ensureSoundPool() {
        // Created lazily on the first play or load, and again after doRelease nulls it. With one
        // stream, at most one sound plays at a time, routed as media audio through the legacy
        // STREAM_MUSIC type.
        if (soundPool == null) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(attrs)
                    .build();
        }
    }

    public void loadAudioAndPlay(String dirName, final String text, final String audioPath, final boolean cache,
                                  final WeakReference<TtsListener> reference) {
        // Loads a file into the pool and plays it from the completion listener. With cache set,
        // the sample id is kept in audioIdMap for later plays; otherwise deleteAudioLater removes
        // the file and schedules the sample's unload. A failed load or play reports -8.
        ensureSoundPool();
        XlogHelper.logInfo("TTSEngine", "loadAudioAndPlay: text = " + text  + " audioPath = " + audioPath
                + " cache = " + cache);
        // SoundPool holds a single load-complete listener, so this load's listener is handed its
        // own completion through loadDispatcher, even when another load starts before it ends.
        final SoundPool.OnLoadCompleteListener onLoaded = new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                XlogHelper.logInfo("TTSEngine", "loadAudioAndPlay->onLoadComplete : sampleId = " + sampleId + " audioPath = " + audioPath
                        + " directoryName = " + dirName + " status = " + status);
                if (status == 0) {
                    XlogHelper.logInfo("TTSEngine",
                            "loadAudioAndPlay->onLoadComplete : begin play, sampleId = " + sampleId);
                    int playId = TTSEngine.this.soundPool.play(sampleId, 1, 1, 10, 0, 1);
                    if (playId == 0) {
                        notifyError(reference, text, -8);
                    } else {
                        notifySuccess(reference, text, audioPath, playId);
                    }
                    if (cache) {
                        audioIdMap.put(audioPath, sampleId);
                    } else {
                        deleteAudioLater(audioPath, sampleId);
                    }
                } else {
                    XlogHelper.logErrorMessage("TTSEngine", "loadAudioAndPlay: " + audioPath + " failed");
                    notifyError(reference, text, -8);
                }
            }
        };
        // Registering again on each load also restores the dispatcher on a pool that
        // ensureSoundPool has just rebuilt.
        soundPool.setOnLoadCompleteListener(loadDispatcher);
        try {
            // The lock is held across load and put. The dispatcher takes the same lock, so a
            // completion arriving on another thread cannot look up this sample id before its
            // listener is stored.
            synchronized (loadListeners) {
                loadListeners.put(soundPool.load(audioPath, 1), onLoaded);
            }
        } catch (Exception e) {
            // If load throws, no listener is stored, and the exception is sent as an asynchronous
            // chain report.
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("faceapp.soundpool.loadfile.exception", "",
                    0, 0, Log.getStackTraceString(e), 0, "face_error");
            reporter.reportAsync();
        }
    }

    public void deleteAudioLater(String audioPath, int soundId) {
        // The duration has to be read before the file is deleted, because getAudioDuration opens
        // the file by path.
        long duration = getAudioDuration(audioPath);
        File file = new File(audioPath);
        if (file.exists()) {
            file.delete();
            XlogHelper.logInfo("TTSEngine", "delete audio file:" + audioPath);
        }
        // Sends message 10005 to unload the sample 500 ms after it should end. Example: a 1200 ms
        // clip is unloaded after 1700 ms. A duration of 0 from getAudioDuration schedules no
        // unload.
        if (duration > 0) {
            Message msg = handler.obtainMessage(10005);
            msg.arg1 = soundId;
            handler.sendMessageDelayed(msg, duration + 500);
        }
    }

    public void releaseSoundId(int soundId) {
        // Runs for message 10005. It is skipped for id 0, or when the pool is gone, as after
        // doRelease.
        if (soundId != 0 && soundPool != null) {
            boolean suc = soundPool.unload(soundId);
            XlogHelper.logInfo("TTSEngine","release sound pool loaded audio after play finished, soundId:" + soundId + ", unloaded:" + suc);
        }
    }

    public void loadLocalAssetAndPlay(AssetFileDescriptor fileDescriptor, final String audioPath) {
        // Asset counterpart of loadAudioAndPlay. It always caches the sample under the given key
        // and closes the descriptor once loading finishes, whether or not loading succeeded, and
        // it has no listener to notify.
        XlogHelper.logInfo("TTSEngine","loadLocalAssetAndPlay: audioPath = " + audioPath);
        ensureSoundPool();
        final SoundPool.OnLoadCompleteListener onLoaded = new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPoolL, int sampleId, int status) {
                XlogHelper.logInfo("TTSEngine","loadLocalAssetAndPlay: " + audioPath + " onLoadComplete, status = " + status);
                if (status == 0) {
                    XlogHelper.logInfo("TTSEngine",
                            "loadLocalAssetAndPlay, onLoadComplete: sampleId = " + sampleId);
                    int audioId = 0;
                    audioId = soundPoolL.play(sampleId, 1, 1, 10, 0, 1);
                    XlogHelper.logInfo("TTSEngine","loadLocalAssetAndPlay, loadComplete: pay id = " + audioId);
                    audioIdMap.put(audioPath, sampleId);
                } else {
                    XlogHelper.logErrorMessage("TTSEngine","loadLocalAssetAndPlay: " + audioPath + " failed");
                }
                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        soundPool.setOnLoadCompleteListener(loadDispatcher);
        try {
            synchronized (loadListeners) {
                loadListeners.put(soundPool.load(fileDescriptor, 1), onLoaded);
            }
        } catch (Exception e) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("Action.Report.SoundPool.LoadFileDescriptor.exception", "",
                    0, 0, Log.getStackTraceString(e), 0, "face_error");
            reporter.reportAsync();
        }
    }


    public void playLocalAsset(final AssetFileDescriptor fileDescriptor, final String assetUUId) {
        // Runs on the engine thread. Assets are cached under a prefixed key built from assetUUId,
        // so the same id plays its loaded sample again. After a cached play the descriptor is
        // closed here; otherwise loadLocalAssetAndPlay's completion closes it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fileDescriptor == null) {
                    XlogHelper.logErrorMessage("TTSEngine","fileDescriptor can not be null");
                    return;
                }
                if (assetUUId == null) {
                    XlogHelper.logErrorMessage("TTSEngine","assetUUId can not be null");
                    return;
                }
                XlogHelper.logInfo("TTSEngine", "doPlayLocalAssetWav, assetUUid = " + assetUUId);
                String uuidKey = "com.tencent.belvelio.model.local.asset_uuid_prefix_" + assetUUId;
                int audioId = Integer.MIN_VALUE;
                if ((audioId = getAudioId(uuidKey)) == Integer.MIN_VALUE) {
                    XlogHelper.logInfo("TTSEngine",
                            "doPlayLocalAssetWav: map中未命中，进行加载后播放");
                    loadLocalAssetAndPlay(fileDescriptor, uuidKey);
                } else {
                    ensureSoundPool();
                    XlogHelper.logInfo("TTSEngine", "doPlayLocalAssetWav: map中有命中，直接播放"
                            + " audioId = " + audioId);
                    int playingId;
                    if ((playingId = soundPool.play(audioId, 1, 1, 10, 0, 1)) == 0) {
                        XlogHelper.logInfo("TTSEngine", "播放失败，无论任何原因，进行重新加载");
                        audioIdMap.remove(uuidKey);
                        loadLocalAssetAndPlay(fileDescriptor, uuidKey);
                    } else {
                        try {
                            fileDescriptor.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public long getAudioDuration(String audioPath) {
        // Prepares a throwaway MediaPlayer on the path to read its length in milliseconds, and
        // releases the player in every case. An IOException leaves the result at 0.
        long duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            XlogHelper.logError("TTSEngine",e);
        } finally {
            mediaPlayer.release();
        }
        XlogHelper.logInfo("TTSEngine", "get audio duration:" + duration + ", audio path:" + audioPath);
        return duration;
    }

    // 文件名不能为空，且不能包含 \ / : * ? " < > |
    public boolean isFileNameLegal(String fileName) {
        // Example: "1.00" passes and "a/b" fails; doSpeakDelayed turns a failure into -2.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String illegalChars = "\\/:*?\"<>|";
        for (int i = 0; i < illegalChars.length(); i++) {
            if (fileName.contains(String.valueOf(illegalChars.charAt(i)))) {
                XlogHelper.logErrorMessage("TTSEngine",fileName + " 包含非法字符!");
                return false;
            }
        }
        return true;
    }

    public void notifySuccess(WeakReference<TtsListener> reference, String text, String audioPat, int audioId){
        // The listener is held weakly, so a listener that has been collected gets no callback.
        XlogHelper.logInfo("TTSEngine","[doSucCb] Text= " + text);
        if (reference == null) {
            return;
        }
        TtsListener listener = reference.get();
        if (listener != null) {
            listener.onSuccess(text, audioPat, audioId);
        }
    }

    public void notifyError(WeakReference<TtsListener> reference, String text, int errCode){
        // Every error is sent as a chain report carrying the code before the listener, if still
        // alive, is told.
        XlogHelper.logErrorMessage("TTSEngine","[doErrCb] errCode= " + errCode + " Text= " + text);
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("faceapp.action.tts.util.fail", "", 268437103, 2, String.valueOf(errCode), 0, "face_error");
        reporter.reportAsync();
        if (reference == null) {
            return;
        }
        TtsListener listener = reference.get();
        if (listener != null) {
            listener.onError(text, errCode);
        }
    }

    public void doSpeakDelayed(String directoryName,final String text,Boolean isNeedCache,long delayMillis,
                                 WeakReference<TtsListener> reference, boolean speedup) {
        // Validates on the caller's thread, then queues the speak on the engine thread after
        // delayMillis. Codes the listener can see: -2 illegal text and -1 no handler from here; -3
        // bad input or no network and -4 already requesting from doSpeak; -5 request failed and -8
        // load or play failed from later steps.
        if (!isFileNameLegal(text)) {
            notifyError(reference, text, -2);
            return;
        }
        if (handler == null) {
            notifyError(reference, text, -1);
            return;
        }
        // Without a live listener, the request travels as message 10001 with plain Bundle values.
        // A listener needs postSpeak, whose Runnable can hold the WeakReference.
        if (reference == null || reference.get() == null) {
            Message msg = new Message();
            msg.what = 10001;
            Bundle data = new Bundle();
            data.putString("directory", directoryName);
            data.putString("text", text);
            data.putBoolean("isNeedCache", isNeedCache);
            data.putBoolean("speedup", speedup);
            msg.setData(data);
            handler.sendMessageDelayed(msg, delayMillis);
        } else {
            handler.postSpeak(directoryName,text, isNeedCache, delayMillis, reference, speedup);
        }
    }

    public void doRelease() {
        // Runs on the engine thread through message 10004. Pending messages are removed first, so
        // nothing queued runs against the released pool. quitSafely ends the looper, and clearing
        // instance makes getInstance build a fresh engine.
        XlogHelper.logInfo("TTSEngine","[doReleaseTTS]");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (audioIdMap != null) {
            audioIdMap.clear();
        }
        if (downloadingNames != null) {
            downloadingNames.clear();
        }
        TtsAudioDao.getInstance().close();
        if (ttsThread != null) {
            ttsThread.quitSafely();
        }
        handler = null;
        instance = null;
    }

    public void speak(String text,Boolean isNeedCache) {
        speakWithCallback(text, isNeedCache, 0L, null, false);
    }

    public void speakDelayed(String text, Boolean isNeedCache, long delay) {
        speakWithCallback(text, isNeedCache, delay, null, false);
    }

    public void speakWithCallback(String text, Boolean isNeedCache, long delay, TtsListener listener, boolean speedup) {
        // Does nothing while the wxpay switch is off. Otherwise it counts the request and always
        // speaks into wxpayDirName. The listener is wrapped weakly, so the caller must keep it
        // reachable to receive callbacks.
        if (!wxpayTtsEnabled) {
            return;
        }
        StatisticReporter.reportSimpleItem("tts.merchant.count");
        WeakReference<TtsListener> reference = null;
        if (listener != null) {
            reference = new WeakReference<>(listener);
        }
        String storeDir =  wxpayDirName;
        doSpeakDelayed(storeDir, text, isNeedCache, delay, reference, speedup);
    }

    public void requestDeleteDirectory(String directoryName) {
        // Queued as message 10003, so deletion runs on the engine thread after the requests
        // already queued.
        if (handler == null) {
            return;
        }
        Message message = new Message();
        message.what = 10003;
        Bundle data = new Bundle();
        data.putString("directory", directoryName);
        message.setData(data);
        handler.sendMessage(message);
    }

    public void requestRelease() {
        // Queues message 10004, so the release runs on the engine thread after everything already
        // queued.
        if (handler == null) {
            return;
        }
        handler.sendEmptyMessage(10004);
    }

    public interface DownloadListener {
        void onDownloaded(File audioFile);
    }

    public interface PlayCallback {
        void onPlayStarted(String audioPath, int playingId);
        void onFailed(int code);
    }

    public void preloadAudioFromUrl(final String audioUrl, PlayCallback callback) {
        // Downloads a URL's audio into the cache without playing it. The file is named by the
        // uppercase MD5 hex of the URL. An empty URL reports -1 and a running download of the same
        // file reports -4 to the callback; an existing file means nothing is done.
        XlogHelper.logFatal("TTSEngine", "[preloadAudioFileFromUrl] %s", audioUrl);
        if (TextUtils.isEmpty(audioUrl)) {
            XlogHelper.logWarnMessage("TTSEngine", "[preloadAudioFileFromUrl] invalid url");
            if (callback != null) {
                callback.onFailed(-1);
            }
            return;
        }
        String keyName = MD5Utils.md5UpperHex(audioUrl.getBytes());
        if (downloadingNames.contains(keyName)) {
            XlogHelper.logWarnMessage("TTSEngine","[preloadAudioFileFromUrl] file is downloading");
            if (callback != null) {
                callback.onFailed(-4);
            }
            return;
        }
        File audioFile = new File(getAudioCacheDir(), keyName);
        if (audioFile.exists() && audioFile.isFile()) {
            XlogHelper.logInfo("TTSEngine","[preloadAudioFileFromUrl] file exists");
        } else {
            downloadAudioFile(audioUrl, audioFile, null);
        }
    }

    public void playAudioFromUrl(final String audioUrl, PlayCallback callback) {
        // Plays audio from a URL. It uses the cached file and its loaded sample when both are
        // present, loads the file if only the file exists, and otherwise downloads first and then
        // loads and plays on completion. Failures reach the callback as -1 empty URL, -4 download
        // running, -5 load failed and -6 play exception.
        XlogHelper.logFatal("TTSEngine", "[playAudioFileFromUrl] url:%s", audioUrl);
        if (TextUtils.isEmpty(audioUrl)) {
            XlogHelper.logWarnMessage("TTSEngine","[playAudioFileFromUrl] invalid url");
            if (callback != null) {
                callback.onFailed(-1);
            }
            return;
        }
        String keyName = MD5Utils.md5UpperHex(audioUrl.getBytes());
        if (downloadingNames.contains(keyName)) {
            XlogHelper.logWarnMessage("TTSEngine", "[playAudioFileFromUrl] file is downloading");
            if (callback != null) {
                callback.onFailed(-4);
            }
            return;
        }
        File audioFile = new File(getAudioCacheDir(), keyName);
        if (audioFile.exists() && audioFile.isFile()) {
            int audioId = getAudioId(audioFile.getAbsolutePath());
            if (audioId == Integer.MIN_VALUE) {
                // 文件存在但还没被加载，加载后再播放
                loadAndPlayFile(audioFile, callback);
            } else {
                // 已经加载过，直接播放
                playLoadedFile(audioFile, audioId, callback);
            }
        } else {
            // 文件不存在，下载后再播放
            downloadAudioFile(audioUrl, audioFile, new DownloadListener() {
                @Override
                public void onDownloaded(File downloadedFile) {
                    XlogHelper.logFatal("TTSEngine","[onAudioDownloaded] downloadedFile:%s", downloadedFile);
                    int audioId = getAudioId(downloadedFile.getAbsolutePath());
                    if (audioId == Integer.MIN_VALUE) {
                        loadAndPlayFile(downloadedFile, callback);
                    } else {
                        playLoadedFile(downloadedFile, audioId, callback);
                    }
                }
            });
        }
    }

    public void loadAndPlayFile(final File audioFile, final PlayCallback callback) {
        // Loads a file through the shared dispatcher and, on success, caches its sample id by
        // absolute path and plays it through playLoadedFile.
        ensureSoundPool();
        final SoundPool.OnLoadCompleteListener onLoaded = new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                XlogHelper.logFatal("TTSEngine","[loadAndPlayAudioFile] onLoadComplete, sampleId:%s, status:%s",
                        sampleId, status);
                if (status == 0) {
                    audioIdMap.put(audioFile.getAbsolutePath(), sampleId);
                    playLoadedFile(audioFile, sampleId, callback);
                } else {
                    XlogHelper.logErrorMessage("TTSEngine", "[loadAndPlayAudioFile] onLoadComplete, fail");
                    if (callback != null) {
                        callback.onFailed(-5);
                    }
                }
            }
        };
        soundPool.setOnLoadCompleteListener(loadDispatcher);
        try {
            synchronized (loadListeners) {
                loadListeners.put(soundPool.load(audioFile.getAbsolutePath(), 1), onLoaded);
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage("TTSEngine", "[loadAndPlayAudioFile] exception", e);
            if (callback != null) {
                callback.onFailed(-5);
            }
        }
    }

    public void playLoadedFile(File audioFile, int audioId, PlayCallback callback) {
        // When play returns 0, the stale id is dropped from audioIdMap so that the next call loads
        // the file again. The callback is told only when a stream starts or an exception is
        // thrown.
        XlogHelper.logFatal("TTSEngine", "[playAudioFile] audioId:%s, file:%s", audioId, audioFile);
        ensureSoundPool();
        try {
            int playId = soundPool.play(audioId, 1, 1, 10, 0, 1);
            if (playId == 0) {
                audioIdMap.remove(audioFile.getAbsolutePath());
                XlogHelper.logWarnMessage("TTSEngine","[playAudioFile] fail, try reload");
            } else if (callback != null) {
                callback.onPlayStarted(audioFile.getAbsolutePath(), playId);
            }
        } catch (Exception e) {
            XlogHelper.logErrorMessage("TTSEngine", "[playAudioFile] exception", e);
            if (callback != null) {
                callback.onFailed(-6);
            }
        }
    }

    public void downloadAudioFile(String audioUrl, final File targetFile, final DownloadListener listener) {
        // Downloads one URL to targetFile with FileDownloader, with up to 100 progress callbacks
        // at least 200 ms apart and up to 3 automatic retries. The target's name enters
        // downloadingNames before start and leaves it on completion or error, which stops the URL
        // play paths from starting the same download twice. Only completion calls the listener.
        XlogHelper.logFatal("TTSEngine","[downloadAudioFile] url:%s, file:%s", audioUrl, targetFile);
        final long startTime = System.currentTimeMillis();
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(audioUrl).setPath(targetFile.getAbsolutePath());
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new FileDownloadSampleListener(){
            @Override
            public void completed(BaseDownloadTask task) {
                super.completed(task);
                downloadingNames.remove(targetFile.getName());
                XlogHelper.logFatal("TTSEngine", "[downloadAudioFile] completed, costTime:%sms", System.currentTimeMillis() - startTime);
                if (listener != null) {
                    listener.onDownloaded(targetFile);
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                downloadingNames.remove(targetFile.getName());
                XlogHelper.logErrorMessage("TTSEngine", "[downloadAudioFile] error", e);
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);
                XlogHelper.logDebug("TTSEngine","[downloadAudioFile] progress, soFarBytes:%s, totalBytes:%s", soFarBytes, totalBytes);
            }
        });
        FileDownloader.enableAvoidDropFrame();
        queueSet.setCallbackProgressTimes(100);     //设置根据进度的回调
        queueSet.setCallbackProgressMinInterval(200);  //设置最小的回调间隔
        queueSet.setAutoRetryTimes(3);
        queueSet.downloadSequentially(task);
        downloadingNames.add(targetFile.getName());
        queueSet.start();
    }

    public String getAudioCacheDir() {
        // Path under the app's external cache directory, ending in a separator, that holds URL
        // audio named by the URL hash.
        return AppGlobal.getApplication().getExternalCacheDir() + File.separator + "audio_cache" + File.separator;
    }
}
