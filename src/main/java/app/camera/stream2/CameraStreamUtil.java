/*
 * Brings the camera's streams into the state a target detect mode needs, given the previous mode.
 * On a first start it opens all three streams for the face modes or colour alone otherwise. Later
 * switches only start or stop depth and IR together when the mode string changes. After that it
 * sets the IR bit depth, turns off RGB-to-gray, and applies either a fixed focus distance or
 * scan-code mode. It returns -1 for a null camera or target and 0 otherwise, whatever the wrapped
 * calls did.
 */
package app.camera.stream2;

import com.rk.cameracommon.RKCamera;
import com.rk.cameracommon.RKStreamType;

import java.util.Objects;

import app.camera.driver.CameraApiWrapper;
import camera.model.CameraModeConfig;
import d.d.v.log.XlogHelper;

public class CameraStreamUtil {
    public static int startStream(RKCamera iCamera, CameraModeConfig iPreCameraMode, CameraModeConfig iTargetMode) {
        if (iCamera == null) {
            return -1;
        }
        if (iTargetMode == null) {
            return -1;
        }
        
        // The IR bit depth is applied before any stream is started or stopped below.
        if(iTargetMode.irUse8bits) {
            iCamera.setOutput16BitIrData(false);
        }else {
            iCamera.setOutput16BitIrData(true);
        }

        XlogHelper.logInfo("RKCameraStreamUtil", "startStream, preConfig: " + (iPreCameraMode == null ? "null" : iPreCameraMode.toString()) + " iTargetMode: " + iTargetMode.toString());
        
        // A null previous mode is treated as the first start, when no stream is running yet.
        if (iPreCameraMode == null) {
            XlogHelper.logInfo("RKCameraStreamUtil", "first start stream...");
        
        
            // Both face modes need colour, depth and IR (mask 7); every other mode starts colour
            // only.
            if ("DETECT_MODE_FACE".equals(iTargetMode.deviceMode) 
                || "DETECT_MODE_INTERMEDIATE_QR_FACE".equals(iTargetMode.deviceMode)) {
                XlogHelper.logInfo("RKCameraStreamUtil", "start mode face color_detph_ir");
                // color | depth | ir
                CameraApiWrapper.startCameraStream(iCamera, 7);
            } else {
                XlogHelper.logInfo("RKCameraStreamUtil", "start code scan");
                // color only
                CameraApiWrapper.startCameraStream(iCamera, RKStreamType.COLOR);
            }
            
            
        } else {
            
            // The intermediate QR-face mode already runs all three streams, so switching to face
            // needs no stream change.
            if ("DETECT_MODE_INTERMEDIATE_QR_FACE".equals(iPreCameraMode.deviceMode)
                    && "DETECT_MODE_FACE".equals(iTargetMode.deviceMode)) {

                XlogHelper.logDebug("RKCameraStreamUtil", "Start stream, intermediate qr face to face mode, fast return!");
                
                
            } else {
                
                XlogHelper.logInfo("RKCameraStreamUtil", "not first, stream has started");
                
                // Objects.equals also matches two null modes; an unchanged mode leaves the running
                // streams as they are.
                if (!Objects.equals(iTargetMode.deviceMode, iPreCameraMode.deviceMode)){

                    XlogHelper.logInfo("RKCameraStreamUtil", "current mode not equal pre mode");
                    
                    // For example, moving from a code-scan mode to face starts mask 5 (depth 1 |
                    // IR 4) next to the colour stream that is already running.
                    if ("DETECT_MODE_FACE".equals(iTargetMode.deviceMode) 
                        || "DETECT_MODE_INTERMEDIATE_QR_FACE".equals(iTargetMode.deviceMode)) {
                        
                        XlogHelper.logInfo("RKCameraStreamUtil", "face mode ,start depth_ir");
                        // depth | ir
                        CameraApiWrapper.startCameraStream(iCamera, 5);
                        
                    } else {
                        
                        // Leaving a face mode for any other mode stops depth and IR and keeps
                        // colour.
                        XlogHelper.logInfo("RKCameraStreamUtil", "code mode ,stop depth_ir");
                        // depth | ir
                        CameraApiWrapper.stopCameraStream(iCamera, 5);
                      
                    }
                }
            }
            
        }
        // Always reset here, so no mode keeps gray conversion from an earlier call.
        iCamera.setRGB2Gray(false);
        // Only face and video capture get the fixed focus distance; every other mode, including
        // intermediate QR-face, gets scan-code mode.
        if ("DETECT_MODE_FACE".equals(iTargetMode.deviceMode)
                || "DETECT_MODE_VIDEO_CAPTURE".equals(iTargetMode.deviceMode)) {
            CameraApiWrapper.setFocusDistance(iCamera, 56);

        } else {
            CameraApiWrapper.enableScanCodeMode(iCamera);

        }

        return 0;
    }
}
