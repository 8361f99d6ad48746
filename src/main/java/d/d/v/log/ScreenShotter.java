/*
 * Renders an Android window's root view into an RGB_565 bitmap and passes the outcome to a
 * ShotHost callback. doTakeScreenShot captures the host window and can draw watermark text on it.
 * It can also draw the host's dialog window centered on the same canvas and capture the dialog
 * alone as a second bitmap. It then reports at once, or first writes JPEG files from a Runnable
 * posted to ThreadManager. The host is held only through a WeakReference, so capture steps return
 * null once it has been cleared, and failures go to showError. The shared instance reuses one
 * Paint.
 */
package d.d.v.log;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;

import app.device.util.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScreenShotter {

    public static final String tag = "j";
    /**
     * Created lazily by drawWatermark and kept for later calls; its colour and text size are
     * overwritten on each call.
     */
    public Paint paint;

    public ScreenShotter() {

    }


    /**
     * INSTANCE is created when this nested class is first initialized, which the outer getInstance
     * triggers.
     */
    public static class SingletonHolder {
        public static final ScreenShotter INSTANCE = new ScreenShotter();

        public static ScreenShotter getInstance() {
            return INSTANCE;
        }
    }

    public static final ScreenShotter getInstance() {
        return ScreenShotter.SingletonHolder.getInstance();
    }

    /**
     * All flags start false and saveDir empty. The builder sets only async with saveDir, dialog
     * and extraShot; watermark, its lines, colour and text size are public fields set directly.
     */
    public static class ShotParams {
        public boolean dialog;
        public boolean extraShot;
        public boolean watermark;
        public ArrayList<String> watermarkLines;
        public int watermarkColor = Color.RED;
        public float watermarkTextSize = 30.0F;
        public boolean async;
        public String saveDir;

        public ArrayList<String> getWatermarkLines() {
            return watermarkLines;
        }

        public boolean isDialog() {
            return dialog;
        }

        public boolean isWatermark() {
            return watermark;
        }

        public boolean isExtraShot() {
            return extraShot;
        }

        public boolean isAsync() {
            return async;
        }

        public ShotParams() {
            dialog = false;
            extraShot = false;
            watermark = false;
            async = false;
            saveDir = "";
        }

        public static class ShotParamsBuilder {
            public ShotParams params;

            public ShotParamsBuilder() {
                params = new ShotParams();
            }

            /**
             * saveDir must name an existing directory, or saveBitmapToFile fails and the host
             * receives an error instead of a result.
             */
            public ShotParamsBuilder asyncSaveTo(String saveDir) {
                // params is a public field, so each setter recreates it if it was set to null.
                if (params == null) {
                    params = new ShotParams();
                }
                params.async = true;
                params.saveDir = saveDir;
                return this;
            }

            public ShotParamsBuilder withDialog() {
                if (params == null) {
                    params = new ShotParams();
                }
                params.dialog = true;
                return this;
            }

            public ShotParamsBuilder withExtraShot() {
                if (params == null) {
                    params = new ShotParams();
                }
                params.extraShot = true;
                return this;
            }

            /**
             * Returns the builder's own instance, so later builder calls still change the params
             * already built.
             */
            public ShotParams build(){
                return params;
            }
        }

        /**
         * The bitmaps are filled in both modes. The paths are filled only after an asynchronous
         * save, and the dialog fields only when a separate dialog shot exists.
         */
        public static class ShotResult {
            public Bitmap wholeBitmap;
            public Bitmap dialogBitmap;
            public String wholePath;
            public String dialogPath;

            public String getWholePath() {
                return wholePath;
            }

            public Bitmap getWholeBitmap() {
                return wholeBitmap;
            }

            public Bitmap getDialogBitmap() {
                return dialogBitmap;
            }

            public String getDialogPath() {
                return dialogPath;
            }
        }
    }

    /**
     * Supplies the windows to capture and receives the outcome. In async mode, showError and
     * onResult can be called from inside the Runnable posted to ThreadManager.
     */
    public interface ShotHost {
        public Dialog getDialog();
        public Window getWindow();
        public void showError(String errorMsg);
        public void onResult(ShotParams.ShotResult shotResult);
    }

    /**
     * Captures into a new bitmap sized to the window's root view, drawn at the origin without
     * centering.
     */
    public final Pair<Bitmap, Canvas> captureWindow(WeakReference<ShotHost> host, Window window) {
        return captureWindowInternal(host, window, null, false);
    }

    public final Pair<Bitmap, Canvas> captureWindowOnly(WeakReference<ShotHost> host, Window window) {
        // just capture whole window, without move to center
        return captureWindowInternal(host, window, null, false);
    }

    /**
     * Saves to path asynchronously. When the host shows a dialog, the dialog is also drawn
     * centered over the main capture and saved separately as dialog.jpg.
     */
    public void takeScreenShotWithWatermark(ShotHost target, String path) {
        ShotParams.ShotParamsBuilder shotParamsBuilder = new ShotParams.ShotParamsBuilder();
        if (target.getDialog() == null) {
            ShotParams shotParams = shotParamsBuilder.asyncSaveTo(path).build();
            takeScreenShot(target, shotParams);
        } else {
            ShotParams shotParams = shotParamsBuilder.withDialog().withExtraShot().asyncSaveTo(path).build();
            takeScreenShot(target, shotParams);
        }
    }

    public void takeScreenShot(ShotHost target, ShotParams config) {
        if (target == null) {
            return;
        }
        if (config == null) {
            target.showError("the screen shot param is missing");
            return;
        }
        // From here on only a weak reference is kept, so a pending background save does not keep
        // the host reachable.
        WeakReference<ShotHost> targetReference = new WeakReference<>(target);
        doTakeScreenShot(targetReference, config);
    }

    /**
     * take screenshot for activity
     */
    public final void doTakeScreenShot(WeakReference<ShotHost> hostReference, ShotParams params) {
        if (hostReference == null || hostReference.get() == null) {
            return;
        }
        if (params == null) {
            return;
        }

        Window window = hostReference.get().getWindow();
        if (window == null) {
            notifyError("can`t get activity window, is your activity destroyed ?", hostReference);
            return;
        }
        // Main capture: a new bitmap the size of the host window's root view.
        Pair<Bitmap, Canvas> wholeViewPair = captureWindowOnly(hostReference, window);
        if (!hasValidCapture(wholeViewPair)) {
            notifyError("can`t generate screen shot on current activity", hostReference);
            return;
        }
        Pair<Bitmap, Canvas> dialogWholeViewPair = null;
        // drawWatermark reports its own errors, so a null return just ends the shot here.
        if (params.isWatermark()) {
            wholeViewPair = drawWatermark(hostReference, wholeViewPair, params);
            if (wholeViewPair == null) {
                return;
            }
        }
        // The dialog is drawn onto the same bitmap and canvas as the main capture, translated to
        // sit in the middle, and the canvas keeps that translation.
        if (params.isDialog()) {
            if (hostReference.get().getDialog() == null) {
                notifyError("can`t get showing dialog, is your dialog destroyed ?", hostReference);
                return;
            }
            Window dialogWindow = hostReference.get().getDialog().getWindow();
            if (dialogWindow == null) {
                notifyError("can`t get dialog window, is your dialog destroyed ?", hostReference);
                return;
            }
            wholeViewPair = captureWindowOnto(hostReference, dialogWindow, wholeViewPair);
            if (!hasValidCapture(wholeViewPair)) {
                notifyError("can`t generate screen shot on current dialog", hostReference);
                return;
            }

            // The extra shot is the dialog alone on its own bitmap at its own size. It is only
            // reached when dialog is also set, so extraShot without dialog yields no dialog
            // bitmap.
            if (params.isExtraShot()) {
                dialogWholeViewPair = captureWindow(hostReference, dialogWindow);
                if (!hasValidCapture(dialogWholeViewPair)) {
                    notifyError("can`t generate extra screen shot on current dialog", hostReference);
                    return;
                }
            }
        }
        final Bitmap wholeBitmap = wholeViewPair.first;
        final Bitmap dialogBitmap = (params.isExtraShot() && hasValidCapture(dialogWholeViewPair)) ? dialogWholeViewPair.first : null;

        // In async mode, whole.jpg and, if present, dialog.jpg are written into saveDir, replacing
        // earlier files of those names, before the result is reported. In sync mode no files are
        // written and the result's paths stay null.
        if (params.isAsync()) {
            // perform in thread manager
            ThreadManager.getInstance().postToNormalThread(new Runnable() {
                @Override
                public void run() {
                    String saveDir = params.saveDir;
                    long timeStamp = System.currentTimeMillis() / 1000;
                    boolean storeSuccess = saveBitmapToFile(saveDir, "whole.jpg", wholeBitmap);
                    // The dialog save runs only when a dialog bitmap exists; otherwise this term
                    // is true and only the whole.jpg outcome counts. Both saves must succeed
                    // before a result is sent.
                    storeSuccess = ((!params.isExtraShot() || dialogBitmap == null) || saveBitmapToFile(saveDir, "dialog.jpg", dialogBitmap)) && storeSuccess;
                    if (storeSuccess) {
                        ShotParams.ShotResult shotResult = new ShotParams.ShotResult();
                        shotResult.wholeBitmap = wholeBitmap;
                        shotResult.wholePath = saveDir + File.separator + "whole.jpg";
                        if (params.isExtraShot() && dialogBitmap != null) {
                            shotResult.dialogBitmap = dialogBitmap;
                            shotResult.dialogPath = saveDir + File.separator + "dialog.jpg";
                        }
                        notifyResult(hostReference, shotResult);
                    } else {
                        notifyError("failed to save the screen shot", hostReference);
                    }
                }
            });
        } else {
            ShotParams.ShotResult shotResult = new ShotParams.ShotResult();
            shotResult.wholeBitmap = wholeBitmap;
            if (params.isExtraShot() && hasValidCapture(dialogWholeViewPair)) {
                shotResult.dialogBitmap = dialogBitmap;
            }
            notifyResult(hostReference, shotResult);
        }

    }

    /**
     * Returns the root of the window's decor view hierarchy, or null when the host is gone or the
     * window has no decor view.
     */
    public final View findRootView(WeakReference<ShotHost> host, Window window) {
        if (host == null || host.get() == null) {
            return null;
        }
        if (window == null) {
            return null;
        }
        if (window.getDecorView() == null) {
            return null;
        }
        return window.getDecorView().getRootView();
    }

    public final void notifyError(String errorMsg, WeakReference<ShotHost> host) {
        if (host != null && host.get() != null) {
            host.get().showError(errorMsg);
        }
    }

    public final void notifyResult(WeakReference<ShotHost> host, ShotParams.ShotResult shotResult) {
        // A null result is dropped without telling the host.
        if (host != null && host.get() != null && shotResult != null) {
            host.get().onResult(shotResult);
        }
    }

    /**
     * take screenshot on specific window (focus, or dialog)
     */
    public final Pair<Bitmap, Canvas> captureWindowOnto(WeakReference<ShotHost> host, Window window, Pair<Bitmap, Canvas> lastCapture) {
        return captureWindowInternal(host, window, lastCapture, true);
    }

    /**
     * Draws the window's root view onto a fresh canvas, or onto the earlier bitmap and canvas when
     * lastCapture is valid. The root view must already be laid out with positive width and height.
     */
    public final Pair<Bitmap, Canvas> captureWindowInternal(WeakReference<ShotHost> host, Window window, Pair<Bitmap, Canvas> lastCapture, boolean needCenterView) {
        long startTime = System.currentTimeMillis();
        if (host == null || host.get() == null) {
            return null;
        }
        if (window == null) {
            notifyError("the pass-in window is NULL", host);
            return null;
        }
        View decorView = findRootView(host, window);
        if (decorView == null) {
            notifyError("can find act root view, is your act destroyed ? ", host);
            return null;
        }
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            notifyError("rootview seems not invalidated, check your sequence again", host);
            return null;
        }

        // create a bitmap using the decorView width and height
        Bitmap bitmap;
        Canvas canvas;
        // reuse the Canvas and Bitmap of the last capture when it is valid
        if (!hasValidCapture(lastCapture)) {
            // RGB_565 has no alpha channel, so the bitmap holds no transparency.
            bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
        } else {
            bitmap = lastCapture.first;
            canvas = lastCapture.second;
        }

        boolean result = true;
        // move the target to center
        if (lastCapture != null && needCenterView) {
            // Centering happens only when drawing onto an earlier capture. If the offsets cannot
            // be applied, nothing is drawn and null is returned.
            result = centerViewOnCanvas(lastCapture, decorView);
        }
        if (result) {
            // Drawing uses the canvas's current transform, so a translation applied by centering
            // shifts the view.
            decorView.draw(canvas);
        } else {
            notifyError("failed to move view to center", host);
            return null;
        }
        long endTime = System.currentTimeMillis();
        Log.i(tag, "[takeScreenShotOnWindow] duration = " + (endTime - startTime));
        return new Pair<>(bitmap, canvas);
    }

    /**
     * Translates the canvas so the target sits in the middle of the bitmap, and both offsets must
     * be strictly positive. Example: a 1080x1920 bitmap and an 800x600 dialog give translate(140,
     * 660) and true, while a dialog as wide as the bitmap gives offX 0 and false.
     */
    public final boolean centerViewOnCanvas(Pair<Bitmap, Canvas> canvasPair, View target) {

        if (canvasPair != null && canvasPair.first != null && canvasPair.second != null && target != null) {
            int offX = (canvasPair.first.getWidth() - target.getWidth()) / 2;
            int offY = (canvasPair.second.getHeight() - target.getHeight()) / 2;
            if (offX > 0 && offY > 0) {
                canvasPair.second.translate(offX, offY);
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to dirPath/fileName, and the directory must already
     * exist. It returns false on empty arguments, a missing directory or an exception during the
     * write. A failure while closing is only logged, and true is still returned.
     */
    public final boolean saveBitmapToFile(String dirPath, String fileName, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File targetFile = new File(dirPath, fileName);
        if (targetFile.getParentFile() == null || !targetFile.getParentFile().exists() || !targetFile.getParentFile().isDirectory()) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // An existing file is deleted first and the outcome of delete is not checked;
            // FileOutputStream would truncate the file anyway.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            fos = new FileOutputStream(targetFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            XlogHelper.logErrorMessage(tag, "[doSaveScreenShot] error happens : " + Log.getStackTraceString(e));
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                XlogHelper.logErrorMessage(tag, "[doSaveScreenShot] error happens : " + Log.getStackTraceString(e));
            }
        }
        return true;
    }

    /**
     * Draws each non-empty watermark line at x = 50 onto the capture's own canvas and returns the
     * same pair. The line list must be non-empty; otherwise an error is reported and null
     * returned.
     */
    public final Pair<Bitmap, Canvas> drawWatermark(WeakReference<ShotHost> host, Pair<Bitmap, Canvas> drawTarget, ShotParams param) {
        long startTime = System.currentTimeMillis();
        if (host == null || host.get() == null) {
            return null;
        }
        if (!hasValidCapture(drawTarget)) {
            notifyError("the water mark drawing src is empty", host);
            return null;
        }
        if (param == null || param.getWatermarkLines() == null || param.getWatermarkLines().isEmpty()) {
            notifyError("the screen shot param is null or water mark not provided", host);
            return null;
        }
        if (paint == null) {
            paint = new Paint();
        }
        Bitmap bitmap = drawTarget.first;
        Canvas canvas = drawTarget.second;

        paint.setColor(param.watermarkColor);
        paint.setTextSize(param.watermarkTextSize);
        // draw the water mark at left bottom corner
        int startY = 0;
        boolean needComputeY = true;
        int lineHeight = 0;
        // The first baseline sits 30 px above the bottom, minus one line height per list entry,
        // empty entries included. The bounds of the first non-empty line set the height for all
        // lines. Example: height 1920, three lines, text height 24 give baselines 1818, 1842 and
        // 1866.
        startY = bitmap.getHeight() - 30;
        for (int i = 0; i < param.getWatermarkLines().size(); ++i) {
            String wmLine = param.getWatermarkLines().get(i);
            if (!TextUtils.isEmpty(wmLine)) {
                if (needComputeY) {
                    Rect r = new Rect();
                    paint.getTextBounds(wmLine, 0, wmLine.length(), r);
                    startY -= r.height() * param.getWatermarkLines().size();
                    lineHeight = r.height();
                    needComputeY = false;
                }
                // The y argument of drawText is the text baseline. Empty lines are skipped without
                // advancing startY, so they leave no gap.
                canvas.drawText(wmLine, 50, startY, paint);
                startY += lineHeight;
            }
        }
        long endTime = System.currentTimeMillis();
        Log.e(tag, "[takeScreenShotOnWindow] duration = " + (endTime - startTime));
        return drawTarget;
    }

    /**
     * A capture is usable only when the pair, its bitmap and its canvas are all non-null.
     */
    public final boolean hasValidCapture(Pair<Bitmap, Canvas> capture) {
        return capture != null && capture.first != null && capture.second != null;
    }
}
