/*
 * Produces the beautified version of the best face frame off the main thread. It then posts a
 * BeautyPhotoApplier to the fragment's main-thread handler, so all view work happens there. The
 * pay result travels with this task so the applier can reach its face info.
 */
package face.detect;

import android.graphics.Bitmap;

import app.facepay.result.FacePayResult;
import camera.model.FrameData;
import app.config.FaceDeviceCapability;
import app.gl.render.ImageBeautyManager;
import d.d.v.log.XlogHelper;

class BeautyPhotoTask implements Runnable {

    final FacePayResult payResult;
    final FrameData frameData;
    final FaceDetectPageFragment fragment;

    protected BeautyPhotoTask(FaceDetectPageFragment activity, FrameData data, FacePayResult result) {
        fragment = activity;
        frameData = data;
        payResult = result;
    }

    @Override
    public void run() {
        XlogHelper.logInfo("FaceDetectPageFragment", "开始获取美颜图");
        ImageBeautyManager.getInstance().applyFaceData(new FaceDeviceCapability());
        Bitmap bitmap = ImageBeautyManager.getInstance().getBeautyImage(frameData.copy());
        // The bitmap may be null; the applier logs that case and changes nothing.
        FaceDetectPageFragment.getMainHandler(fragment).post(new BeautyPhotoApplier(BeautyPhotoTask.this, bitmap));
    }
}
