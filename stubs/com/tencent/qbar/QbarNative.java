package com.tencent.qbar;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the QBar code SDK's native entry (QR encode and code decode), done with zxing.
 */
public class QbarNative {

    /** The code format number of a QR code. */
    public static final int FORMAT_QR_CODE = 12;

    private static final int FOREGROUND = 0xFF000000;

    /** One decoded code. */
    public static class QBarResult {
        public int typeID;
        public String typeName;
        public String data;
        public byte[] rawData;
        public String charset;
    }

    /**
     * A QR code of content, width x height pixels, black on the given background colour.
     * errorLevel 0..3 is L, M, Q, H. Only the QR format (12) is made; null for another format,
     * empty content or content that does not fit.
     */
    public static Bitmap encode(String content, int width, int height, int format, int errorLevel,
                                String charset, int background) {
        if (format != FORMAT_QR_CODE || content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, charset);
        ErrorCorrectionLevel[] levels = {ErrorCorrectionLevel.L, ErrorCorrectionLevel.M,
                ErrorCorrectionLevel.Q, ErrorCorrectionLevel.H};
        hints.put(EncodeHintType.ERROR_CORRECTION, levels[Math.max(0, Math.min(3, errorLevel))]);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? FOREGROUND : background;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * The codes found in an 8-bit grey image of width x height; an empty array when there is none.
     */
    public static QBarResult[] decode(byte[] gray, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(gray, width, height, 0, 0,
                width, height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result found;
        try {
            found = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return new QBarResult[0];
        }
        QBarResult result = new QBarResult();
        result.typeID = found.getBarcodeFormat() == BarcodeFormat.QR_CODE ? FORMAT_QR_CODE : found.getBarcodeFormat().ordinal();
        result.typeName = found.getBarcodeFormat().name();
        result.data = found.getText();
        result.rawData = found.getRawBytes() != null ? found.getRawBytes() : found.getText().getBytes(StandardCharsets.UTF_8);
        result.charset = "UTF-8";
        return new QBarResult[]{result};
    }
}
