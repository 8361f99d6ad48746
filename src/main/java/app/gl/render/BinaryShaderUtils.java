/*
 * Caches compiled GL program binaries on disk so later launches can skip shader compilation.
 * storeShaderProgram reads a linked program's binary through GLES30 and wraps it with a check
 * record: the binary format, the MD5 of the bytes, the MD5 of the shader source from
 * ShaderManager, and a version name built from Build.TIME and the app version code. It then writes
 * the bytes under the files directory and the record as JSON in BelveLioConfig. preLoadAllShaders
 * reads each type back, checks it against the current source and version, and fills
 * shaderInfoCache, which getCachedShaderInfo serves from. A type's files and record are cleared
 * before a new binary is written and whenever a loaded one fails its check.
 */
package app.gl.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES30;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.device.util.AppGlobal;
import app.device.util.FileUtils2;
import app.device.util.MD5Utils;
import app.device.util.SdkFlavor;
import app.device.util.BelveLioConfig;
import app.util.ApkUtils;
import app.render.config.FaceBeautyConfig;
import app.render.gl.FaceRenderer;
import app.render.shader.ShaderManager;
import app.report3.ChainReporter;
import app.resources.drawable2.JsonObjectWrapper2;

import d.d.v.log.XlogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class BinaryShaderUtils {
    /**
     * Read once at class load; when false, canUseBinaryOpt refuses, because program binaries are a
     * GLES 3.0 feature.
     */
    public static final boolean SUPPORTS_OPENGL_V3 = GlUtils.supportsGlEs3();
    /**
     * Maps shader type to a binary that passed validate and has a check record; within this class
     * only putShaderInfo changes it, and a type absent here has no usable binary.
     */
    public static HashMap<String, ShaderBinaryInfo> shaderInfoCache = new HashMap<>();
    /**
     * Set once preLoadAllShaders has run with binary use allowed; until then getCachedShaderInfo
     * retries the preload on each call.
     */
    public static boolean binaryOptReady = false;

    public BinaryShaderUtils() {
    }

    /**
     * Startup entry point: logs the GL ES version, loads the LUT bitmap, then preloads stored
     * binaries for the fixed set of shader types.
     */
    public static void initBinaryShaders() {
        logGlVersion();
        LutBitmapUtils.loadLutBitmap();
        preLoadAllShaders();
    }

    /**
     * Saves the binary of a linked program for a shader type unless a valid one is already cached.
     * It must run on a thread whose current GL context owns glProgram, because fetchShaderBinary
     * queries the program through GLES30. The type's old files, record and cache entry are cleared
     * first, so a failed fetch or check leaves nothing stored for that type.
     */
    public static void storeShaderProgram(int glProgram, String shaderType) {
        XlogHelper.logInfo("BinaryShaderUtils", "[storageShaderProgram] filterType: " + shaderType);
        // This lookup may itself run preLoadAllShaders if the preload has not completed yet.
        ShaderBinaryInfo cacheInfo = getCachedShaderInfo(shaderType);
        if (cacheInfo != null) {
            XlogHelper.logInfo("BinaryShaderUtils", "local has storage, no need re write");
        } else {
            clearLocalBinaryShader(shaderType);
            putShaderInfo(shaderType, (ShaderBinaryInfo)null);
            ShaderBinaryInfo shaderBinaryInfo = fetchShaderBinary(glProgram, shaderType);
            if (shaderBinaryInfo == null) {
                XlogHelper.logWarnMessage("BinaryShaderUtils", "[storageShaderProgram] shaderBinaryInfo is null");
            } else {
                // For a just-fetched binary the byte MD5 and version name match by construction,
                // so this fails mainly when ShaderManager has no source for the type and the
                // record's source MD5 is empty.
                ValidationResult checkResult = shaderBinaryInfo.validate();
                if (checkResult != null && checkResult.valid) {
                    // Writes the bytes and saves the JSON record; the cache entry is set only
                    // after this step.
                    storeBinaryIfValid(shaderBinaryInfo, shaderType);
                    putShaderInfo(shaderType, shaderBinaryInfo);
                } else {
                    XlogHelper.logWarnMessage("BinaryShaderUtils", "[storageShaderBinary2Local] shader binary check failed");
                }
            }
        }
    }

    /**
     * Synchronized together with getCachedShaderInfo, so a lookup cannot run while the cache is
     * being refilled. When canUseBinaryOpt refuses, it does nothing and binaryOptReady stays
     * false.
     */
    public static synchronized void preLoadAllShaders() {
        if (canUseBinaryOpt()) {
            preLoadShaderBinaryByName("SHADER_TYPE_GALLERY");
            preLoadShaderBinaryByName("SHADER_TYPE_FACE_THIN");
            preLoadShaderBinaryByName("SHADER_TYPE_SMOOTH");
            // The face-rect binary is preloaded only on GPUs that FaceRenderer reports as
            // supported; on other GPUs that type stays uncached.
            if (FaceRenderer.isGpuSupported()) {
                preLoadShaderBinaryByName("SHADER_TYPE_FACE_RECT");
            }

            preLoadShaderBinaryByName("SHADER_TYPE_RENDER_TO_SCREEN");
            // Set even if some types failed to load; those types simply have no cache entry.
            binaryOptReady = true;
        }

    }

    /**
     * Loads one type's binary from disk into the cache. The entry is removed first, so after any
     * failure the type has no cache entry. On failure its disk files and record are also deleted,
     * so the next storeShaderProgram writes afresh.
     */
    public static void preLoadShaderBinaryByName(String shaderType) {
        putShaderInfo(shaderType, (ShaderBinaryInfo)null);
        ShaderBinaryInfo shaderBinaryInfo = loadShaderBinaryFile(shaderType);
        if (shaderBinaryInfo == null) {
            XlogHelper.logWarnMessage("BinaryShaderUtils", "[preLoadShaderBinaryByName] binaryShaderInfo is null");
            clearLocalBinaryShader(shaderType);
        } else {
            ValidationResult checkResult = shaderBinaryInfo.validate();
            // A null result counts as a failure but carries no message, so it is not reported.
            if (checkResult == null || !checkResult.valid) {
                clearLocalBinaryShader(shaderType);
                XlogHelper.logInfo("BinaryShaderUtils", "[preLoadShaderBinaryByName] " + shaderType + " failed, clear local storage");
                if (checkResult != null) {
                    XlogHelper.logInfo("BinaryShaderUtils", "[preLoadShaderBinaryByName] check result: " + checkResult.message);
                    ShaderOptReporter.reportBinaryReadError(shaderType, checkResult.message);
                }

            } else {
                putShaderInfo(shaderType, shaderBinaryInfo);
            }
        }
    }

    /**
     * Returns the binary stored for the current version name together with its saved record, or
     * null. The path contains the version name, so after an app update or a new system build the
     * file is not found and null comes back without a report. A file that exists but has empty
     * bytes, or a record that is missing or incomplete, is reported.
     */
    public static ShaderBinaryInfo loadShaderBinaryFile(String shaderType) {
        byte[] binaryData = null;
        String binaryFilePath = getShaderBinaryPath(shaderType, getShaderVersionName());
        XlogHelper.logInfo("BinaryShaderUtils", "[preLoadShaderBinaryByName]" + binaryFilePath);
        File binaryFile = new File(binaryFilePath);
        if (!binaryFile.exists()) {
            XlogHelper.logWarnMessage("BinaryShaderUtils", "file: " + binaryFilePath + " not found");
            return null;
        } else {
            binaryData = readFileBytes(binaryFile);
            BinaryFileCheckInfo binaryFileInfo = loadBinaryCheckInfo(shaderType);
            if (binaryData != null && binaryData.length != 0 && binaryFileInfo != null && binaryFileInfo.isValid()) {
                // ByteBuffer.wrap gives an array-backed buffer, which validate needs in order to
                // call array().
                ShaderBinaryInfo binaryShaderInfo = new ShaderBinaryInfo(shaderType, ByteBuffer.wrap(binaryData), binaryFileInfo);
                XlogHelper.logInfo("BinaryShaderUtils", "[preLoadShaderBinaryByName] success, len: " + binaryData.length);
                return binaryShaderInfo;
            } else {
                String msg = (binaryData == null) ? "binaryData == null" : "binaryData.length: " + binaryData.length;
                msg = msg + " binaryFileInfo:" + binaryFileInfo;
                ShaderOptReporter.reportBinaryReadError(shaderType, msg);
                return null;
            }
        }
    }

    /**
     * Always removes the existing entry first, so passing null just clears the type. A non-null
     * info is cached only if its validate passes, so no entry is inserted whose MD5, version or
     * source check fails at that moment.
     */
    public static void putShaderInfo(String shaderType, ShaderBinaryInfo info) {
        if (shaderInfoCache != null) {
            shaderInfoCache.remove(shaderType);
            if (info != null) {
                ValidationResult result = info.validate();
                if (result != null && result.valid) {
                    if (info.fileInfo != null) {
                        shaderInfoCache.put(shaderType, info);
                    } else {
                        XlogHelper.logInfo("BinaryShaderUtils", "info.binaryFileCheckInfo is null");
                    }
                } else {
                    XlogHelper.logInfo("BinaryShaderUtils", "ShaderInfo error");
                }
            }
        } else {
            XlogHelper.logWarnMessage("BinaryShaderUtils", "mShaderInfoHashMap is null");
        }

    }

    /**
     * Returns <files dir>/shaderBinary/<shaderType> and creates the directory if needed. A regular
     * file already at that path is deleted first so that mkdirs can succeed. An empty type yields
     * an empty string, which the callers treat as having no path.
     */
    public static String getShaderDir(String shaderType) {
        if (TextUtils.isEmpty(shaderType)) {
            return "";
        } else {
            String dirPath = AppGlobal.getFilesDirectory().getAbsolutePath() + File.separator + "shaderBinary" + File.separator + shaderType;
            File file = new File(dirPath);
            if (file.exists() && file.isFile()) {
                XlogHelper.logWarnMessage("BinaryShaderUtils", "shader file path error");
                file.delete();
            }

            if (!file.exists()) {
                file.mkdirs();
            }

            return dirPath;
        }
    }

    /**
     * For example, type SHADER_TYPE_SMOOTH with version name V gives <files
     * dir>/shaderBinary/SHADER_TYPE_SMOOTH/V.bin, and an empty directory gives an empty path.
     * Calling this creates the directory as a side effect.
     */
    public static String getShaderBinaryPath(String shaderType, String versionCode) {
        String dirPath = getShaderDir(shaderType);
        return TextUtils.isEmpty(dirPath) ? "" : dirPath + File.separator + versionCode + ".bin";
    }

    /**
     * Deletes the whole type directory, which removes the binaries of every version name, then
     * drops the config record and the cache entry.
     */
    public static void clearLocalBinaryShader(String shaderType) {
        XlogHelper.logInfo("BinaryShaderUtils", "[clearLocalBinaryShader]: " + shaderType);
        String dirPath = getShaderDir(shaderType);
        if (!TextUtils.isEmpty(dirPath)) {
            File file = new File(dirPath);
            FileUtils2.deleteRecursively(file);
        }

        removeCheckInfo(shaderType);
        putShaderInfo(shaderType, (ShaderBinaryInfo)null);
    }

    /**
     * Reads a linked program's binary and needs a current GLES 3.0 context that owns glProgram.
     * The length is queried first to size a heap buffer, whose backing array later feeds both the
     * MD5 and the file write. The result is rejected, with a report, when the driver returns no
     * bytes or a count different from the queried length. On success the record holds the driver's
     * binary format, the lower-case hex MD5 of the bytes, and the current source MD5 and version
     * name.
     */
    public static ShaderBinaryInfo fetchShaderBinary(int glProgram, String shaderType) {
        ShaderOptReporter.reportBinaryFetchBegin();
        int[] shaderBinaryLength = new int[1];
        GLES30.glGetProgramiv(glProgram, GLES30.GL_PROGRAM_BINARY_LENGTH, shaderBinaryLength, 0);
        String msg;
        if (shaderBinaryLength[0] < 1) {
            msg = "[fetchShaderBinary] fetch shader program error";
            ShaderOptReporter.reportFetchFailed(msg);
            return null;
        } else {
            XlogHelper.logInfo("BinaryShaderUtils", "[fetchShaderBinary] GL_PROGRAM_BINARY_LENGTH: " + shaderBinaryLength[0]);
            int[] binaryFormat = new int[1];
            int[] binaryReadLength = new int[1];
            ByteBuffer binaryBuffer = ByteBuffer.allocate(shaderBinaryLength[0]);

            try {
                // Exceptions from the binding are caught and reported as a fetch failure instead
                // of being thrown to the caller.
                GLES30.glGetProgramBinary(glProgram, shaderBinaryLength[0], binaryReadLength, 0, binaryFormat, 0, binaryBuffer);
            } catch (Exception e) {
                msg = "[glGetProgramBinary] exception failed";
                ShaderOptReporter.reportFetchFailed(msg);
                return null;
            }

            if (binaryReadLength[0] <= 0) {
                msg = "[glGetProgramBinary] binaryReadLength[0] <= 0 failed";
                ShaderOptReporter.reportFetchFailed(msg);
                return null;
            } else if (binaryReadLength[0] != shaderBinaryLength[0]) {
                msg = "[glGetProgramBinary] binaryReadLength[0] != shaderBinaryLength[0] failed";
                ShaderOptReporter.reportFetchFailed(msg);
                return null;
            } else {
                msg = "fetch binary shader success";
                ShaderOptReporter.reportBinaryFetchSuccess(String.valueOf(binaryFormat[0]), binaryReadLength[0], msg);
                BinaryFileCheckInfo fileCheckInfo = new BinaryFileCheckInfo(shaderType, binaryFormat[0], MD5Utils.md5LowerHex(binaryBuffer.array()));
                return new ShaderBinaryInfo(shaderType, binaryBuffer, fileCheckInfo);
            }
        }
    }

    /**
     * Skips a null or zero-capacity buffer. Otherwise it clears the type's directory and record
     * before writing, so only the current version's file remains.
     */
    public static void storeBinaryIfValid(ShaderBinaryInfo shaderBinaryInfo, String shaderType) {
        if (shaderBinaryInfo != null && shaderBinaryInfo.binaryBuffer != null && shaderBinaryInfo.binaryBuffer.capacity() != 0) {
            clearLocalBinaryShader(shaderType);
            writeBinaryFile(shaderType, shaderBinaryInfo.binaryBuffer);
            saveCheckInfo(shaderType, shaderBinaryInfo.fileInfo);
        }
    }

    /**
     * Returns null when no record was saved for the type; a record with missing fields is still
     * returned, and isValid rejects it later.
     */
    public static BinaryFileCheckInfo loadBinaryCheckInfo(String shaderType) {
        BelveLioConfig config = BelveLioConfig.getInstance();
        String infoJson = config.getString(getCheckInfoKey(shaderType), "");
        return TextUtils.isEmpty(infoJson) ? null : new BinaryFileCheckInfo(infoJson);
    }

    /**
     * Reads the whole file in 1024-byte chunks until read returns -1. An empty file gives a
     * zero-length array and an IOException gives null; loadShaderBinaryFile rejects both.
     */
    public static byte[] readFileBytes(File file) {
        if (file == null) {
            return null;
        } else {
            try (FileInputStream fis = new FileInputStream(file);
                 ByteArrayOutputStream os = new ByteArrayOutputStream()) {
                int len = 0;

                while (len != -1) {
                    byte[] buff = new byte[1024];
                    len = fis.read(buff, 0, buff.length);
                    if (len > 0) {
                        os.write(buff, 0, len);
                    }
                }

                return os.toByteArray();
            } catch (IOException e) {
                XlogHelper.logError("BinaryShaderUtils", e);
                return null;
            }
        }
    }

    /**
     * A null record is ignored, which leaves any earlier record under the key in place.
     */
    public static void saveCheckInfo(String shaderType, BinaryFileCheckInfo binaryFileCheckInfo) {
        if (binaryFileCheckInfo != null) {
            BelveLioConfig config = BelveLioConfig.getInstance();
            String infoJson = binaryFileCheckInfo.toJsonString();
            config.saveString(getCheckInfoKey(shaderType), infoJson);
        }

    }

    public static void removeCheckInfo(String shaderType) {
        BelveLioConfig config = BelveLioConfig.getInstance();
        config.removeKey(getCheckInfoKey(shaderType));
    }

    /**
     * There is one config key per shader type, formed by appending the type to a fixed prefix.
     */
    public static String getCheckInfoKey(String shaderType) {
        return "com.tencent.belvelio.camera.facesurface.local_binary_check_info_" + shaderType;
    }

    /**
     * Joins Build.TIME and the app version code with a dash; for example, version code 42 gives
     * "<Build.TIME>-42". A new system image build or an app update changes this name, which
     * invalidates every stored binary.
     */
    public static String buildShaderVersion() {
        String versionCode = String.format("%d", ApkUtils.getVersionCode());
        return String.format("%s-%s", Build.TIME, versionCode);
    }

    public static String getShaderVersionName() {
        return buildShaderVersion();
    }

    /**
     * Writes the buffer's whole backing array to <type dir>/<version name>.bin, replacing any
     * existing file. I/O errors are logged and not thrown.
     */
    public static void writeBinaryFile(String fileType, ByteBuffer buffer) {
        String binaryFilePath = getShaderBinaryPath(fileType, buildShaderVersion());
        if (TextUtils.isEmpty(binaryFilePath)) {
            return;
        }

        File binaryFile = new File(binaryFilePath);
        if (binaryFile.exists()) {
            binaryFile.delete();
        }

        try {
            binaryFile.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(binaryFile, false)) {
                fileOutputStream.write(buffer.array());
                fileOutputStream.flush();
            }
            XlogHelper.logInfo("BinaryShaderUtils", "[doStorageBinaryFile] " + binaryFilePath + " complete");
        } catch (IOException e) {
            XlogHelper.logInfo("BinaryShaderUtils", "[doStorageBinaryFile] " + binaryFilePath + " error");
            ShaderOptReporter.reportBinaryStored(binaryFilePath, fileType);
            XlogHelper.logError("BinaryShaderUtils", e);
        }

    }

    /**
     * Logs and reports the device's GL ES version asynchronously. Returns quietly when the
     * context, the ActivityManager or the configuration info is unavailable.
     */
    public static void logGlVersion() {
        Context context = AppGlobal.getContext();
        if (context == null) {
            return;
        }

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }

        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        if (info == null) {
            return;
        }

        XlogHelper.logInfo("BinaryShaderUtils", "gl version: " + info.getGlEsVersion());
        ChainReporter r = ChainReporter.newInstance();
        r.setAction("facebase.render.gl.version");
        r.setTraceAndSession("version", info.getGlEsVersion());
        r.reportAsync();
    }

    /**
     * Returns the cached binary for a type, or null. If the preload has not completed, it runs
     * preLoadAllShaders first, and that retry repeats on every call while canUseBinaryOpt stays
     * false.
     */
    public static synchronized ShaderBinaryInfo getCachedShaderInfo(String shaderInfo) {
        if (!binaryOptReady) {
            preLoadAllShaders();
        }

        if (shaderInfoCache == null) {
            return null;
        } else if (!shaderInfoCache.containsKey(shaderInfo)) {
            return null;
        } else {
            ShaderBinaryInfo binaryShaderInfo = shaderInfoCache.get(shaderInfo);
            // Entries without a check record are treated as missing.
            return binaryShaderInfo == null ? null : (binaryShaderInfo.fileInfo == null ? null : binaryShaderInfo);
        }
    }

    /**
     * Binary use needs all of these: SdkFlavor.isLposMode, the remote switch in FaceBeautyConfig,
     * GLES 3.0 support and both ShaderOptReporter flags. The mode check comes first and returns
     * without reading the others.
     */
    public static boolean canUseBinaryOpt() {
        if (!SdkFlavor.isLposMode()) {
            XlogHelper.logWarnMessage("BinaryShaderUtils", "not auto start mode, do not support gl binary opt");
            return false;
        } else {
            FaceBeautyConfig config = FaceBeautyConfig.getInstance();
            boolean result = config.isRemoteGlBinaryOptEnabled() && SUPPORTS_OPENGL_V3 && ShaderOptReporter.isBinaryFetchDone() && ShaderOptReporter.isBinaryProgramOptDone();
            if (!result) {
                String debugMessage = "[checkCanUserBinaryOpt] supportOpenGLv3: " + SUPPORTS_OPENGL_V3 + " isRemoteGLBinaryOptEnable: " + config.isRemoteGlBinaryOptEnabled() + " IsLastBinaryFetchSuccess: " + ShaderOptReporter.isBinaryFetchDone() + " IsLastBinaryProgramSuccess: " + ShaderOptReporter.isBinaryProgramOptDone();
                XlogHelper.logInfo("BinaryShaderUtils", debugMessage);
            }

            return result;
        }
    }

    /**
     * Check record saved as JSON in BelveLioConfig for each binary. It ties the bytes to the
     * driver format, their MD5, and the shader source MD5 and version name in force when the
     * binary was fetched.
     */
    public static class BinaryFileCheckInfo {
        public String shaderType;
        public int binaryFormat;
        public String binaryMd5;
        public String shaderStringMd5;
        public String shaderVersionName;

        /**
         * Rebuilds a record from saved JSON; absent keys become empty strings, and -1 for the
         * format. An empty string leaves every field at its default (null or 0), which isValid
         * rejects.
         */
        public BinaryFileCheckInfo(String jsonString) {
            if (!TextUtils.isEmpty(jsonString)) {
                JsonObjectWrapper2 wrapper = new JsonObjectWrapper2(jsonString);
                this.shaderType = wrapper.getString("shaderType", "");
                this.binaryFormat = wrapper.getInt("binaryFormat", -1);
                this.binaryMd5 = wrapper.getString("binaryMd5", "");
                this.shaderStringMd5 = wrapper.getString("shaderStringMd5", "");
                this.shaderVersionName = wrapper.getString("shaderVersionName", "");
            }
        }

        /**
         * Captures the current source MD5 and version name at construction, so the record
         * describes the program as it was when fetched.
         */
        public BinaryFileCheckInfo(String shaderType, int binaryFormat, String binaryMd5) {
            this.shaderType = shaderType;
            this.binaryFormat = binaryFormat;
            this.binaryMd5 = binaryMd5;
            this.shaderStringMd5 = ShaderManager.getInstance().getShaderMd5(shaderType);
            this.shaderVersionName = BinaryShaderUtils.getShaderVersionName();
        }

        public String toJsonString() {
            JsonObject json = new JsonObject();
            json.addProperty("shaderType", this.shaderType);
            json.addProperty("binaryFormat", this.binaryFormat);
            json.addProperty("binaryMd5", this.binaryMd5);
            json.addProperty("shaderStringMd5", this.shaderStringMd5);
            json.addProperty("shaderVersionName", this.shaderVersionName);
            return json.toString();
        }

        /**
         * Checks only that the three string fields are present; the format and type are not
         * examined. Matching these fields against current values is left to
         * ShaderBinaryInfo.validate.
         */
        public boolean isValid() {
            if (TextUtils.isEmpty(this.binaryMd5)) {
                XlogHelper.logWarnMessage("BinaryShaderUtils", "BinaryFileInfo binaryMd5 invalid");
                return false;
            } else if (TextUtils.isEmpty(this.shaderStringMd5)) {
                XlogHelper.logWarnMessage("BinaryShaderUtils", "BinaryFileInfo shaderStringMd5 invalid");
                return false;
            } else if (TextUtils.isEmpty(this.shaderVersionName)) {
                XlogHelper.logWarnMessage("BinaryShaderUtils", "BinaryFileInfo shaderVersionName invalid");
                return false;
            } else {
                return true;
            }
        }

        @Override
        public String toString() {
            return "BinaryFileCheckInfo{shaderType=\'" + this.shaderType + '\'' + ", binaryFormat=" + this.binaryFormat + ", binaryMd5=\'" + this.binaryMd5 + '\'' + ", shaderStringMd5=\'" + this.shaderStringMd5 + '\'' + ", shaderVersionName=\'" + this.shaderVersionName + '\'' + '}';
        }
    }

    /**
     * Outcome of validate: message is empty on success and otherwise names the first check that
     * failed.
     */
    public static class ValidationResult {
        public boolean valid;
        public String message;

        public ValidationResult(boolean valid, String message) {
            this.valid = valid;
            this.message = message;
        }
    }

    /**
     * A program binary plus its check record, whether just fetched from GL or read from disk.
     */
    public static class ShaderBinaryInfo {
        public String shaderName;
        public BinaryFileCheckInfo fileInfo;
        public ByteBuffer binaryBuffer;

        public ShaderBinaryInfo(String shaderName, ByteBuffer binaryBuffer, BinaryFileCheckInfo fileInfo) {
            this.shaderName = shaderName;
            this.binaryBuffer = binaryBuffer;
            this.fileInfo = fileInfo;
        }

        /**
         * Checks, in this order: a non-empty buffer, a complete record, the MD5 of the bytes
         * against the record, the record's version against the current version name, and the
         * record's source MD5 against ShaderManager's current one. The MD5 comparisons ignore case
         * because the byte MD5 is stored lower-case while the source MD5 is produced upper-case.
         * array() needs an array-backed buffer, which both allocate and wrap provide.
         */
        public ValidationResult validate() {
            if (this.binaryBuffer != null && this.binaryBuffer.limit() > 0) {
                if (this.fileInfo != null && this.fileInfo.isValid()) {
                    String bufferMd5 = MD5Utils.md5LowerHex(this.binaryBuffer.array());
                    String message;
                    if (!this.fileInfo.binaryMd5.equalsIgnoreCase(bufferMd5)) {
                        message = "BinaryShaderInfo binaryMd5 invalid";
                        return new ValidationResult(false, message);
                    } else if (!this.fileInfo.shaderVersionName.equals(BinaryShaderUtils.getShaderVersionName())) {
                        message = "binaryFileInfo shaderVersionName: " + this.fileInfo.shaderVersionName + " invalid， should be: " + BinaryShaderUtils.getShaderVersionName();
                        return new ValidationResult(false, message);
                    } else if (!this.fileInfo.shaderStringMd5.equalsIgnoreCase(ShaderManager.getInstance().getShaderMd5(this.shaderName))) {
                        message = "Shader Code Md5 changed";
                        return new ValidationResult(false, message);
                    } else {
                        message = "";
                        return new ValidationResult(true, message);
                    }
                } else {
                    String message = "BinaryShaderInfo binaryFileInfo invalid";
                    return new ValidationResult(false, message);
                }
            } else {
                String message = "BinaryShaderInfo binaryBuffer invalid";
                return new ValidationResult(false, message);
            }
        }
    }
}
