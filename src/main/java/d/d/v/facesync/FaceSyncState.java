/*
 * Holds the parsed state of one sync response on top of the common fields of BaseResponse: session
 * id, finished flag, sync time, the returned face records and whether the answer could be read. A
 * static helper bounds a seconds value to one hour.
 */
package d.d.v.facesync;

import app.protocol.util.BaseResponse;
import face.recognition.result.UserInfoModel;

import java.util.List;

public class FaceSyncState extends BaseResponse  {

    public String sessionId;
    public boolean finished;
    public long syncTime;
    /**
     * Stays null until setFaces is called.
     */
    public List<UserInfoModel> faces;
    /** Whether the server's answer could be read at all (set by the parser). */
    public boolean accepted;

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setFaces(List<UserInfoModel> faces) {
        this.faces = faces;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public FaceSyncState(long syncTime){
    }

    public List<UserInfoModel> getFaces() {
        return faces;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Bounds the value to 0..3600 seconds: -5 gives 0, 5000 gives 3600, and 120 is returned
     * unchanged.
     */
    public static long clampSeconds(long seconds) {
        long t=seconds;
        if (t < 0) {
            t= 0;
        } else if (t > 60 * 60) {
            t= 60 * 60;
        }
        return t;
    }
    public long getSyncTime() {
        return syncTime;
    }
}
