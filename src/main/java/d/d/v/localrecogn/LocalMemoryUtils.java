/*
 * Estimates how many face features fit in memory and reports the figures. calculateFeatureCount
 * turns free memory, less a 100 MB reserve, into extra features added to the current count.
 * reportFrontFeatureSize stores that estimate in cachedFeatureSize. getExpectDeviceFeatureSize
 * caps a fresh estimate by that cached value and by a configured minimum. Each estimate is also
 * sent asynchronously through ChainReporter.
 */
package d.d.v.localrecogn;

import android.content.Context;

import app.device.control.UiConfig;
import app.device.util.AppGlobal;
import app.device2.FileUtils2;
import app.report3.ChainReporter;
import app.ui.ids.LocalFaceDataEngine;
import d.d.v.log.XlogHelper;

public class LocalMemoryUtils {

    /**
     * Starts at the configured maximum and is replaced only by reportFrontFeatureSize.
     */
    public static long cachedFeatureSize = UiConfig.getInstance().getMaxFeatureCount();

    public static void reportFrontFeatureSize() {
        if (AppGlobal.getContext() == null) {
            XlogHelper.logErrorMessage("LocalRecognMemoryUtils", "reportFeatureSizeInFront  context is null");
            return;

        }

        //获取当前已经加载的人脸数量
        long count = LocalFaceDataEngine.getInstance().getEngineFeatureCount();
        // A negative count from the engine leaves the cached value unchanged.
        if (count < 0) {
            XlogHelper.logErrorMessage("LocalRecognMemoryUtils", "reportFeatureSizeInFront currentFaceCount < 0");
            return;
        }

        cachedFeatureSize = calculateFeatureCount(count, true);

    }

    public static long getExpectDeviceFeatureSize(long currentFeatureSize) {

        long minFeatureCount = UiConfig.getInstance().getMinFeatureCount();

        // Without a context no memory can be measured, so the configured minimum is returned and
        // nothing is reported.
        if (AppGlobal.getContext() == null) {
            XlogHelper.logErrorMessage("LocalRecognMemoryUtils", "getExpectDeviceFeatureSize  context is null");
            return minFeatureCount;
        }

        long featureSize = calculateFeatureCount(currentFeatureSize, false);
        // The fresh estimate is limited by the cached one, after both are raised to the minimum.
        // With minimum 1000, fresh 500 and cached 50000, the result is min(1000, 50000) = 1000.
        long resultExpect = Math.min(Math.max(featureSize, minFeatureCount), Math.max(cachedFeatureSize, minFeatureCount));
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setBaseInfo("faceapp.action.localRecogn.getMaxFeatureSize", "", 0);
        reporter.setExtValue1Object(featureSize);
        reporter.setExtValue2Object(cachedFeatureSize);
        reporter.setExtKey2Object(minFeatureCount);
        reporter.setErrorMsgAndCost("expect_device_feature_size", resultExpect);
        reporter.reportAsync();
        return resultExpect;
    }

    public static long calculateFeatureCount(long currentGetCount, boolean report) {

        Context context = AppGlobal.getContext();
        if (context == null) {
            return currentGetCount;
        }

        long start = System.currentTimeMillis();
        long reserveMemory = 100 * 1024 * 1024;
        long availMem = FileUtils2.getAvailableMemory(context) - reserveMemory;
        float memSize = (float) availMem;
        memSize /= 1024;
        memSize /= 1024;
        XlogHelper.logInfo("LocalRecognMemoryUtils", "目前可用内存 = " + memSize + "MB," + report);
        // Each feature is budgeted at 512 × 4.2 = 2150.4 bytes. With 300 MB free, 200 MB remain
        // after the reserve, which gives 209,715,200 / 2150.4 = 97,523 more features on top of
        // currentGetCount.
        long featureSize = (long) (availMem / (512 * 4.2f)) + currentGetCount;
        boolean hasAvailMem = availMem > 0;

        if (report) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setBaseInfo("faceapp.action.localRecogn.getAvailableMemoryInFront", "", 0);
            reporter.setExtValue1Object(currentGetCount);
            reporter.setExtValue2Object(memSize);
            reporter.setExtKey2Object(hasAvailMem);
            reporter.setErrorMsgAndCost("current_max_feature_count", featureSize);
            reporter.reportAsync();
        } else {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setBaseInfo("faceapp.action.localRecogn.getAvailableMemory", "", 0);
            reporter.setExtValue1Object(currentGetCount);
            reporter.setExtValue2Object(memSize);
            reporter.setExtKey2Object(hasAvailMem);
            reporter.setErrorMsgAndCost("current_max_feature_count", featureSize);
            reporter.reportAsync();
        }

        // When free memory is at or below the reserve, availMem is zero or negative, so the
        // current count is returned as the limit.
        if (!hasAvailMem) {
            //可用内存不足，直接按照当前数量为上限。
            XlogHelper.logErrorMessage("LocalRecognMemoryUtils", "计算剩余内存不足或出错！");
            return currentGetCount;
        } else {
            //内存足够
            XlogHelper.logInfo("LocalRecognMemoryUtils", "calculate memory cost time = " + (System.currentTimeMillis() - start));
            return featureSize;
        }

    }
}
