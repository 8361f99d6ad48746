/*
 * Maps three recognize states to the codes 0, 1 and 2; any other state leaves the switch and
 * throws IllegalArgumentException, and a null state throws NullPointerException.
 */
package face.state;

import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

public class RecognizeStateCodes {
  public static int toCode(BelveLioRecognizeManager.RECOGNIZE_STATE recognizeState) {
    switch (recognizeState) {
      case PART_PHONE_VERIFY: {
        return 0;
      }
      case WHOLE_PHONE_VERIFY: {
        return 1;
      }
      case MEM_PHONE_CONFIRM: {
        return 2;
      }
    }
    throw new IllegalArgumentException();
  }
}
