/*
 * Feeds face detections into auto-exposure: register() installs the shared INSTANCE as the face
 * listener, and each detected rectangle goes to CameraController with its timestamp.
 */
package camera.dispatch;

import app.camera2.CameraController;
import app.proxy.FaceEngineModule;
import app.proxy.FaceEngineModuleProxy;

public class FrameDataForwarder implements FaceEngineModule.FaceListener{
    public static void register(){
        FaceEngineModuleProxy.getApi().setListener(INSTANCE);
    }

    @Override
    public void onFace(int cmd, FaceEngineModule.FaceRect detectRect, long timeStamp) {
        if(detectRect == null){
            return;
        }
        // Packs the rectangle as {1, left, top, width, height}; cmd is not used.
        int[] dataRect = {1,detectRect.getLeft(),detectRect.getTop(),detectRect.getWidth(),detectRect.getHeight()};
        CameraController.getInstance().notifyAutoExposeFaceRect(dataRect, timeStamp);
    }

    public static FrameDataForwarder INSTANCE = new FrameDataForwarder();
}
