/*
 * Wraps a native on-device face engine in two parts: one compares, stores and searches face
 * features, and the other extracts features from camera frames. init must run first. It reads
 * device memory, lets needInitEngine decide whether the local engine is wanted, and only then
 * builds both parts. Every later call checks whether those parts exist. The retrieval and
 * extraction methods are synchronized on the instance and return fixed sentinel values, rather
 * than throwing, when the parts were never built or were released. The static sNeedOffline flag
 * links init to release.
 */
package app.face.local;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.youtu.YTFaceFeature;
import com.tencent.youtu.YTFaceRetrievalInt;

import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.proxy.LocalRecoOfflineModuleProxy;
import app.report3.ChainReporter;

public class LocalFaceEngine {
    /**
     * Thresholds are in KB to match getAvailableMemory: 400 * 1024 KB is 400 MB of free memory in
     * offline or face-id mode, and 600 MB otherwise.
     */
    public static final long MIN_AVAILABLE_MEMORY = SdkFlavor.isOfflineOrFaceIdMode() ? 400 * 1024 : 600 * 1024; // KB
    /**
     * Total-memory floor in KB: 800 MB in offline or face-id mode, 1800 MB otherwise.
     */
    public static final long MIN_TOTAL_MEMORY = SdkFlavor.isOfflineOrFaceIdMode() ? 800 * 1024 : 1800 * 1024; // KB

    /**
     * Starting value for the decision in needInitEngine; it also gates the native library load
     * below.
     */
    public static boolean sOfflineSupported = SdkFlavor.isLposOrSdkMode() || SdkFlavor.isOfflineOrFaceIdMode();
    /**
     * Written by every init call and read by release; because it is static, it holds the decision
     * of the most recent init on any instance.
     */
    public static boolean sNeedOffline = false;
    public YTFaceRetrievalInt youtuFaceRetrieve;
    public YTFaceFeature faceFeature;

    public static final String MODEL_DIR = SdkFlavor.getOfflineModelName();

    static {
        // The native libraries are loaded once, at class load, and only in flavors that support
        // offline recognition; in other flavors no library is loaded here.
        if (sOfflineSupported) {
            System.loadLibrary("YTFaceFeature");
            System.loadLibrary("YTFaceRetrievalInt");
        }
    }

    public int init(Context context) {
        // Both memory values are in KB; a failed lookup yields 0, which is below both floors and
        // so disables the engine.
        long availMemory = getAvailableMemory(context);
        sNeedOffline = needInitEngine(availMemory, getTotalMemory(context));
        if (sNeedOffline) {
            youtuFaceRetrieve = createRetrievalEngine();
            if (youtuFaceRetrieve == null) {
                XlogHelper.logErrorMessage("LocalFacePaySDKHandle", "init loadCvtTable fail");
                // -7 tells the caller the conversion table could not be loaded; faceFeature stays
                // null in this case, so extractFeature will return -6.
                return -7;
            } else {
                XlogHelper.logInfo("LocalFacePaySDKHandle", "initYTFaceRetrievalInt cvtTable success");
            }

            // 1VN特征抽取模块
            faceFeature = new YTFaceFeature(AppGlobal.getContext().getAssets(),
                            MODEL_DIR, "config.ini");
            XlogHelper.logInfo("LocalFacePaySDKHandle", "load suc retFaceExtFeatureInit:" + availMemory);
        } else {
            XlogHelper.logErrorMessage("LocalFacePaySDKHandle", "init sNeedOffline false");
        }
        // 0 is returned both after a successful build and when the engine is not needed, so
        // callers must check sNeedOffline or the sentinel results to tell these cases apart.
        return 0;
    }

    public static YTFaceRetrievalInt createRetrievalEngine() {
        Context context = AppGlobal.getContext();
        // The table is read from the app assets, under the flavor's model directory.
        String cvtFileName = MODEL_DIR + "/cvt_tab_1vsN_photo_vs_photo";
        float[] cvtTable = YTFaceRetrievalInt.loadConvertTable(context.getAssets(), cvtFileName);
        YTFaceRetrievalInt youtuFaceRetrieve = null;
        // 转换表长度必须为100
        if (null != cvtTable && cvtTable.length == 100) {
            // A null table or any other length leaves the result null, which init turns into -7.
            youtuFaceRetrieve = new YTFaceRetrievalInt(cvtTable, 512);
        }
        return youtuFaceRetrieve;
    }

