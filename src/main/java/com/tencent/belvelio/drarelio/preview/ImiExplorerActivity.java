/*
 * Debug screen that opens a depth camera device and previews its color and depth streams on two
 * GLPanels. Opening and closing the device run on background threads (InitTask, CloseTask). Those
 * threads report through ExplorerHandler messages, so startStreams, error dialogs and finish run
 * on the main thread. On success, message 0 triggers startStreams, which sizes the panels and
 * starts both CameraFrameThreads and the device streams. Closing pauses and stops both threads,
 * closes the device, and then message 5 finishes the activity.
 */
package com.tencent.belvelio.drarelio.preview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarelio.api.iminect.ImiDevice;
import com.drarelio.api.iminect.ImiDeviceAttribute;
import com.drarelio.api.iminect.ImiDeviceState;
import com.drarelio.api.iminect.ImiFrameMode;
import com.drarelio.api.iminect.ImiNect;

import java.lang.ref.WeakReference;

import app.face.core.camera.LayoutIds;
import app.ids.ViewIds;
import camera.stream.CameraFrameThread;
import camera.stream.H264Decoder;

public class ImiExplorerActivity extends androidx.fragment.app.FragmentActivity {
    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive.
     */
    public static class ExplorerHandler extends Handler {
        public WeakReference<ImiExplorerActivity> activityRef;

