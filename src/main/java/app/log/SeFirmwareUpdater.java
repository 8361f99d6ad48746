/*
 * Prepares SE firmware from a zip package and hands it to native update calls: verifyPackage
 * checks and extracts the zip, then the upgrade methods read the extracted metadata, refuse a
 * version that is not newer than the one the native API reports, load the kernel binary and pass
 * it with its Base64-decoded hash and signature to the native call. State is shared through the
 * unzipper field, which verifyPackage replaces on each call and which later steps use for the
 * extract directory and for deleting extracted files. Each stage reports start and result codes
 * through ReportManager2 and logs through LogManager, and failures come back as distinct integer
 * codes.
 */
package app.log;

import android.content.Context;
import android.util.Base64;

import com.tencent.belvelio.se.impl.SENativeApi;

import app.firmware.verify.FileUtils2;
import app.firmware.verify.FirmwareZipChecker;
import app.firmware.verify.VersionComparator;

import java.io.File;
import java.util.HashMap;

public class SeFirmwareUpdater {

    /**
     * Set by verifyPackage and read afterward by the upgrade and update methods for the extract
     * directory and file cleanup; it stays null until verifyPackage first gets past its null
     * checks.
     */
    public FirmwareZipChecker unzipper;

    //use a initialization-on-demand instance
    public static class FirmwareUpdaterHolder {

        public static final SeFirmwareUpdater INSTANCE = new SeFirmwareUpdater();

        public static SeFirmwareUpdater getInstance() {
            return INSTANCE;
        }
    }

    public SeFirmwareUpdater() {
    }

    public static SeFirmwareUpdater getInstance() {
        return SeFirmwareUpdater.FirmwareUpdaterHolder.getInstance();
    }

    public int upgradeFirmware(Context context, String path) {
        int ret = 0;
        try {
            int verify = 0;
            // This start is overwritten by the one inside verifyPackage and again in updateKernel,
            // so the final doupdate duration counts only from the last of those.
            ReportManager2.getInstance().reportFaceStart("rom.se.doupdate.v2.start");
            verify = verifyPackage(context, path);
            // A non-zero verify result is returned unchanged, so callers see verifyPackage's
            // codes, e.g. 271355433 for a failed zip check.
            if (verify != 0) {
                LogManager.getInstance().error("SeSdkJava-SERecovery", "fw_verify failed");
                ReportManager2.getInstance().reportFaceResult("rom.se.doupdate.v2.end", verify,
                        271355439, "ota pkg verify failed");
                return verify;
            }

            // Valid because verifyPackage has just reassigned unzipper for this path.
            String path1 = unzipper
                    .getExtractDir();
            String seMetaInfoPath = path1 + File.separator + "wx_se_metainfo.txt";
            HashMap<String, String> fwMetaInfos = unzipper
                    .readSeFwMetaInfo(seMetaInfoPath);

            // All three keys must be present; the values themselves are not validated here.
            if (!(fwMetaInfos.containsKey("version")
                    && fwMetaInfos.containsKey("se_fw_sm3_hash")
                    && fwMetaInfos.containsKey("se_fw_sm2_sign"))) {
                LogManager.getInstance().error("SeSdkJava-SERecovery",
                        "se ota local package metainfo check error");
                ReportManager2.getInstance().reportFaceResult("rom.se.doupdate.v2.end",
                        271355434,
                        271355437, "fwMetaInfos check failed");
                return 271355437;
            }
            String seNewVersionStr = fwMetaInfos.get("version");
            String seCurVersionStr = SENativeApi.getInstance().getSeCosVersion();
            LogManager.getInstance().info("SeSdkJava-SERecovery",
                    "seNewVersionStr=" + seNewVersionStr + " seCurVersionStr=" + seCurVersionStr);
            // A result of zero or less rejects the package, so an equal version is refused as well
            // as an older one.
            if (VersionComparator.compareVersions(seNewVersionStr, seCurVersionStr) <= 0) {
                LogManager.getInstance().error("SeSdkJava-SERecovery",
                        "upgrade fw version " + seNewVersionStr
                                + " not bigger than current fw version:" + seCurVersionStr);
                ReportManager2.getInstance().reportFaceResult("rom.se.doupdate.v2.end",
                        271355435,
                        271355435, "upgrade fw version "
                                + seNewVersionStr
                                + " not bigger than current fw version:" + seCurVersionStr);
                return 271355435;
            }

            String fwSign = fwMetaInfos.get("se_fw_sm2_sign");

            // The path joins the extract directory with the same kernel file name that
            // checkFirmwareFiles already checked for size.
            byte[] firmware = FileUtils2.readFileBytes(
                    path1 + File.separator + "CUni360S_SE_Kernel.bin");

            String fwHash = fwMetaInfos.get("se_fw_sm3_hash");
            LogManager.getInstance().info("SeSdkJava-SERecovery", "kernel hash: " + fwHash);
            LogManager.getInstance().info("SeSdkJava-SERecovery", "sign: " + fwSign);

            // The native result becomes the return value and is reported once more below, as both
            // status and error code.
            ret = updateKernel(firmware, fwSign, fwHash);
        } catch (Exception e) {
            // Any exception, including one thrown from updateKernel after its cleanup, becomes
            // 271355440 and is reported here, and the final report below is skipped.
            e.printStackTrace();
            LogManager.getInstance()
                    .error("SeSdkJava-SERecovery", "doTorroVexNow" + e.getMessage());
            ReportManager2.getInstance().reportFaceResult("rom.se.doupdate.v2.end",
                    271355440,
                    271355440, "ota pkg update except");
            return 271355440;
        }
        ReportManager2.getInstance()
                .reportFaceResult("rom.se.doupdate.v2.end", ret, ret, "ota pkg update end");

        return ret;
    }


