/*
 * A debug screen with two PreviewFrames. One is fed colour frames by a ColorDataFetcher, and the
 * other IR frames by an IrDataFetcher through a rotated-frame listener. Both fetchers share the
 * image processor and resolution held in static fields, which are set before launch. onCreate
 * builds both previews and starts both fetchers, and onDestroy stops them.
 */
package com.tencent.belvelio.camera2d.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import camera.model.CameraDevice2;
import camera.model.CameraResolution;
import facepay.base.core.explorer.Envelope;
import app.res.ViewIds;
import app.camera3.CameraDataFetcher;
import app.camera3.ColorDataFetcher;
import app.camera3.FrameConsumer;
import app.camera3.IrDataFetcher;
import app.camera3.RotatedFrameListener;
import d.d.v.log.XlogHelper;
import app.device.util.AppGlobal;

public class SystemExplorerActivity extends Activity {

    /**
     * Static, so the values outlive any single activity and are shared by all instances; a null
     * resolution stops all preview setup.
     */
    public static CameraDevice2.ImageProcessor imageProcessorListener;
    public static CameraResolution cameraResolution;

    /**
     * Stays null when onCreate returns early, which is why onDestroy checks each fetcher before
     * stopping it.
     */
    public CameraDataFetcher firstController;

    public CameraDataFetcher secondController;

    /**
     * Sends a broadcast with a custom action to switch the IR light on; any Throwable, including
     * one from a null app context, is logged and swallowed.
     */
    public final void openIrLight() {
        try {
            Intent it = new Intent();
            it.setAction("com.custom.red_infre.light.open");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppGlobal.getContext().sendBroadcast(it);
        } catch (Throwable e) {
            XlogHelper.logErrorMessage("SystemExplorerActivity", "Open ir light exception = " + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XlogHelper.logDebug("SystemExplorerActivity", "onCreate!");
        setContentView(Envelope.activity_face_detect_system);
        // The close button is wired before the resolution check, so the screen can still be closed
        // when setup is skipped.
        View closeBtn = findViewById(ViewIds.close_btn_preview);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XlogHelper.logDebug("SystemExplorerActivity", "Click finish");
                SystemExplorerActivity.this.finish();
            }
        });
        if (cameraResolution == null) {
            XlogHelper.logErrorMessage("SystemExplorerActivity", "Resolution null!");
            return;
        }
        XlogHelper.logDebug("SystemExplorerActivity", "Resolution = " + cameraResolution.toString());
        openIrLight();  // 打开红外，用于调试
        ViewGroup viewGroup = findViewById(ViewIds.cameraViewContainer);
        // With attachToRoot true, inflate returns the container itself, so both lookups below
        // search the whole container.
        View secondTest = LayoutInflater.from(this).inflate(
                Envelope.singleview_system, viewGroup, true);
        PreviewFrame firstFrame = secondTest.findViewById(ViewIds.singleID);
        // Each frame gets its own bitmap, so the two streams never write into the same pixels.
        firstFrame.setCameraResolution(cameraResolution);
        PreviewFrame secondFrame = secondTest.findViewById(ViewIds.doubleID);
        secondFrame.setCameraResolution(cameraResolution);
        firstController = new ColorDataFetcher(imageProcessorListener,
                cameraResolution, new FrameConsumer() {
            @Override
            public void accept(byte[] bytes) {
                firstFrame.showFrame(bytes);
            }
        });
        secondController = new IrDataFetcher(imageProcessorListener,
                cameraResolution, new RotatedFrameListener() {
            @Override
            public void onRotatedFrame(byte[] bytes) {
                secondFrame.showFrame(bytes);
            }
        });
        // The fetchers start only after both frames have bitmaps, because showFrame reads them on
        // every frame.
        firstController.startFetching(cameraResolution);
        secondController.startFetching(cameraResolution);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XlogHelper.logDebug("SystemExplorerActivity", "onDestroy");
        if (firstController != null) {
            firstController.stopFetching();
        }
        if (secondController != null) {
            secondController.stopFetching();
        }
    }
}
