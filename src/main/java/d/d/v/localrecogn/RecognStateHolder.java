/*
 * Holds the current local-recognition state, an open flag with a message, in one static field.
 * Class-level synchronized accessors guard it, and it starts from a closed default. It also checks
 * whether a verify result's stored nick name equals the masked form of a given name.
 */
package d.d.v.localrecogn;

import android.text.TextUtils;

import app.device2.NickNameUtils;
import app.resources.drawable2.JsonObjectWrapper2;
import face.recognition.result.VerifyResult;

public class RecognStateHolder {


    /**
     * A single shared instance with public fields, so a change to its fields also changes the
     * default seen by every holder.
     */
    public static final RecognState DEFAULT_STATE=      new RecognState(false, "not open yet");
    public static RecognState state=DEFAULT_STATE;

    public static class RecognState {
        public String message;
        public boolean open;

        public RecognState(boolean open, String message) {
            this.open = open;
            this.message = message;
        }
    }

    public static synchronized void setState(RecognState state) {
        RecognStateHolder.state = state;
    }

    public static synchronized RecognState getState() {
        return RecognStateHolder.state;
    }


    public static boolean isNickNameMatch(VerifyResult result, String nickName) {
        if (result == null || result.getUserResult() == null) {
            return false;
        }
        // The face info string is parsed as JSON for nick_name. It is compared with the masked
        // form of nickName, so callers pass the unmasked name.
        String createTime = result.getUserResult().getFaceInfo();
        JsonObjectWrapper2 wrapper = new JsonObjectWrapper2(createTime);
        // A missing nick_name key gives "", which matches only if masking the given name also
        // gives an empty string.
        String name = wrapper.getString("nick_name", "");
        String maskedNickName = NickNameUtils.maskNickName(nickName);
        return TextUtils.equals(name, maskedNickName);
    }


}