    /**
     * Runs the same package and version checks as upgradeFirmware but sends no reports of its own.
     * It returns 271355440 if an exception is caught.
     */
    public int upgradeBoot(Context context, String path) {
        int ret = 0;
        try {
            int verify = 0;
            verify = verifyPackage(context, path);
            if (verify != 0) {
                LogManager.getInstance().error("SeSdkJava-SERecovery", "fw_verify failed");
                return verify;
            }

            String path1 = unzipper
                    .getExtractDir();
            String seMetaInfoPath = path1 + File.separator + "wx_se_metainfo.txt";
            HashMap<String, String> fwMetaInfos = unzipper
                    .readSeFwMetaInfo(seMetaInfoPath);
            // Same three-key requirement as upgradeFirmware; a missing key returns 271355437
            // without a report from this method.
            if (!(fwMetaInfos.containsKey("version")
                    && fwMetaInfos.containsKey("se_fw_sm3_hash")
                    && fwMetaInfos.containsKey("se_fw_sm2_sign"))) {
                LogManager.getInstance().error("SeSdkJava-SERecovery",
                        "se ota local package metainfo check error");
                return 271355437;
            }
            String seNewVersionStr = fwMetaInfos.get("version");
            String seCurVersionStr = SENativeApi.getInstance().getSeCosVersion();
            LogManager.getInstance().info("SeSdkJava-SERecovery",
                    "seNewVersionStr=" + seNewVersionStr + " seCurVersionStr=" + seCurVersionStr);
            if (VersionComparator.compareVersions(seNewVersionStr, seCurVersionStr) <= 0) {
                LogManager.getInstance().error("SeSdkJava-SERecovery",
                        "upgrade fw version " + seNewVersionStr
                                + " not bigger than current fw version:" + seCurVersionStr);
                return 271355435;
            }

            String fwSign = fwMetaInfos.get("se_fw_sm2_sign");

            byte[] firmware = FileUtils2.readFileBytes(
                    path1 + File.separator + "CUni360S_SE_Kernel.bin");

            String fwHash = fwMetaInfos.get("se_fw_sm3_hash");
            LogManager.getInstance().info("SeSdkJava-SERecovery", "boot hash: " + fwHash);
            LogManager.getInstance().info("SeSdkJava-SERecovery", "sign: " + fwSign);

            ret = updateBoot(firmware, fwSign, fwHash);
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.getInstance()
                    .error("SeSdkJava-SERecovery", "doTorroVexNow" + e.getMessage());
            ret = 271355440;
        }
        return ret;
    }


