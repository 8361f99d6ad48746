/*
 * Counts scanned codes per source (QR, HID and serial scans) for statistics. Each method
 * classifies the scanned string with IdNumberUtils.classifyIdNumber and picks a per-source type
 * key from the result. It reports that key together with a per-source count key through
 * StatisticReporter, using the plain keys or the ".sdk.mode" keys depending on sdkMode.
 */
package app.facepay.presenter;

import app.device2.IdNumberUtils;
import app.report3.StatisticReporter;

public class QrScanStatistics {
    public static void reportQrCodeScan(String data, int sdkMode) {
        int fmtResult = IdNumberUtils.classifyIdNumber(data);
        String QrCodeKey = "face.app.lpos.qrcode.scan.result.type.wechat.pay";
        // Results 1 and 2 select their own type keys, while 0 and any other result keep the
        // initial key.
        switch (fmtResult) {
            case 1:
                QrCodeKey = "face.app.lpos.qrcode.scan.result.type.ali.pay";
                break;
            case 2:
                QrCodeKey = "face.app.lpos.qrcode.scan.result.type.other.pay";
                break;
            case 0:
                QrCodeKey = "face.app.lpos.qrcode.scan.result.type.wechat.pay";
                break;
            default:
                break;
        }

        // Mode 1 reports the type key and the internal count key, mode 2 appends ".sdk.mode" to
        // both, and any other mode reports nothing; for example, result 2 with mode 2 reports
        // "face.app.lpos.qrcode.scan.result.type.other.pay.sdk.mode" and
        // "face.app.lpos.qrcode.internal.count.sdk.mode".
        if (sdkMode == 1) {
            StatisticReporter.reportSimpleItem(QrCodeKey);
            StatisticReporter.reportSimpleItem("face.app.lpos.qrcode.internal.count");
        } else if (sdkMode == 2) {
            QrCodeKey += ".sdk.mode";
            StatisticReporter.reportSimpleItem(QrCodeKey);
            StatisticReporter.reportSimpleItem("face.app.lpos.qrcode.internal.count.sdk.mode");
        }
    }
    /**
     * Same mapping as reportQrCodeScan but with hid type keys; its count key is the external one,
     * still under the qrcode prefix.
     */
    public static void reportHidCodeScan(String data, int sdkMode) {
        int fmtResult = IdNumberUtils.classifyIdNumber(data);
        String HidCodeKey = "face.app.lpos.hid.code.scan.result.type.wechat.pay";
        switch (fmtResult) {
            case 1:
                HidCodeKey = "face.app.lpos.hid.code.scan.result.type.ali.pay";
                break;
            case 2:
                HidCodeKey = "face.app.lpos.hid.code.scan.result.type.other.pay";
                break;
            case 0:
                HidCodeKey = "face.app.lpos.hid.code.scan.result.type.wechat.pay";
                break;
            default:
                break;
        }

        if (sdkMode == 1) {
            StatisticReporter.reportSimpleItem(HidCodeKey);
            StatisticReporter.reportSimpleItem("face.app.lpos.qrcode.external.count");
        } else if (sdkMode == 2) {
            HidCodeKey += ".sdk.mode";
            StatisticReporter.reportSimpleItem(HidCodeKey);
            StatisticReporter.reportSimpleItem("face.app.lpos.qrcode.external.count.sdk.mode");
        }
    }

    /**
     * Same mapping again with serial type keys and the serial count key.
     */
    public static void reportSerialCodeScan(String data, int sdkMode) {
        int fmtResult = IdNumberUtils.classifyIdNumber(data);
        String SerialCodeKey = "face.app.lpos.serial.code.scan.result.type.wechat.pay";
        switch (fmtResult) {
            case 1:
                SerialCodeKey = "face.app.lpos.serial.code.scan.result.type.ali.pay";
                break;
            case 2:
                SerialCodeKey = "face.app.lpos.serial.code.scan.result.type.other.pay";
                break;
            case 0:
                SerialCodeKey = "face.app.lpos.serial.code.scan.result.type.wechat.pay";
                break;
            default:
                break;
        }

        if (sdkMode == 1) {
            StatisticReporter.reportSimpleItem(SerialCodeKey);
            StatisticReporter.reportSimpleItem("face.app.lpos.qrcode.serial.count");
        } else if (sdkMode == 2) {
            SerialCodeKey += ".sdk.mode";
            StatisticReporter.reportSimpleItem(SerialCodeKey);
            StatisticReporter.reportSimpleItem("face.app.lpos.qrcode.serial.count.sdk.mode");
        }
    }
}
