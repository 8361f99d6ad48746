/*
 * Debug screen for a camera device: it shows device info and proximity-sensor status as text, and
 * streams depth, IR and RGB frames into three side-by-side preview surfaces. onCreate builds the
 * views, creates the camera and starts one render thread per preview. onResume opens the camera;
 * its callback configures the stream, registers streamListener and starts the stream. The
 * listener's callbacks push frames into each preview's bounded queue, and that preview's render
 * thread drains the queue, converts the frame to ARGB pixels and draws it. onPause stops the
 * stream and closes the camera; onDestroy joins the render threads.
 */
package com.tencent.belvelio.asg.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrera.common.ASGFrameStreamBean;
import com.telrera.usb.UVCCamera;

import camera.api.CameraDevice2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ASJExplorerActivity extends Activity {

    /**
     * Each preview is fed by one callback of streamListener: A by onFrameReceived, B by
     * onFrameReady, C by onFrameLost.
     */
    public FramePreviewView previewViewC;
    public FramePreviewView previewViewB;
    public FramePreviewView previewViewA;
    public CameraDevice2 camera;
    /**
     * Static, so one flag is shared by every instance of this activity; it is set before open is
     * attempted and cleared only in onPause, so a failed open still leaves it true until the next
     * pause.
     */
    public static boolean cameraOpened = false;
    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /** 视图上的控件 */
    public TextView snText;
    public TextView cameraNameText;
    public TextView sdkVersionText;
    public TextView fwVersionText;
    public TextView pSensorStatusText;
    public TextView pSensorErrorText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // buildLayout must run first because it creates the TextViews and previews that the
        // following lines dereference.
        setContentView(buildLayout());
        camera = new UVCCamera();
        snText.setText("SN: " + camera.getCameraSerialNumber());
        cameraNameText.setText("CameraName: " + camera.getCameraName());
        sdkVersionText.setText("CameraSDKVersion: " + camera.getCameraSDKVersion());
        fwVersionText.setText("CameraFWVersion: " + camera.getCameraFwVersion());
        pSensorStatusText.setText("PSensorStatus:状态正常");
        pSensorErrorText.setText("PSensorErrorCount:  错误次数");
        // Status codes not matched below leave the status text unchanged; the error count text is
        // replaced on every trigger.
        camera.setPSensorListener(new CameraDevice2.PSensorListener() {
            @Override
            public void onPSensorTriggered(int count) {
                pSensorErrorText.setText("PSensorStatus:刷脸错误次数 ：" + count);
            }

            @Override
            public void onPSensorReleased(int pSensorStatus) {
                if (pSensorStatus == UVCCamera.P_SENSOR_ENABLE_ERROR) {
                    pSensorStatusText.setText("PSensorStatus:" + pSensorStatus + "_未使能");
                } else if (pSensorStatus == UVCCamera.P_SENSOR_HARDWARE_ERROR) {
                    pSensorStatusText.setText("PSensorStatus:" + pSensorStatus + "_硬件错误");
                } else if (pSensorStatus == UVCCamera.P_SENSOR_FACE_ERROR) {
                    pSensorStatusText.setText("PSensorStatus:" + pSensorStatus + "_一次刷脸错误");
                } else if (pSensorStatus == UVCCamera.P_SENSOR_DISTANCE_ERROR) {
                    pSensorStatusText.setText("PSensorStatus:" + pSensorStatus + "_距离过近");
                } else if (pSensorStatus == UVCCamera.P_SENSOR_DISTANCE_NORMAL) {
                    pSensorStatusText.setText("PSensorStatus:" + pSensorStatus + "_距离恢复正常");
                } else if (pSensorStatus == UVCCamera.P_SENSOR_CLOSED) {
                    pSensorStatusText.setText("PSensorStatus:" + pSensorStatus + "_在运行过程中被关闭");
                }
            }
        });

        // Render threads start before the camera is opened, so they idle on an empty queue until
        // frames arrive after onResume.
        if (previewViewA != null)
            previewViewA.startRendering();

        if (previewViewB != null)
            previewViewB.startRendering();

        if (previewViewC != null)
            previewViewC.startRendering();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stopRendering blocks until each render thread has left its loop, so no thread still
        // touches its bitmap or queue after destruction.
        if (previewViewA != null)
            previewViewA.stopRendering();
        if (previewViewB != null)
            previewViewB.stopRendering();
        if (previewViewC != null)
            previewViewC.stopRendering();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here is what allows the next onResume to open the camera again.
        if (camera != null) {
            stopCamera();
            cameraOpened = false;
        }
        Log.i("ASJExplorerActivity", "---=>onPause :=" + cameraOpened);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ASJExplorerActivity", "---=>onResume := " + cameraOpened);

        // Only one open is attempted while the static flag is set; otherwise the else branch shows
        // a toast.
        if (camera != null && !cameraOpened) {
            cameraOpened = true;
            camera.open(this, new CameraDevice2.OpenCallback() {
                @Override
                public void onOpenResult(int resultCode) {
                    // A non-zero result is treated as failure; the toast is posted to the UI
                    // thread because the callback's calling thread is not fixed here, while
                    // onCameraOpened runs directly on that thread.
                    if (resultCode != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ASJExplorerActivity.this, "摄像头打开失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        onCameraOpened();
                    }
                }
            });
        } else {
            Toast.makeText(ASJExplorerActivity.this, "摄像头已被打开，请重试", Toast.LENGTH_LONG).show();
        }
    }


    public final void stopCamera() {
        // The stream is stopped before the device is closed, with the same sensor type that
        // onCameraOpened started.
        camera.stopStream(ASGFrameStreamBean.SensorType.DEPTH_IR_RGB);
        camera.close();
    }


    /**
     * build layout
     */
    public final LinearLayout buildLayout() {
        // All views use the application context and sp-based text size 15.
        snText = new TextView(getApplicationContext());
        snText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        //textView应用于显示sensor里获取的一些数据参考
        cameraNameText = new TextView(getApplicationContext());
        cameraNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        sdkVersionText = new TextView(getApplicationContext());
        sdkVersionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        fwVersionText = new TextView(getApplicationContext());
        fwVersionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        pSensorStatusText = new TextView(getApplicationContext());
        pSensorStatusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        pSensorErrorText = new TextView(getApplicationContext());
        pSensorErrorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        previewViewA = new FramePreviewView(getApplicationContext());
        previewViewB = new FramePreviewView(getApplicationContext());
        previewViewC = new FramePreviewView(getApplicationContext());

        Button buttonExit = new Button(getApplicationContext());
        buttonExit.setText("Exit");
        buttonExit.setOnClickListener(exitClickListener);

        LinearLayout tmpHoriLayout = new LinearLayout(getApplicationContext());
        tmpHoriLayout.setOrientation(LinearLayout.HORIZONTAL);
        tmpHoriLayout.addView(previewViewA);
        tmpHoriLayout.addView(previewViewB);
        tmpHoriLayout.addView(previewViewC);

        // Each preview is fixed at 270 x 459 pixels; render scaling of 0.56 x 0.54 maps a 480 x
        // 848 bitmap to about 268.8 x 457.9, which fits that box.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(previewViewA.getLayoutParams());
        layoutParams.width = 270;
        layoutParams.height = 459;
        previewViewA.setLayoutParams(layoutParams);
        layoutParams =
                new LinearLayout.LayoutParams(previewViewB.getLayoutParams());
        layoutParams.width = 270;
        layoutParams.height = 459;
        previewViewB.setLayoutParams(layoutParams);
        layoutParams =
                new LinearLayout.LayoutParams(previewViewC.getLayoutParams());
        layoutParams.width = 270;
        layoutParams.height = 459;
        previewViewC.setLayoutParams(layoutParams);

        // 450 dp is converted to pixels with the screen density, e.g. 900 px at density 2.0.
        int exitW = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                450, this.getResources().getDisplayMetrics()));

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(exitW,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        buttonExit.setLayoutParams(relParams);

        // Vertical order: the row of three previews, six info lines, then the exit button.
        LinearLayout tmpLayout = new LinearLayout(getApplicationContext());
        tmpLayout.setOrientation(LinearLayout.VERTICAL);
        tmpLayout.addView(tmpHoriLayout);
        tmpLayout.addView(snText);
        tmpLayout.addView(cameraNameText);
        tmpLayout.addView(sdkVersionText);
        tmpLayout.addView(fwVersionText);
        tmpLayout.addView(pSensorStatusText);
        tmpLayout.addView(pSensorErrorText);
        tmpLayout.addView(buttonExit);

        return tmpLayout;
    }


    /**
     * 相机打开后，配置相机参数、设置流信息监听并开启流信息
     */
    public final void onCameraOpened() {
        // Stream parameters and the listener are set before startStream is called, so the stream
        // starts with the 848 x 480 size and frames go to the previews.
        configureStreamParam();
        registerStreamListener();
        int ret = camera.startStream(ASGFrameStreamBean.SensorType.DEPTH_IR_RGB);

        // Non-zero from startStream counts as failure and only produces a toast; the camera stays
        // open until onPause.
        if (ret != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ASJExplorerActivity.this, "摄像头预览失败",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 配置相机流参数
     */
    public final void configureStreamParam() {
        ASGFrameStreamBean streamBean = new ASGFrameStreamBean();
        // 848 x 480 gives 407040 pixels, the same count as the preview bitmap's 480 x 848, so the
        // byte-length checks in run match 1, 2 and 3 bytes per pixel.
        streamBean.setWidth(848);
        streamBean.setHeight(480);
        camera.setStreamParam(streamBean);
    }

    /** 注册流信息监听，在监听中对流信息处理 */
    public final void registerStreamListener() {
        camera.setStreamListener(streamListener);
    }

    /**
     * 流监听实例
     */
    public CameraDevice2.StreamListener streamListener = new CameraDevice2.StreamListener() {
        // Callbacks only enqueue; drawing happens on each preview's own render thread.
        @Override
        public void onFrameReceived(ASGFrameStreamBean data) {
            previewViewA.enqueueFrame(data);
        }

        @Override
        public void onFrameLost(ASGFrameStreamBean data) {
            previewViewC.enqueueFrame(data);
        }

        @Override
        public void onFrameReady(ASGFrameStreamBean data) {
            previewViewB.enqueueFrame(data);
        }
    };


    /**
     * 图像预览界面
     **/

    public class FramePreviewView extends SurfaceView implements SurfaceHolder.Callback {

        /**
         * Each preview owns one render thread, one frame queue and the drawing state; running and
         * surfaceReady are the flags the thread polls.
         */
        public RenderThread renderThread = null;
        public BlockingQueue<ASGFrameStreamBean> frameQueue;
        public Context context = null;
        public Paint paint = null;
        public volatile boolean running = false;
        public boolean surfaceReady = false;

        /**
         * Bitmap size used for every frame; incoming data is recognized by comparing its length to
         * multiples of 480 * 848.
         */
        public int frameWidth = 480;
        public int frameHeight = 848;

        public int surfaceWidth;
        public int surfaceHeight;


        public FramePreviewView(Context context) {
            super(context);
            initView(context);
        }

        /**
         * The render thread is created here but started only by startRendering.
         */
        public final void initView(Context context) {
            this.context = context;
            SurfaceHolder holder = getHolder();
            holder.addCallback(this);
            renderThread = new RenderThread(holder, context);
            setFocusable(true);
            paint = new Paint();
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(12.0f);
            paint.setTypeface(Typeface.DEFAULT);

            // Capacity 120 bounds memory when the render thread lags.
            frameQueue = new ArrayBlockingQueue<ASGFrameStreamBean>(120);

            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getHeight();
            wm.getDefaultDisplay().getWidth();
        }

        public void startRendering() {
            // running is set before start so the thread's loop does not exit at once.
            if (frameQueue != null) {
                running = true;
                renderThread.start();
            }
        }

        public void stopRendering() {
            // The render thread sees this through the volatile flag and leaves its loop after the
            // current iteration, at most about 10 ms later when the surface is not ready.
            running = false;
            boolean retry = true;
            // join is retried on interruption so this method returns only after the thread has
            // finished; on a thread that was never started it returns immediately.
            while (retry) {
                try {
                    renderThread.join();
                    retry = false;
                } catch (InterruptedException e1) {
                }
            }
            // Frames left in the queue are discarded after the thread is gone.
            frameQueue.clear();
        }



        public void enqueueFrame(ASGFrameStreamBean frame) {
            // Null frames are ignored so the render thread never polls a null from the queue.
            if (frame == null) {
                return;
            }
            if (frameQueue != null) {
                // offer does not block: when 120 frames are already queued, the new frame is
                // dropped instead of stalling the camera callback.
                frameQueue.offer(frame);
            }
        }


        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {
            // Forwards the new surface size to the render thread, which records it under the
            // holder's lock.
            renderThread.setSurfaceSize(w, h);
        }


        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Set by the surface lifecycle; the render thread draws only while this is true.
            surfaceReady = true;
        }


        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
        }

        /**
         * Drains the preview's queue, keeping only the newest frames, and draws each onto the
         * surface.
         */
        public class RenderThread extends Thread {
            public Canvas canvas = null;
            public Bitmap frameBitmap = null;
            public SurfaceHolder holder = null;

            public RenderThread(SurfaceHolder holder, Context context) {
                this.holder = holder;
                new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
            }

            public void setSurfaceSize(int width, int height) {
                synchronized (holder) {
                    surfaceWidth = width;
                    surfaceHeight = height;
                }
            }


            @Override
            public void run() {
                System.currentTimeMillis();

                int[] pixels = null;
                // paint01 is a default Paint used to fill and draw the bitmap; paint02 strokes the
                // face box in green, 5 px wide.
                Paint paint01 = new Paint();
                Paint paint02 = new Paint();
                paint02.setColor(0xff42ed45);
                paint02.setStrokeWidth(5);
                paint02.setStyle(Paint.Style.STROKE);
                while (running) {
                    // Without a surface the thread sleeps 10 ms and rechecks running, so frames
                    // queue up meanwhile.
                    if (!surfaceReady) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    if (!frameQueue.isEmpty()) {
                        // The bitmap is created lazily once and reused for every frame; if a
                        // frame's length matches none of the three formats, the previous image is
                        // drawn again.
                        if (frameBitmap == null) {
                            frameBitmap = Bitmap.createBitmap(frameWidth,
                                    frameHeight, Bitmap.Config.ARGB_8888);
                        }

                        // n is fixed before the loop, so at least one frame remains even if more
                        // arrive: with 5 queued, 4 oldest are removed and the newest is polled.
                        if (frameQueue.size() >= 2) {
                            for (int i = 0, n = frameQueue.size() - 1; i < n; i++) {
                                Log.e("ASJ", "--->执行移除 " + frameQueue.size());
                                frameQueue.remove();
                            }
                        }

                        ASGFrameStreamBean frame = frameQueue.poll();
                        byte[] data = frame.getData();

                        // One byte per pixel: each byte is copied into R, G and B, giving a gray
                        // image.
                        if (data.length == frameWidth * frameHeight) {  // 显示红外图片
                            byte[] gray = new byte[frameWidth * frameHeight * 3];
                            for (int d = 0; d < data.length; d++) {
                                gray[3 * d] = data[d];
                                gray[3 * d + 1] = data[d];
                                gray[3 * d + 2] = data[d];
                            }

                            pixels = convertFrameToPixels(gray);
                            frameBitmap.setPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
                        } else if (data.length == frameWidth * frameHeight * 3) {//显示RGB图片
                            pixels = convertFrameToPixels(data);
                            frameBitmap.setPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);

                        } else if (data.length == frameWidth * frameHeight * 2) {  // 深度图片
                            byte[] gray = new byte[frameWidth * frameHeight * 3];
                            for (int d = 0; d < frameWidth * frameHeight; d++) {

                                // Little-endian 16-bit value: high byte from data[2d+1], low byte
                                // masked with 0xFF to stop sign extension; e.g. bytes 0x15, 0x00
                                // give 21.
                                short dep =(short) (((int) (data[2 * d + 1]) << 8) | ((int) (data[2 * d]) & 0xFF));
                                // Values above 20 become dim green (G = 125), the rest including
                                // any negative short become dim red (R = 125); blue stays 0.
                                if (dep > 20) {
                                    gray[3 * d] = 0;
                                    gray[3 * d + 1] = (byte)125;
                                } else {
                                    gray[3 * d] = (byte)125;
                                    gray[3 * d + 1] = 0;
                                }
                                gray[3 * d + 2] = 0;
                            }

                            pixels = convertFrameToPixels(gray);
                            frameBitmap.setPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
                        }

                        // A null canvas skips this frame, and the loop tries again with the next
                        // one.
                        canvas = holder.lockCanvas();

                        if (canvas == null) {
                            Log.i("WindowSurface",
                                    "Failure locking canvas");
                            continue;
                        }


                        // Default paint is opaque black, so the whole canvas is cleared before the
                        // new frame is drawn.
                        canvas.drawPaint(paint01);
                        Matrix matrix = new Matrix();
                        // Scales the 480 x 848 bitmap to about 268.8 x 457.9 pixels for the 270 x
                        // 459 view.
                        matrix.setScale(0.56f, 0.54f);
                        canvas.drawBitmap(frameBitmap, matrix, paint01);

                        /** 显示坐标框 */
                        if (data.length == frameWidth * frameHeight * 3 && frame.getFaceAeX() != -1) {
                            // Only RGB frames whose getFaceAeX is not -1 get a box.
                            int x = frame.getFaceAeX();
                            int y = frame.getFaceAeY();
                            int w = frame.getFaceAeWidth();
                            int h = frame.getFaceAeHeight();

                            // Box coordinates are taken in a 1080 x 1920 space and scaled to the
                            // canvas; on a 270 x 459 canvas fx = 0.25, so x = 540 maps to left =
                            // 135.
                            float fy = canvas.getHeight()*1.0f / 1920;
                            float fx = canvas.getWidth()*1.0f / 1080;

                            int left = (int) (x * fx);
                            int top = (int) (y * fy);
                            int right = (int) ((x + w) * fx);
                            int bottom = (int) ((y + h) * fy);
                            canvas.drawRect(left, top, right,bottom, paint02);
                        }

                        // Posts the frame; every successful lockCanvas is paired with this call.
                        holder.unlockCanvasAndPost(canvas);
                    }

                }

                // The bitmap is released only after the loop ends, i.e. after stopRendering.
                if (frameBitmap != null) {
                    frameBitmap.recycle();
                }

            }
        }

        /**
         * Packs each RGB byte triple into an opaque ARGB int; an empty array returns null.
         */
        public final int[] convertFrameToPixels(byte[] frameDataRGB24) {
            int length = frameDataRGB24.length;
            if (length == 0) {
                return null;
            }

            // A length not divisible by 3 gets one extra pixel: length 7 gives 2 full pixels plus
            // one.
            int rem = length % 3 != 0 ? 1 : 0;
            int[] pixels = new int[length / 3 + rem];
            int index = 0;

            if (rem == 0) {
                for (int i = 0; i < pixels.length; i++) {
                    // Masks drop the sign bits Java adds when shifting a byte: 0x80 becomes
                    // 0x00800000, not 0xFF800000.
                    int r = (frameDataRGB24[index++] << 16) & 0x00FF0000;
                    int g = (frameDataRGB24[index++] << 8) & 0x0000FF00;
                    int b = frameDataRGB24[index++] & 0x000000FF;
                    pixels[i] = 0xFF000000 | r | g | b;
                }
            } else {
                for (int i = 0; i < pixels.length - 1; i++) {
                    int r = (frameDataRGB24[index++] << 16) & 0x00FF0000;
                    int g = (frameDataRGB24[index++] << 8) & 0x0000FF00;
                    int b = frameDataRGB24[index++] & 0x000000FF;
                    pixels[i] = 0xFF000000 | r | g | b;
                }
                // The trailing partial triple is ignored and the extra pixel is set to opaque
                // black.
                pixels[pixels.length - 1] = 0xff000000;
            }

            return pixels;
        }

    }
}
