/*
 * Serves the remote "getDirSpaceInfo" order. Registering installs a handler that acknowledges the
 * order, marks it executing, reports external storage totals, and uploads a text listing of files
 * under /sdcard/. The upload callback reports the order result. Registration also reports storage
 * sizes once right away. A single eager instance lives in a nested holder.
 */
package app.storage;

import com.tencent.belvelio.iot.sdk.order.OrderApi;
import com.tencent.belvelio.iotcommon.proxy.order.OrderModuleProxy;
import com.tencent.belvelio.iotservice.recovery.clear.FileInfoModel;

import app.feature.MemoryInfo;
import app.log2.LogFacade;
import app.report2.ChainReporter;
import app.upload.LogFileUtils;
import app.upload.LogUploadParams;
import app.upload.UploadFileManager;
import app.util.DeviceUtils;
import app.util.FileUtils2;
import iot.crash.ReportCallback;
import iot.environment.server.ServerDomainUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StorageInfoManager {
    public static StorageInfoManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Receipt is acknowledged before any work starts.
     */
    public void registerOrderHandler() {
        OrderModuleProxy.getImpl().setOrderHandler("getDirSpaceInfo", new OrderApi.OrderListener() {
            @Override
            public void onNewOrder(String orderId, String orderName, String orderArgs) {
                OrderModuleProxy.getImpl().reportOrderResult(orderId, OrderApi.OrderStatus.ORDER_RECEIVED, 0, "", "");
                handleDirSpaceInfoUpload(orderId, orderName, orderArgs);
            }
        });

        performUploadStorageInfo();
    }

    /**
     * Status goes received, then executing; the final result comes only from the upload callback.
     * The storage-size report does not change the order status.
     */
    public final void handleDirSpaceInfoUpload(String orderId, String orderName, String orderArgs) {
        LogFacade.debug("StorageInfoManager", "call handleDirSpaceInfoUpload, orderId = " + orderId + " orderName = " + orderName);
        OrderModuleProxy.getImpl().reportOrderResult(orderId, OrderApi.OrderStatus.ORDER_EXECUTING, 0, "", "");
        performUploadStorageInfo();
        performUploadFileInfo(orderId);
    }

    public final void performUploadStorageInfo() {
        LogFacade.debug("StorageInfoManager", "call performUploadStorageInfo");
        long externalTotalSize = MemoryInfo.getExternalTotal();
        long externalAvailableSize = MemoryInfo.getExternalAvailable();
        LogFacade.debug("StorageInfoManager", "ExternalMemoryAvailableSize = " + externalAvailableSize);
        ChainReporter chainReporter = ChainReporter.create();
        chainReporter.withAction("iot.service.ota.v2.upload.file.storage.info");
        // The total size goes in the request body field and the available size in the response
        // body field of the same report.
        chainReporter.withReqBody(externalTotalSize + "");
        chainReporter.withRespBody(externalAvailableSize + "");
        chainReporter.submit();
    }

    /**
     * Runs on the caller's thread, including the full scan of up to about 20000 files.
     */
    public final void performUploadFileInfo(final String orderId) {
        LogFacade.debug("StorageInfoManager", "call performUploadFileInfo");
        List<FileInfoModel> fileInfoModelList = new ArrayList<>();
        FileSearchUtils.findFileInfoList("/sdcard/", fileInfoModelList);
        LogFacade.debug("StorageInfoManager", "file count = " + fileInfoModelList.size());
        String fileInfoStr = fileInfoModelList.toString();
        // Turns the list's toString text into roughly one entry per line: each FileInfoModel{
        // opener becomes a newline, and the list brackets, the "}," separators and the last brace
        // are removed.
        String result = fileInfoStr.replace("FileInfoModel{", "\n")
                .replace("},", "")
                .replace("[", "")
                .replace("]", "")
                .replace("}", "");

        try {
            LogFacade.debug("StorageInfoManager", "report fileinfo = " + result);
            File createdFile = File.createTempFile("temp_upload_fileinfo", ".txt");
            LogFacade.debug("StorageInfoManager", "file path = " + createdFile.getAbsolutePath());
            FileUtils2.writeTextFile(createdFile.getAbsolutePath(), result);

            LogUploadParams logUploadParams = new LogUploadParams();
            // Only the file name goes into the query parameters; uploadFile receives the full
            // path.
            logUploadParams.setFilePath(createdFile.getName());
            logUploadParams.setStoreNo("iot_filestorage");
            logUploadParams.setMchId("");
            logUploadParams.setDeviceNo(DeviceUtils.getDeviceSerial());
            logUploadParams.setFileDate(LogFileUtils.getTimestampString());
            logUploadParams.setOrderId(orderId);
            String uploadUrl = ServerDomainUtil.getDomainUrls().getIotManageUrl() + "uploadlog" + "?" + logUploadParams.toQueryString();
            UploadFileManager.getInstance().uploadFile(createdFile.getAbsolutePath(), uploadUrl, new ReportCallback() {
                @Override
                public void onError(int errorCode, String errorMsg, Exception e) {
                    OrderModuleProxy.getImpl().reportOrderResult(orderId, OrderApi.OrderStatus.ORDER_SUCCESS,
                            errorCode, e.getMessage(), "");
                }

                @Override
                public void onSuccess(String result) {
                    // On success the upload URL is reported as the order's result.
                    OrderModuleProxy.getImpl().reportOrderResult(orderId, OrderApi.OrderStatus.ORDER_SUCCESS,
                            0, "", uploadUrl);
                }
            });
        } catch (IOException e) {
            // On an IO error here the upload is never started, so no further order result is
            // reported.
            e.printStackTrace();
            LogFacade.error("StorageInfoManager", e.getMessage());
        }
    }

    /**
     * The instance is created when the holder class initializes, on first use of getInstance.
     */
    public static class InstanceHolder {
        public static StorageInfoManager instance = new StorageInfoManager();

        public static StorageInfoManager getInstance() {
            return instance;
        }
    }

}
