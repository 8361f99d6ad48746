/*
 * Maps the SDK flavor id to the detection mode to run: id 3 gives K12 pay, id 5 gives entrance
 * guard, and every other id, listed or not, gives plain face pay.
 */
package face.engine;

import com.tencent.wxpayface.pipeline.PipelineCommon;

import app.device.util.SdkFlavor;

public class WorkModeResolver {

    /**
     * Reads SdkFlavor on every call, so the result follows the current flavor; for example, id 7
     * falls to the default FACE_PAY.
     */
    public static PipelineCommon.PipelineWorkMode currentWorkMode() {
        PipelineCommon.PipelineWorkMode mode;
        int sdkId = SdkFlavor.getSdkId();

        switch (sdkId) {
            case 0:
            case 1:
            case 2:
            case 4:
                mode = PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_PAY;
                break;
            case 3:
                mode = PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_K12_PAY;
                break;
            case 5:
                mode = PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_ENTRANCE_GUARD;
                break;
            default:
                mode = PipelineCommon.PipelineWorkMode.YT_WORK_MODE_FACE_PAY;
        }

        return mode;
    }
}
