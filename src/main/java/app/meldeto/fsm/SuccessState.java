package app.meldeto.fsm;

import java.util.Map;

/**
 * Final state when the pay-score service is available or authorized.
 */
public class SuccessState extends MeldeToState {
    public SuccessState(MeldeToFsm fsm) {
        super(fsm);
    }

    /**
     * SUCCESS with the session's face_sid and open ids (empty ones are left out by toMap).
     */
    public Map<String, String> buildResultMap() {
        final MeldeToFsmInitParams params = fsm.getParams();
        return new MeldeToResult("SUCCESS", "", "", params.getFaceSid(), params.getOpenId(), params.getSubOpenId()).toMap();
    }

    @Override
    public String getStateName() {
        return "Success";
    }
}