        public ExplorerHandler(ImiExplorerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ImiExplorerActivity activity = activityRef.get();

            // 0: device opened, 1 and 2: text to show in a dialog, 5: device closed
            switch (msg.what) {
                case 0:
                    onDeviceReady(activity);
                    break;
                case 1:
                case 2:
                    showDialog(activity, (String) msg.obj);
                    break;
                case 5:
                    requestFinish(activity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("@@@@@", "refuse back to exit");
    }

    /**
     * Runs on a worker thread. It stops rendering and capture on both frame threads before closing
     * the device they read from. Each step is skipped when startStreams never ran and the threads
     * are still null.
     */
    public class CloseTask implements Runnable {
        @Override
        public void run() {
            if (getDepthStreamer() != null)
                getDepthStreamer().pauseRendering();
            if (getColorStreamer() != null)
                getColorStreamer().pauseRendering();
            if (getDepthStreamer() != null)
                getDepthStreamer().stopCapture();
            if (getColorStreamer() != null)
                getColorStreamer().stopCapture();
            if (getDevice() != null) {
                getDevice().close();
                setDevice(null);
            }
            // Message 5 makes the main-thread handler call finish only after the device is fully
            // closed.
            getHandler().sendEmptyMessage(5);
        }
    }

    public class DeviceCallback implements ImiDevice.OpenDeviceListener, ImiDevice.DeviceStateListener {

        public DeviceCallback() {
        }

        public void onOpenDeviceFailed(String uri) {
            // Message 1 carries the device uri, which becomes the title of the quit dialog.
            getHandler().sendMessage(getHandler().obtainMessage(1, uri));
        }

        public void onOpenDeviceSuccess() {
            getHandler().sendEmptyMessage(0);
        }

        public void onDeviceStateChanged(String uri, ImiDeviceState state) {
            // Any state other than CONNECT is reported as a disconnect.
            if(state == ImiDeviceState.IMI_DEVICE_STATE_CONNECT)
                Toast.makeText(getApplicationContext(), uri + " CONNECT", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getApplicationContext(), uri + " DISCONNECT", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs off the main thread. The same DeviceCallback receives both the open result and later
     * state changes.
     */
    public class InitTask implements Runnable {
        @Override
        public void run() {
            ImiNect.initialize();
            setDevice(ImiDevice.getInstance());
            setDeviceListener(new DeviceCallback());
            getDevice().open(ImiExplorerActivity.this, 0, getDeviceListener());
            getDevice().addDeviceStateListener(getDeviceListener());
        }
    }

    public SurfaceView colorView;
    public GLPanel colorPanel;
    public GLPanel depthPanel;
    public TextView attrsText;
    public Button exitButton;
    public CameraFrameThread depthStreamer;
    public CameraFrameThread colorStreamer;
    public H264Decoder colorStream;
    public ImiDevice device;
    public DeviceCallback deviceListener;
    public Surface surface;
    /**
     * Set by the exit button and the dialog's quit button. Once it is set, the button ignores
     * further presses, so it cannot start a second CloseTask.
     */
    public boolean exiting = false;
    public ImiDeviceAttribute attribute = null;
    public ExplorerHandler handler;

    public ImiExplorerActivity() {
        // Built in the constructor, so the handler is bound to the main thread's looper.
        handler = new ExplorerHandler(this);
    }

    public final void finishActivity() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_color_depth_view);
        attrsText = (TextView) this.findViewById(ViewIds.tv_show_attrs);
        colorView = (SurfaceView) this.findViewById(ViewIds.color_view);
        colorView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                setSurface(surfaceHolder.getSurface());
                // A decoder is created for each new surface and released in surfaceDestroyed.
                setColorStream(new H264Decoder());
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                getColorStream().release();
            }
        });
        colorPanel = (GLPanel) findViewById(ViewIds.sv_color_view);
        depthPanel = (GLPanel) findViewById(ViewIds.sv_depth_view);

        exitButton = (Button) findViewById(ViewIds.button_Exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isExiting()) {
                            Log.d("@@@@@", "EXITING...");
                            return;
                        }
                        setExiting(true);
                        new Thread(new CloseTask()).start();
                    }
                }
        );

        // Opening the device happens off the UI thread. Its result arrives later as handler
        // message 0 or 1.
        new Thread(new InitTask()).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume both threads are still null, because they are created only once the
        // device has opened.
        if (depthStreamer != null)
            depthStreamer.resumeRendering();
        if (colorStreamer != null)
            colorStreamer.resumeRendering();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private static void onDeviceReady(ImiExplorerActivity _this) {
        _this.startStreams();
    }

    private static void requestFinish(ImiExplorerActivity _this) {
        _this.finishActivity();
    }

    public final void startStreams() {
        // Called when message 0 arrives; device is null if CloseTask has already run.
        if (null == device) {
            return;
        }
        attribute = device.getAttribute();
        attrsText.setText("Device SerialNumber : " + attribute.getSerialNumber());
        // depth init
        ImiFrameMode depthMode = device.getCurrentFrameMode(ImiDevice.ImiStreamType.DEPTH);
        // Re-applies the mode the device currently reports, so the panel sizes below match the
        // stream.
        device.setFrameMode(ImiDevice.ImiStreamType.DEPTH, depthMode);
        Log.d("$$$$$$$$$", "depth frame:" + depthMode.getResolutionX() + ", " + depthMode.getResolutionY());


        ImiFrameMode colorMode = device.getCurrentFrameMode(ImiDevice.ImiStreamType.COLOR);
        device.setFrameMode(ImiDevice.ImiStreamType.COLOR, colorMode);
        Log.d("$$$$$$$$$", "color frame:" + colorMode.getResolutionX() + ", " + colorMode.getResolutionY());

        colorStreamer = new CameraFrameThread(device, ImiDevice.ImiStreamType.COLOR);
        depthStreamer = new CameraFrameThread(device, ImiDevice.ImiStreamType.DEPTH);

        // Color frames go to the GL panel, so the surface view is hidden.
        colorView.setVisibility(View.GONE);
        colorPanel.setVisibility(View.VISIBLE);
        colorStreamer.setPanel(colorPanel);
        depthStreamer.setPanel(depthPanel);
        ViewGroup.LayoutParams layoutParams = null;

        layoutParams = depthPanel.getLayoutParams();
        // Panels are sized in pixels to the stream resolution; for example, a 640×480 depth mode
        // gives a 640 by 480 pixel panel.
        layoutParams.width = depthMode.getResolutionX();
        layoutParams.height = depthMode.getResolutionY();
        depthPanel.setLayoutParams(layoutParams);

        layoutParams = colorPanel.getLayoutParams();
        layoutParams.width = colorMode.getResolutionX();
        layoutParams.height = colorMode.getResolutionY();
        colorPanel.setLayoutParams(layoutParams);

        // The capture threads start before the device streams, which are requested below.
        colorStreamer.startCapture();
        depthStreamer.startCapture();

        device.setImageRegistration(true);
        // ORing the native values of both stream types requests depth and color in a single
        // startStream call.
        device.startStream(ImiDevice.ImiStreamType.DEPTH.toNative()
                | ImiDevice.ImiStreamType.COLOR.toNative());

        device.setImageRegistration(true);
    }

    /**
     * These private accessors let the inner task and callback classes reach the activity's fields.
     */
    private ExplorerHandler getHandler() {
        return handler;
    }

    private H264Decoder getColorStream() {
        return colorStream;
    }

    private H264Decoder setColorStream(H264Decoder stream) {
        colorStream = stream;
        return stream;
    }

    private CameraFrameThread getColorStreamer() {
        return colorStreamer;
    }

    private CameraFrameThread getDepthStreamer() {
        return depthStreamer;
    }

    private boolean isExiting() {
        return exiting;
    }

    private boolean setExiting(boolean value) {
        exiting = value;
        return value;
    }

    private ImiDevice getDevice() {
        return device;
    }

    private ImiDevice setDevice(ImiDevice d) {
        device = d;
        return d;
    }

    private DeviceCallback getDeviceListener() {
        return deviceListener;
    }

    private DeviceCallback setDeviceListener(DeviceCallback l) {
        deviceListener = l;
        return l;
    }

    private static void showDialog(ImiExplorerActivity _this, String msg) {
        _this.showAlertDialog(msg);
    }

    public final void showAlertDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(msg);
        // The quit button runs the same close sequence as the exit button.
        dialog.setPositiveButton("quit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                setExiting(true);
                new Thread(new CloseTask()).start();
            }
        });
        dialog.show();
    }

    private Surface setSurface(Surface s) {
        surface = s;
        return s;
    }
}
