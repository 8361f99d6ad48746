/*
 * Lazily loads and caches one lookup-table bitmap from the bytes returned by
 * YtSDKKitInterface.getLutResource. Those bytes are parsed as a protobuf message holding base64
 * image data and its MD5. The image is decoded only after the digest matches, and any failed step
 * leaves the cache null, so the next getLutBitmap call tries again.
 */
package app.gl.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import app.device.util.AppGlobal;
import app.device.util.MD5Utils;
import d.d.v.log.XlogHelper;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.display.ShaderCommon;
import com.tencent.youtu.YtSDKKitInterface;

public class LutBitmapUtils {
    /**
     * Shared cache. Null means it has not been loaded yet or the last attempt failed.
     */
    public static Bitmap lutBitmap;

    public static Bitmap getLutBitmap() {
        if (lutBitmap == null) {
            loadLutBitmap();
        }
        return lutBitmap;
    }

    public static void loadLutBitmap() {
        if (AppGlobal.getContext() == null) {
            return;
        }
        if (lutBitmap != null) {
            return;
        }
        byte[] lutResourceBytes = YtSDKKitInterface.getLutResource();
        try {
            ShaderCommon.LutResource lutResource = ShaderCommon.LutResource.parseFrom(lutResourceBytes);
            if (lutResource == null || TextUtils.isEmpty(lutResource.getLutBase64()) || TextUtils.isEmpty(lutResource.getLutMd5())) {
                XlogHelper.logErrorMessage("LutBitmapUtils", "lut resource error");
                return;
            }
            byte[] rawData = Base64.decode(lutResource.getLutBase64(), Base64.DEFAULT);
            if (rawData == null || rawData.length == 0) {
                XlogHelper.logErrorMessage("LutBitmapUtils", "raw bytes error");
                return;
            }
            // The digest is compared case-insensitively, so a lower-case hex MD5 in the resource
            // also matches.
            if (!MD5Utils.md5UpperHex(rawData).equalsIgnoreCase(lutResource.getLutMd5())) {
                XlogHelper.logErrorMessage("LutBitmapUtils", "md5 check error");
                return;
            }
            // decodeByteArray returns null for data it cannot decode, which leaves the cache
            // empty.
            lutBitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
            XlogHelper.logInfo("LutBitmapUtils", "load lut resource success");
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
