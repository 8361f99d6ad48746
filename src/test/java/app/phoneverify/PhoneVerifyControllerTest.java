package app.phoneverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.belvelio.R;
import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.belvelio.phone.StatefulBorderTextView;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.resources.drawable2.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneVerifyControllerTest {

    private static RecognizeResult result(String windowText) {
        return new RecognizeResult("f", "t", null, null, null, "", "", "", "", 0,
                WxPayTdiInterface.PagePromptMsg.newBuilder().setWindowText(windowText)
                        .setPageType(WxPayTdiInterface.PageType.kPageType_PartPhone).build());
    }

    /**
     * A keypad digit as the device's key map reads it (the host's key map gives no number for the
     * numpad codes the keypad sends).
     */
    private static void press(View keypad, final int digit) {
        int code = KeyEvent.KEYCODE_NUMPAD_0 + digit;
        keypad.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code) {
            @Override
            public char getNumber() {
                return (char) ('0' + digit);
            }
        });
    }

    /**
     * Tail four digits typed on the keypad start verification; a second ask for them means they
     * were wrong (boxes reset), and a whole-number ask after that shows the full-number entry,
     * masked, which refuses to verify a number that can't be a phone number.
     */
    @Test
    public void keypadDrivesTailFourThenFullNumberEntry() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        BelveLioConfig.getInstance().init(app);
        // The phone-number input of the phone-verify page, as the page hands it to the controller.
        View page = LayoutInflater.from(app).inflate(R.layout.fragment_phone_verify_vertical, null);
        View root = page.findViewById(R.id.l_kb_input_phone);
        final List<String> moves = new ArrayList<>();
        final List<String> prompts = new ArrayList<>();
        PhoneVerifyController.StateListener stateListener = new PhoneVerifyController.StateListener() {
            @Override
            public void onStateChanged(PhoneVerifyState previous, PhoneVerifyState current, RecognizeResult r) {
                moves.add(previous.getName() + ">" + current.getName());
            }
        };
        PhoneVerifyController controller = new PhoneVerifyController(root, () -> moves.add("verified"), stateListener,
                new PhoneVerifyController.PromptListener() {
                    @Override
                    public void showPrompt(String title, String code, BelveLioBaseActivity.BUTTON_STYLE style, RecognizeResult r) {
                        prompts.add(title + "/" + code + "/" + style);
                    }

                    @Override
                    public void showPromptWithCode(String title, String showCode, String code,
                                                   BelveLioBaseActivity.BUTTON_STYLE style, RecognizeResult r) {
                        prompts.add(title + "/" + showCode + "/" + code + "/" + style);
                    }
                });
        View keypad = root.findViewById(ViewIds.keypad);
        View part = root.findViewById(ViewIds.layout_part_phone_number);
        View full = root.findViewById(ViewIds.layout_full_phone_number);
        View loading = root.findViewById(ViewIds.container_loading);

        controller.onInit();
        controller.onRequirePartPhoneVerify(result(""), false);
        assertEquals(View.VISIBLE, part.getVisibility());
        assertEquals(View.GONE, full.getVisibility());
        press(keypad, 5);
        press(keypad, 6);
        StatefulBorderTextView second = root.findViewById(ViewIds.tv_tail_four_second);
        StatefulBorderTextView third = root.findViewById(ViewIds.tv_tail_four_third);
        assertEquals("6", second.getText().toString());
        assertEquals(1, third.state);
        press(keypad, 7);
        press(keypad, 8);
        assertEquals("VerifyingTailFour", controller.state.getName());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(keypad.isEnabled());

        // Asked again: the four digits were not the user's; the boxes empty, input comes back.
        controller.onRequirePartPhoneVerify(result(""), false);
        assertEquals("UnrecognizedAndWaitingTailFour", controller.state.getName());
        assertEquals("", second.getText().toString());
        assertEquals(2, second.state);
        assertTrue(keypad.isEnabled());
        // A window text with a code goes to the prompt dialog instead.
        press(keypad, 1);
        press(keypad, 2);
        press(keypad, 3);
        press(keypad, 4);
        controller.onRequirePartPhoneVerify(result("Try again|E01"), false);
        assertEquals("Try again/E01/271378520/REENTER_PART_PHONE", prompts.get(0));

        // The whole number is asked for: masked entry; a number not starting with 1 never verifies.
        controller.onInit();
        controller.onRequireWholePhoneVerify(result(""), false);
        assertEquals(View.VISIBLE, full.getVisibility());
        TextView masked = full.findViewById(ViewIds.textview_masked_phone_number);
        for (int d : new int[]{1, 3, 8, 1, 2, 3, 4}) {
            press(keypad, d);
        }
        assertEquals("138****", masked.getText().toString());
        root.findViewById(ViewIds.button_clear).performClick();
        assertEquals(0, controller.getDigits().size());
        press(keypad, 2);
        assertEquals(PhoneVerifyState.ReenterFullNumberState.class, controller.state.getClass());
        for (int i = 0; i < 10; i++) {
            press(keypad, 9);
        }
        assertFalse(controller.state instanceof PhoneVerifyState.VerifyingFullNumberState);
        controller.onQuit();
        assertEquals(View.GONE, root.getVisibility());
        assertTrue(moves.toString(), moves.contains("Init>EnteringTailFour"));
        assertTrue(moves.toString(), moves.contains("EnteringTailFour>VerifyingTailFour"));
    }
}
