/*
 * Debug screen that shows three live RK camera streams side by side, with the camera serial number
 * above them and an Exit button below. onCreate builds the views, starts a background
 * HandlerThread, then creates and opens the camera. The open result comes back through
 * DeviceStateListener and, on success, the work thread sets the frame mode of the three streams
 * and starts streaming. Each TextureView listener gives its surface to the camera under stream id
 * 1, 2 or 4 once the surface exists, and releases it when the surface is destroyed. onDestroy
 * stops the work thread, then closes and destroys the camera.
 */
package com.tencent.belvelio.rk.preview;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rk.cameracommon.DeviceStateListener;
import com.rk.cameracommon.RKCamera;

public class RKExplorerActivity extends Activity implements DeviceStateListener {

    public TextureView previewView1;
    public TextureView previewView2;
    public TextureView previewView4;
    public TextView serialNumberText;
    /**
     * onOpenResult posts the stream setup to this thread's handler, so the thread and handler must
     * exist before camera.open is called.
     */
    public HandlerThread workThread;
    public Handler workHandler;
    /**
     * Assigned in onCreate. The surface listeners read it when a TextureView first gets its
     * surface, which happens after onCreate returns, so it is set by then.
     */
    public RKCamera camera;

    // 退出按钮监听
    public View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finish leads to onDestroy, which stops the work thread and releases the camera.
            finish();
        }
    };

    // 预览1的监听
    public TextureView.SurfaceTextureListener previewListener1 = new TextureView.SurfaceTextureListener() {
        // Wraps the view's SurfaceTexture and is kept so that it can be released when the texture
        // is destroyed.
        private Surface previewSurface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            previewSurface = new Surface(surface);
            // Stream id 1 binds this view to one of the three ids that onOpenResult configures;
            // the other two listeners use 2 and 4.
            camera.setPreviewDisplay(1, previewSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        // Returning true tells TextureView to release the SurfaceTexture itself.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (previewSurface != null) {
                previewSurface.release();
                previewSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    // 预览2的监听
    public TextureView.SurfaceTextureListener previewListener2 = new TextureView.SurfaceTextureListener() {
        // Same role as in the first listener, for stream 2.
        private Surface previewSurface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            previewSurface = new Surface(surface);
            // Binds this view to stream 2.
            camera.setPreviewDisplay(2, previewSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (previewSurface != null) {
                previewSurface.release();
                previewSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    // 预览4的监听
    public TextureView.SurfaceTextureListener previewListener4 = new TextureView.SurfaceTextureListener() {
        // Same role as in the first listener, for stream 4.
        private Surface previewSurface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            previewSurface = new Surface(surface);
            // Binds this view to stream 4.
            camera.setPreviewDisplay(4, previewSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (previewSurface != null) {
                previewSurface.release();
                previewSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the setText below, because createContentView is what creates
        // serialNumberText.
        setContentView(createContentView());

        // Started before open so that workHandler exists when onOpenResult posts to it.
        startWorkThread();

        camera = new RKCamera(getApplicationContext());
        serialNumberText.setText("CameraSerialNumber: " + camera.getCameraSerialNumber());

        // The activity itself is the listener, so onOpenResult, onAttach and onDetach come back to
        // this class.
        camera.open(getApplicationContext(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears any queued stream setup and quits the looper before the camera is closed.
        stopWorkThread();

        if (camera != null) {
            camera.close();
            camera.destroy();
        }
    }

    @Override
    public void onOpenResult(int result) {
        // Only a result of 0 leads to configuring and streaming; any other value leaves the
        // previews empty.
        if (result == 0) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (camera != null) {
                        // Streams 2, 1 and 4 get the same 480 and 640 size. The preview views are
                        // 150 by 200 dp, which has the same 3:4 proportion.
                        camera.setFrameMode(2, 480, 640, 0, false);
                        camera.setFrameMode(1, 480, 640, 0, false);
                        camera.setFrameMode(4, 480, 640, 0, false);
                        camera.setOutput16BitIrData(false);

                        camera.startStream(7);
                    }
                }
            });
        }
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    /**
     * Builds the whole view tree in code: the serial text on top, a horizontal row of three
     * previews, then the Exit button. It also assigns serialNumberText and the three preview
     * fields, so it must run before anything reads them.
     */
    public final LinearLayout createContentView() {
        LinearLayout root = new LinearLayout(this.getApplicationContext());
        root.setOrientation(LinearLayout.VERTICAL);

        serialNumberText = new TextView(this.getApplicationContext());
        serialNumberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

        Button btn_exit = new Button(this.getApplicationContext());
        // Converts 450 dp to pixels; at a density of 2.0 this gives a 900 px wide button.
        int btnWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 450, this.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams btnAttr = new LinearLayout.LayoutParams(btnWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btn_exit.setLayoutParams(btnAttr);
        btn_exit.setText("Exit");
        btn_exit.setOnClickListener(exitListener);

        LinearLayout content = new LinearLayout(this.getApplicationContext());
        content.setOrientation(LinearLayout.HORIZONTAL);

        previewView1 = new TextureView(this.getApplicationContext());
        previewView2 = new TextureView(this.getApplicationContext());
        previewView4 = new TextureView(this.getApplicationContext());

        previewView1.setSurfaceTextureListener(previewListener1);
        previewView2.setSurfaceTextureListener(previewListener2);
        previewView4.setSurfaceTextureListener(previewListener4);

        // Converts 150 by 200 dp to pixels; at a density of 2.0 each preview is 300 by 400 px.
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 150, this.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200, this.getResources().getDisplayMetrics());

        // One LayoutParams object is shared by all three previews, so they always have the same
        // size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        previewView1.setLayoutParams(params);
        previewView2.setLayoutParams(params);
        previewView4.setLayoutParams(params);

        content.addView(previewView1);
        content.addView(previewView2);
        content.addView(previewView4);

        root.addView(serialNumberText);
        root.addView(content);
        root.addView(btn_exit);

        return root;
    }

    public final void startWorkThread() {
        workThread = new HandlerThread("WorkThread");
        workThread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler can be
        // built right after start.
        workHandler = new Handler(workThread.getLooper());
    }

    public final void stopWorkThread() {
        // Passing null removes every pending runnable and message, so a stream setup that is still
        // queued does not run after teardown.
        workHandler.removeCallbacksAndMessages(null);
        try {
            // Ends the thread's loop. Any exception here is only printed, so onDestroy still goes
            // on to release the camera.
            workHandler.getLooper().quit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessor that returns the activity's camera field, which may be null before onCreate.
     */
    public static RKCamera getCamera(RKExplorerActivity rkExplorerActivity) {
        return rkExplorerActivity.camera;
    }
}