    /**
     * Both files must exist as regular files in the given directory; the kernel binary may be at
     * most 245760 bytes and the metadata at most 204800 bytes, so a 245761-byte binary fails.
     */
    public final boolean checkFirmwareFiles(String seFilePath) {

        String seFirmwarePath = seFilePath + File.separator + "CUni360S_SE_Kernel.bin";
        String seMetaPath = seFilePath + File.separator + "wx_se_metainfo.txt";

        LogManager.getInstance().info("SeSdkJava-SERecovery",
                "mFwSePath: " + seFirmwarePath + " mFwSeMetaPath: " + seMetaPath);

        File seFilePathPathFile = new File(seFirmwarePath);
        // The empty branch means pass; only the else path rejects.
        if (seFilePathPathFile.exists() && seFilePathPathFile.isFile()
                && seFilePathPathFile.length() <= 1024 * 240) {
        } else {
            LogManager.getInstance()
                    .info("SeSdkJava-SERecovery", "se firmware check failed");
            return false;
        }

        File metaFile = new File(seMetaPath);
        if (metaFile.exists() && metaFile.isFile()
                && metaFile.length() <= 200 * 1024) {
            return true;
        } else {
            LogManager.getInstance().info("SeSdkJava-SERecovery",
                    "se firmware meta info check failed");
            return false;
        }

    }

    public final int verifyPackage(Context context, String path) {
        // Null arguments return 271355395 before any report or extraction, leaving unzipper as it
        // was.
        if (context == null || path == null) {
            return 271355395;
        }
        try {
            ReportManager2.getInstance().reportFaceStart("rom.se.fwverify.v2.start");
            // A new checker replaces the previous one, so files extracted from an earlier package
            // can no longer be reached through unzipper.
            unzipper = new FirmwareZipChecker(path);
            boolean valid =
                    unzipper.verifyFiles(context,
                            new String[]{"CUni360S_SE_Kernel.bin", "wx_se_metainfo.txt"});
            if (!valid) {
                LogManager.getInstance().error("SeSdkJava-SERecovery",
                        path + "fw file error, valid= " + valid);
                ReportManager2.getInstance().reportFaceResult("rom.se.unzip.end",
                        271355433,
                        271355433, "unzip failed");
                return 271355433;
            }

            String path1 = unzipper.getExtractDir();
            LogManager.getInstance().info("SeSdkJava-SERecovery",
                    "unzip ota package file success, path: " + path1);
            // Type and size checks on the extracted files run only after verification succeeded;
            // failure returns 271355434.
            if (!checkFirmwareFiles(path1)) {
                LogManager.getInstance()
                        .error("SeSdkJava-SERecovery", "se ota local package check error");
                ReportManager2.getInstance().reportFaceResult("rom.se.unzip.end",
                        271355434, 271355434,
                        "ota pkg un available");
                return 271355434;
            }
            ReportManager2.getInstance().reportFaceResult("rom.se.unzip.end", 0, 0,
                    "ota pkg available");
            return 0;
        } catch (Exception e) {
            // Any exception during checking or extraction is reported and returned as 271355438.
            LogManager.getInstance().error("SeSdkJava-SERecovery",
                    "fw_verify" + e.getMessage());
            e.printStackTrace();
            ReportManager2.getInstance().reportFaceResult("rom.se.unzip.end",
                    271355438,
                    271355438, "ota pkg verify except");
            return 271355438;
        }
    }

