/*
 * Mirrors the device screen into a Surface that arrives through events, using CaptureManager.
 * Surface-change events store the surface and its size and try to start capture. Destroy events
 * for the current surface clear it and release capture. onActivityResult handles the
 * screen-capture permission reply for request 1111 by obtaining a MediaProjection and trying to
 * start. Starting needs a context, a surface and a projection, so capture begins on whichever of
 * the event or the permission reply arrives last.
 */
package app.screen.capture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.Surface;
import android.widget.Toast;

import d.d.v.capture.CaptureManager;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.event.EventCenter;
import app.event.EventMessage;
import d.d.v.log.XlogHelper;
import app.resources.StringIds;
import app.tts.SurfaceEvents;
import pay.toast.ToastWrapper;

public class RemoteSurfaceRenderer implements EventCenter.EventListener {

    /**
     * Eagerly created singleton, shared by the event listener and the activity-result path.
     */
    public static RemoteSurfaceRenderer instance = new RemoteSurfaceRenderer();

    /**
     * Cached after its first lookup and reused by later permission replies.
     */
    public MediaProjectionManager projectionManager;
    /**
     * Set by code 2 events and cleared by code 3 events, together with the width and height below.
     */
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;

    public static RemoteSurfaceRenderer getInstance() {
        return instance;
    }

    /**
     * Start screen render
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean startScreenRender() {
        XlogHelper.logInfo("RemoteSurfaceRendererTask", "startScreenRender");
        Context context = AppGlobal.getContext();
        // Each missing precondition returns false without touching CaptureManager, so a call made
        // before the surface or projection exists is simply a no-op.
        if (context == null) {
            XlogHelper.logInfo("RemoteSurfaceRendererTask", "Context is null, skip");
            return false;
        }
        if (null == surface) {
            XlogHelper.logInfo("RemoteSurfaceRendererTask", "Surface is null, skip");
            return false;
        }
        if (null == CaptureManager.getProjection()) {
            XlogHelper.logInfo("RemoteSurfaceRendererTask", "MediaProjection is null, skip");
            return false;
        }
        XlogHelper.logInfo("RemoteSurfaceRendererTask", "do startScreenRender");
        CaptureManager.start(context, surface, surfaceWidth, surfaceHeight);
        CaptureManager.setSurface(surface);
        return true;
    }


    /**
     * Stop screen render
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean stopScreenRender() {
        XlogHelper.logInfo("RemoteSurfaceRendererTask", "stopScreenRender");
        // Releases without checking any state and always reports true.
        CaptureManager.release();
        return true;
    }

    /**
     * Handler for Surface Event
     */
    @Override
    public void onEvent(EventMessage message) {
        XlogHelper.logErrorMessage("RemoteSurfaceRendererTask", "onEventAsync");
        // Only codes 2 (changed) and 3 (destroyed) are handled; other codes fall through with no
        // effect.
        switch (message.code) {
            // surface changed
            case 2:
                SurfaceEvents.SurfaceChangedEvent changedEvent = SurfaceEvents.toSurfaceChangedEvent(message);
                if (null == changedEvent) {
                    XlogHelper.logErrorMessage("RemoteSurfaceRendererTask", "get SurfaceChangedEvent but event is null, return");
                    return;
                }
                XlogHelper.logInfo("RemoteSurfaceRendererTask", changedEvent.toString());
                // Every change overwrites the stored surface and size and calls startScreenRender
                // again with the new values.
                this.surface = changedEvent.surface;
                this.surfaceWidth = changedEvent.width;
                this.surfaceHeight = changedEvent.height;
                startScreenRender();
                break;
            // surface destroyed
            case 3:
                SurfaceEvents.SurfaceDestroyEvent destoryEvent = SurfaceEvents.toSurfaceDestroyEvent(message);
                if (null == destoryEvent) {
                    XlogHelper.logErrorMessage("RemoteSurfaceRendererTask", "get SurfaceDestoryEvent but event is null, return");
                    return;
                }
                XlogHelper.logInfo("RemoteSurfaceRendererTask", destoryEvent.toString() +", current render surface: "+this.surface);
                // A destroy event for another surface is ignored, so destroying an old surface
                // after a new one arrived keeps capture running; an event with a null surface
                // counts as the current one.
                if (null != destoryEvent.surface && destoryEvent.surface != surface) {
                    return;
                }
                this.surface = null;
                this.surfaceWidth = 0;
                this.surfaceHeight = 0;
                stopScreenRender();
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XlogHelper.logInfo("RemoteSurfaceRendererTask", "handlePermissionActivityResult resultCode: " + resultCode);
        // Any other request code, or a denied permission, is only logged.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            // An existing projection is kept; a new one is requested only when none is set.
            if (null == CaptureManager.getProjection()) {
                XlogHelper.logWarnMessage("RemoteSurfaceRendererTask", "init CaptureManager.MediaProjection");
                if (null == projectionManager) {
                    projectionManager = (MediaProjectionManager) AppGlobal.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    if (null == projectionManager) {
                        // The error toast is posted to the main thread, and the method returns
                        // without starting capture.
                        ThreadManager.getInstance().postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastWrapper.makeToast(AppGlobal.getContext(), StringIds.app_error_try_reboot, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                }
                CaptureManager.setProjection(projectionManager.getMediaProjection(resultCode, data));
            } else {
                XlogHelper.logWarnMessage("RemoteSurfaceRendererTask", "CaptureManager.MediaProjection is not null!");
            }
            // This succeeds only if a surface has already arrived; otherwise a later
            // surface-change event starts capture.
            startScreenRender();
        } else {
            XlogHelper.logDebug("RemoteSurfaceRendererTask", "拒绝录屏");
        }

    }


}
