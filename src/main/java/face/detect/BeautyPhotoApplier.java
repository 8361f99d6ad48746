/*
 * Runs on the main thread after the background beauty step. With a non-null beautified bitmap, it
 * hands that image and the result's face box to the fragment, then hides the camera preview. A
 * null bitmap is only logged.
 */
package face.detect;

import android.graphics.Bitmap;
import android.view.View;

import d.d.v.log.XlogHelper;

class BeautyPhotoApplier implements Runnable {
    private final Bitmap beautyBitmap;
    private final BeautyPhotoTask task;

    protected BeautyPhotoApplier(BeautyPhotoTask holder, Bitmap bitmap) {
        task = holder;
        beautyBitmap = bitmap;
    }

    @Override
    public void run() {
        if (beautyBitmap != null) {
            XlogHelper.logInfo("FaceDetectPageFragment", "获取最优图美颜图完成");
            // The fragment drops this call when the page is no longer visible.
            task.fragment.applyHighUserPhotoBackground(beautyBitmap, task.payResult.faceInfo);
            FaceDetectPageFragment.getCameraSurfaceView(task.fragment).setVisibility(View.INVISIBLE); //加载完美颜图后隐藏预览
        } else {
            XlogHelper.logErrorMessage("FaceDetectPageFragment", "获取最优图美颜图失败");
        }
    }
}