    /**
     * 根据机型、CPU和内存判断是否需要初始化本地识别引擎，并上报判断结果
     */
    public final boolean needInitEngine(long availMemory, long totalMemory) {
        // Precedence: flavor support is the base; CPU compliance can veto it, but only in LPOS or
        // SDK mode; either memory floor then vetoes it in every mode.
        boolean need = sOfflineSupported;
        boolean isCpuComplyRequire = LocalRecoOfflineModuleProxy.getInstance().isCpuCompliant();
        if (SdkFlavor.isLposOrSdkMode() && !isCpuComplyRequire) {
            need = false;
        }
        XlogHelper.logInfo("LocalFacePaySDKHandle",
                "needInitLocalFacepayEngine :" + availMemory + "," + totalMemory + "," + sOfflineSupported + "," + isCpuComplyRequire);
        // errorCode stays 0 when only the CPU check rejects, so in that case the report shows
        // success even though need is false.
        int errorCode = 0;
        // Available memory is checked first, so when both values are low only its code is
        // reported. Example in offline mode: avail 358400 KB (350 MB) is below 409600 KB, so need
        // becomes false whatever the total memory is.
        if (availMemory < MIN_AVAILABLE_MEMORY) {
            need = false;
            XlogHelper.logErrorMessage("LocalFacePaySDKHandle", "availMemory 小于 MIN_AVAILABLE_MEMORY:" + availMemory);
            errorCode = 271378817;
        } else if (totalMemory < MIN_TOTAL_MEMORY) {
            need = false;
            XlogHelper.logErrorMessage("LocalFacePaySDKHandle", "totalMemory 小于 MIN_TOTAL_MEMORY:" + totalMemory);
            errorCode = 268448726;
        }
        ChainReporter chainReporter = ChainReporter.newInstance();
        // The fourth argument is 0 on success and 2 whenever a memory floor was missed; the report
        // is sent whether or not the engine will be built.
        chainReporter.setFullInfo("faceapp.action.localRecogn.init", "", errorCode, errorCode == 0 ? 0 : 2, "", 0L, "face_run");
        chainReporter.setExtKeyLong("local_init_avail_mem", availMemory);
        chainReporter.setExtBoolean(isCpuComplyRequire);
        chainReporter.setExtLong(totalMemory);
        chainReporter.reportAsync();

        return need;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = null;
        long availableMemory = 0;
        try {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // MemoryInfo gives bytes, and dividing by 1024 gives KB; for example, 2147483648 bytes
            // becomes 2097152 KB.
            long availMem = mi.availMem / 1024;// KB
            availableMemory = availMem;
        } catch (Exception e) {
            XlogHelper.logErrorTrace("LocalFacePaySDKHandle", "getAvailMemory exception", e);
        }
        // Stays 0 if any exception was thrown above.
        return availableMemory;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager am = null;
        long totalMemory = 0;
        try {
            am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            long totalMem = mi.totalMem / 1024;// KB
            totalMemory = totalMem;
        } catch (Exception e) {
            XlogHelper.logErrorTrace("LocalFacePaySDKHandle", "getTotalMemory exception", e);
        }
        return totalMemory;
    }

    public synchronized void release() {
        // Components are destroyed only while the static flag is true; setting them to null
        // afterwards makes every other method return its sentinel.
        if(sNeedOffline){
            if(null != youtuFaceRetrieve){
                youtuFaceRetrieve.destroy();
                youtuFaceRetrieve = null;
            }
            if(null != faceFeature){
                faceFeature.destroy();
                faceFeature = null;
            }
        }
    }

    public synchronized int queryFeatureNum() {
        if (null == youtuFaceRetrieve) {
            // -1 means there is no engine, which keeps it distinct from a real count of zero.
            return -1;
        }
        return youtuFaceRetrieve.queryFeatureNum();
    }

    public synchronized byte[] queryFeature(String featureID) {
        if (null == youtuFaceRetrieve) {
            return null;
        }
        return youtuFaceRetrieve.queryFeature(featureID);
    }

    public synchronized float compareFeatures(byte[] feature1, byte[] feature2, boolean isImageFeature) {
        if (null == youtuFaceRetrieve) {
            // -1.0f marks both a missing engine and a null feature.
            return -1.0f;
        }
        if (feature1 == null || feature2 == null) {
            return -1.0f;
        }
        return youtuFaceRetrieve.compare(feature1, feature2, isImageFeature);
    }

    public synchronized YTFaceRetrievalInt.RetrievedItem[] retrieve(byte[] feature, int topK,
            float thresHold) {
        if (null == youtuFaceRetrieve) {
            return null;
        }
        // Zero and negative thresholds are rejected with null, the same result as a missing
        // engine.
        if (thresHold <= 0) {
            XlogHelper.logErrorMessage("LocalFacePaySDKHandle", "retrieve thresHold <0");
            return null;
        }
        return youtuFaceRetrieve.retrieve(feature, topK, thresHold);
    }

    public synchronized boolean updateFeature(byte[] featureData, String featureID) {
        if (null == youtuFaceRetrieve) {
            return false;
        }
        // The native call signals success with 0; any other code becomes false.
        return youtuFaceRetrieve.updateFeature(featureData, featureID) == 0;
    }

    public synchronized boolean insertFeature(byte[] featureData, String featureID) {
        if (null == youtuFaceRetrieve) {
            return false;
        }
        return youtuFaceRetrieve.insertFeature(featureData, featureID) == 0;
    }

    public synchronized boolean deleteFeature(String featureID) {
        if (null == youtuFaceRetrieve) {
            return false;
        }

        // The native delete takes a batch of ids, so the single id is wrapped in a one-element
        // array.
        String[] idArray = new String[1];
        idArray[0] = featureID;
        int ret = youtuFaceRetrieve.deleteFeatures(idArray);
        return ret == 0;
    }

    public synchronized boolean clearFeatures() {
        if (null == youtuFaceRetrieve) {
            XlogHelper.logInfo("LocalFacePaySDKHandle", "youtuFaceRetrieve is null");
            return false;
        }

        return  youtuFaceRetrieve.clear() == 0;
    }

    public synchronized int extractFeature(float[] faceInfo, byte[] bgrFrameData, int bgrImgWid, int bgrImgHei, byte[] featureData) {
        if (null != faceFeature) {
            // Writes the extracted feature into the caller's featureData buffer and returns the
            // native result code.
            return faceFeature.extractInt7(faceInfo, bgrFrameData, bgrImgWid, bgrImgHei, featureData);
        }
        // -6 means no extractor exists, as after a failed or skipped init or after release.
        return -6;
    }
}
