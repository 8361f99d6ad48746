/*
 * Translates between numeric state codes (10 to 60 in steps of 10) and CmdState values, and marks
 * SUCCESS and FAILED as the final states. getState and getCode are inverse lookups over the same
 * SparseArray, and isFinal checks a state against the final-state list.
 */
package iot.cmd;

import android.util.SparseArray;

import com.tencent.belvelio.iot.sdk.cmd.CmdApi.CmdState;

public class CmdStates {

    public static class CmdStateTable {

        /**
         * Keys are appended in increasing order, which keeps the SparseArray's sorted-key
         * invariant without re-sorting.
         */
        public static final SparseArray<CmdState> codeToState = new SparseArray<CmdState>() {{
            append(10, CmdState.INIT);
            append(20, CmdState.RECEIVED);
            append(30, CmdState.DISPATCHED);
            append(40, CmdState.EXECUTING);
            append(50, CmdState.SUCCESS);
            append(60, CmdState.FAILED);
        }};

        public static final CmdState[] finalStates = {
                CmdState.SUCCESS,
                CmdState.FAILED
        };
    }

    public static CmdState getState(int code) {
        // Codes outside the table, such as 35 or 0, return null.
        return CmdStateTable.codeToState.get(code, null);
    }

    public static boolean isFinal(CmdState state) {
        // A null state counts as not final; only SUCCESS and FAILED return true.
        if (state == null) return false;
        for (CmdState finalState : CmdStateTable.finalStates) {
            if (finalState == state) {
                return true;
            }
        }
        return false;
    }

    public static int getCode(CmdState state) {
        // SparseArray.indexOfValue compares by identity, so an unmapped or null state gives -1 and
        // maps to code 0. For example, EXECUTING is at index 3, which gives key 40.
        int index = CmdStateTable.codeToState.indexOfValue(state);
        if (index < 0) return 0;
        return Math.max(CmdStateTable.codeToState.keyAt(index), 0);
    }

    public static class IoTKeys {
        // Base64-encoded X.509 EC public key
        public static String publicKey = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEV+PK/lsK2JVD39qtkCjWn2WA+UmnVqXRtfYcJSXPc1NPfa89E+TJvqMLzW69oh1EH9nzzemHvSLZUiEGEoz9IQ==";
    }
}