    public final int updateBoot(byte[] firmware, String fwSign, String fwHash) {
        int ret = -1;
        // The bounds are checked before the try, so a rejected call returns 271355395 without
        // deleting extracted files; the hash text may be at most 20480 chars and the firmware at
        // most 245760 bytes.
        if (firmware == null || fwSign == null || fwHash == null || fwHash.length() > 1024 * 20
                || firmware.length > 1024 * 240) {
            return 271355395;
        }

        try {
            // Android's Base64 throws IllegalArgumentException on malformed input; the finally
            // block still deletes the extracted files, and the exception reaches upgradeBoot's
            // catch.
            byte[] bFWsign = Base64.decode(fwSign, Base64.DEFAULT);
            byte[] sha256Hash = Base64.decode(fwHash, Base64.DEFAULT);

            String fwInfo = "firmware length=" + firmware.length + " fwSign=" + fwSign
                    + " fwHash=" + fwHash;
            LogManager.getInstance().info("SeSdkJava-SERecovery", fwInfo);

            ReportManager2.getInstance().reportFaceStart("rom.se.update.start");
            ReportManager2.getInstance().reportFaceStart("rom.se.update.start");
            ret = SENativeApi.getInstance()
                    .updateSeBoot(firmware, firmware.length, sha256Hash,
                            sha256Hash.length, bFWsign, bFWsign.length);

            // Negative native results go through the native API's error-code lookup for the error
            // field; zero or positive results are reported unchanged in both fields.
            ReportManager2.getInstance().reportFaceResult("rom.se.update.end", ret,
                    ret < 0 ? SENativeApi.getInstance().getWechatErrorCode(ret) : ret,
                    "se updateKernel end \n firmware info=" + fwInfo);
            LogManager.getInstance().info("SeSdkJava-SERecovery",
                    "updateSeBoot result=: " + ret);
        } finally {
            // Cleanup runs whether the native call succeeds, fails or throws, so extracted files
            // are removed after each attempt that passes the bounds check.
            unzipper.deleteExtraFiles();
        }

        return ret;
    }


    public final int updateKernel(byte[] firmware, String fwSign, String fwHash) {
        int ret = -1;
        // Same bounds as updateBoot; e.g. a 245760-byte kernel passes, while 245761 bytes returns
        // 271355395.
        if (firmware == null || fwSign == null || fwHash == null || fwHash.length() > 1024 * 20
                || firmware.length > 1024 * 240) {
            return 271355395;
        }

        try {
            byte[] bFWsign = Base64.decode(fwSign, Base64.DEFAULT);
            byte[] sha256Hash = Base64.decode(fwHash, Base64.DEFAULT);

            String fwInfo = "firmware length=" + firmware.length + " fwSign=" + fwSign
                    + " fwHash=" + fwHash;
            LogManager.getInstance().info("SeSdkJava-SERecovery", fwInfo);

            // Two starts in a row reset the shared clock twice, and the result below measures from
            // the second.
            ReportManager2.getInstance().reportFaceStart("rom.se.update.start");
            ReportManager2.getInstance().reportFaceStart("rom.se.update.start");
            ret = SENativeApi.getInstance()
                    .updateSeKernel(firmware, firmware.length, sha256Hash,
                            sha256Hash.length, bFWsign, bFWsign.length);

            ReportManager2.getInstance().reportFaceResult("rom.se.update.end", ret,
                    ret < 0 ? SENativeApi.getInstance().getWechatErrorCode(ret) : ret,
                    "se updateKernel end \n firmware info=" + fwInfo);
            LogManager.getInstance().info("SeSdkJava-SERecovery",
                    "updateSeKernel result=: " + ret);
            // On failure the mapped error code and its description are also logged, which
            // updateBoot does not do.
            if (ret < 0) {
                int errorCode = SENativeApi.getInstance().getWechatErrorCode(ret);
                LogManager.getInstance().error("SeSdkJava-SERecovery",
                        "updateSeKernel failed result=: " + errorCode);
                LogManager.getInstance().error("SeSdkJava-SERecovery", "desc =: "
                        + SENativeApi.getInstance().getWechatErrorCodeDesc(ret));
            }
        } finally {
            unzipper.deleteExtraFiles();
        }

        return ret;
    }

}
