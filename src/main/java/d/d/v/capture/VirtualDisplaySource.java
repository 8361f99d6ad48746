/*
 * Mirrors the screen into a caller-supplied Surface through a public virtual display created from
 * CaptureManager's MediaProjection. start records the context, surface and size, creates a
 * main-looper handler and a callback, then creates the display. setSurface redirects output to a
 * new Surface, and stop detaches the surface but keeps the display. The callback only logs pause,
 * resume and stop events.
 */
package d.d.v.capture;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import d.d.v.log.XlogHelper;

@TargetApi(21)
public class VirtualDisplaySource implements CaptureSource {

    public VirtualDisplay virtualDisplay;

    public VirtualDisplayCallback callback;

    public Handler handler;

    public Context context;

    public Surface surface;

    public int width;
    public int height;

    @Override
    public void start(Context context, Surface surface, int width, int height) {
        XlogHelper.logInfo("MediaProjectionSource", "init");
        this.context = context;
        this.surface = surface;
        // Because the handler runs on the main looper, VirtualDisplay callbacks arrive on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
        callback = new VirtualDisplayCallback();
        this.width = width;
        this.height = height;
        createVirtualDisplay();
    }

    @Override
    public void stop() {
        XlogHelper.logDebug("MediaProjectionSource", "stop");
        if (virtualDisplay != null) {
            // A null surface stops frames from being drawn, while the display stays alive so
            // setSurface can attach a new target later.
            virtualDisplay.setSurface(null);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        XlogHelper.logInfo("MediaProjectionSource", "start");
        // A null surface is ignored here, so stop is the only way to detach output.
        if (surface == null) {
            XlogHelper.logInfo("MediaProjectionSource", "start null");
            return;
        }
        this.surface = surface;
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(this.surface);
        } else {
            XlogHelper.logErrorMessage("MediaProjectionSource", "virtual display null");
        }
    }

    public class VirtualDisplayCallback extends VirtualDisplay.Callback {
        @Override
        public void onPaused() {
            super.onPaused();
            XlogHelper.logErrorMessage("MediaProjectionSource",
                    "VirtualDisplayCallBack onPaused");
        }

        @Override
        public void onResumed() {
            super.onResumed();
            XlogHelper.logErrorMessage("MediaProjectionSource",
                    "VirtualDisplayCallBack onResumed");
        }

        @Override
        public void onStopped() {
            super.onStopped();
            XlogHelper.logErrorMessage("MediaProjectionSource",
                    "VirtualDisplayCallBack onStopped");
        }
    }

    public final void createVirtualDisplay() {
        XlogHelper.logInfo("MediaProjectionSource", "createVirtualDisplayer");
        // The lock and the null check create the display at most once per instance, so a repeated
        // call keeps the existing one.
        synchronized (this) {
            if (virtualDisplay == null) {
                XlogHelper.logInfo("MediaProjectionSource", "create mVirtualDisplay");
                if (context != null) {
                    // Density comes from the shared DisplayUtils cache, and width and height are
                    // used as given. CaptureManager's projection must already be set, because it
                    // is dereferenced here.
                    int density = DisplayUtils.getDensityDpi(context);
                    virtualDisplay = CaptureManager.getProjection().createVirtualDisplay(
                            "ScreenCapture",
                            width, height,
                            density,
                            DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                            surface,
                            callback,
                            handler);
                }
            }
        }
    }

}
