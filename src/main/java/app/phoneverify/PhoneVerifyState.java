/*
 * Models the entry flow as a chain of state objects: each event method returns the next state, and
 * returning this means no transition. The base methods log and ignore every event except toInit
 * and toQuit, which always build a fresh state. All states share one digits list that they edit in
 * place; Init, Quit and both unrecognized states clear it on construction. The path runs from Init
 * through four tail digits and verification. It then either retries the tail digits or asks for an
 * eleven-digit full number, where any first digit other than '1' diverts to
 * ReenterFullNumberState.
 */
package app.phoneverify;

import android.view.KeyEvent;

import com.tencent.belvelio.manager.RecognizeResult;

import d.d.v.log.XlogHelper;
import app.resources.drawable2.StringResources;

import java.util.List;

public abstract class PhoneVerifyState {

    /**
     * The same list instance passes from state to state, so clearing it in a constructor also
     * clears what the previous state held.
     */
    public final List<Character> digits;

    public PhoneVerifyState(List<Character> digits) {
        this.digits = digits;
    }

    public abstract String getName();

    public PhoneVerifyState toInit() {
        return new InitState(digits);
    }

    public PhoneVerifyState toQuit() {
        return new QuitState(digits);
    }

    /**
     * Default for the event methods below: log and stay, which makes the controller redraw without
     * notifying its listener.
     */
    public PhoneVerifyState onRequirePartPhoneVerify(RecognizeResult result) {
        XlogHelper.logInfo("PhoneVerifyState", "onRequirePartPhoneVerify: unsupported in " + getName());
        return this;
    }

    public PhoneVerifyState onRequireWholePhoneVerify(RecognizeResult result) {
        XlogHelper.logInfo("PhoneVerifyState", "onRequireWholePhoneVerify: unsupported in " + getName());
        return this;
    }

    public PhoneVerifyState onUnrecognizedAndWaitingFullNumber(RecognizeResult result) {
        XlogHelper.logInfo("PhoneVerifyState", "onUnrecognizedAndWaitingFullNumber: unsupported in " + getName());
        return this;
    }

    public PhoneVerifyState onKeyDown(int keyCode, KeyEvent event) {
        XlogHelper.logInfo("PhoneVerifyState", "onKeyDown: code=" + keyCode + " number=" + event.getNumber());
        return this;
    }

    public PhoneVerifyState onClear() {
        XlogHelper.logInfo("PhoneVerifyState", "onClear");
        return this;
    }

    public static class InitState extends PhoneVerifyState {

        public InitState(List<Character> digits) {
            super(digits);
            // Any return to Init drops the digits typed so far.
            digits.clear();
        }

        @Override
        public PhoneVerifyState onRequirePartPhoneVerify(RecognizeResult result) {
            return new EnteringTailFourState(digits, result);
        }

        @Override
        public PhoneVerifyState onRequireWholePhoneVerify(RecognizeResult result) {
            return new EnteringFullNumberState(digits, result);
        }

        @Override
        public PhoneVerifyState onUnrecognizedAndWaitingFullNumber(RecognizeResult result) {
            // Coming straight from Init, the full number is requested with the in-person prompt.
            return new UnrecognizedFullNumberState(digits, StringResources.input_full_phone_number_in_person_prompt, result);
        }

        @Override
        public String getName() {
            return "Init";
        }
    }

    public static class QuitState extends PhoneVerifyState {

        public QuitState(List<Character> digits) {
            super(digits);
            digits.clear();
        }

        @Override
        public String getName() {
            return "Quited";
        }
    }

    public static class EnteringTailFourState extends EnteringState {

        public final RecognizeResult result;

        public EnteringTailFourState(List<Character> digits, RecognizeResult result) {
            // Four tail digits.
            super(digits, 4);
            this.result = result;
        }

        @Override
        public PhoneVerifyState advance(List<Character> digits) {
            // The fourth digit moves straight to verification; fewer digits, including after a
            // delete, stay in this state.
            if (digits.size() == maxLength) {
                return new VerifyingTailFourState(this.digits);
            } else {
                return this;
            }
        }

        public RecognizeResult getResult() {
            return result;
        }

        @Override
        public String getName() {
            return "EnteringTailFour";
        }
    }

    /**
     * Has no key handling, so the base onKeyDown returns this and presses during verification
     * change nothing; only a result moves on.
     */
    public static abstract class VerifyingState extends PhoneVerifyState {

        public VerifyingState(List<Character> digits) {
            super(digits);
        }

        @Override
        public PhoneVerifyState onRequirePartPhoneVerify(RecognizeResult result) {
            // The failed tail-digit attempt is cleared by the new state's constructor.
            return new UnrecognizedTailFourState(digits, result);
        }

        @Override
        public PhoneVerifyState onRequireWholePhoneVerify(RecognizeResult result) {
            // Uses a different prompt resource from the one used when coming from Init.
            return new UnrecognizedFullNumberState(digits, StringResources.unrecognized_and_enter_full_number, result);
        }
    }

    public static class VerifyingTailFourState extends VerifyingState {

        public VerifyingTailFourState(List<Character> digits) {
            super(digits);
        }

        @Override
        public String getName() {
            return "VerifyingTailFour";
        }
    }

    public static class UnrecognizedTailFourState extends PhoneVerifyState {

        public final RecognizeResult result;

        public UnrecognizedTailFourState(List<Character> digits, RecognizeResult result) {
            super(digits);
            this.result = result;
            // Clears the previous attempt so the boxes start empty.
            this.digits.clear();
        }

        @Override
        public PhoneVerifyState onKeyDown(int keyCode, KeyEvent event) {
            XlogHelper.logInfo("PhoneVerifyState", "onKeyDown: ignored in " + getName());
            digits.clear();
            int character = event.getNumber();

            if (character >= '0' && character <= '9') {
                digits.add((char) character);
            }
            return new EnteringTailFourState(digits, result);
        }

        public RecognizeResult getResult() {
            return result;
        }

        @Override
        public String getName() {
            return "UnrecognizedAndWaitingTailFour";
        }
    }

    public static class EnteringFullNumberState extends EnteringState {

        public final RecognizeResult result;

        public EnteringFullNumberState(List<Character> digits, RecognizeResult result) {
            // Eleven digits for a full number.
            super(digits, 11);
            this.result = result;
        }

        @Override
        public PhoneVerifyState onClear() {
            digits.clear();
            return advance(digits);
        }

        @Override
        public PhoneVerifyState advance(List<Character> digits) {
            // Plausibility is checked before length, so "2" goes to ReenterFullNumberState at
            // once, while "1" followed by ten digits goes to VerifyingFullNumberState.
            if (!isPlausibleNumber(digits)) {
                return new ReenterFullNumberState(digits, result);
            } else if (digits.size() == maxLength) {
                return new VerifyingFullNumberState(this.digits);
            } else {
                return this;
            }
        }

        public RecognizeResult getResult() {
            return result;
        }

        @Override
        public String getName() {
            return "EnteringFullNumber";
        }
    }

    /**
     * Keeps accepting and deleting digits through EnteringState.onKeyDown but never verifies;
     * getName is inherited, so logs show it as EnteringFullNumber.
     */
    public static class ReenterFullNumberState extends EnteringFullNumberState {

        public final RecognizeResult result;

        public ReenterFullNumberState(List<Character> digits, RecognizeResult result) {
            super(digits, result);
            this.result = result;
        }


        @Override
        public PhoneVerifyState advance(List<Character> digits) {
            // Only an emptied entry returns to normal entry, by deleting every digit or by the
            // clear button; for example, "23" and then two deletes yields EnteringFullNumberState.
            if (digits.isEmpty()) {
                return new EnteringFullNumberState(digits, result);
            } else {
                return this;
            }
        }
    }

    public static class VerifyingFullNumberState extends VerifyingState {

        public VerifyingFullNumberState(List<Character> digits) {
            super(digits);
        }

        @Override
        public String getName() {
            return "VerifyingFullNumber";
        }
    }

    public static class UnrecognizedFullNumberState extends PhoneVerifyState {

        public final int promptResId;
        public final RecognizeResult result;

        public UnrecognizedFullNumberState(List<Character> digits, int promptResId, RecognizeResult result) {
            super(digits);
            // The previous entry is discarded so the number is typed again from scratch.
            digits.clear();

            this.promptResId = promptResId;
            this.result = result;
        }

        @Override
        public PhoneVerifyState onKeyDown(int keyCode, KeyEvent event) {
            XlogHelper.logInfo("PhoneVerifyState", "onKeyDown: ignored in " + getName());
            digits.clear();
            int character = event.getNumber();

            if (character >= '0' && character <= '9') {
                digits.add((char) character);
            }
            if (!isPlausibleNumber(digits)) {
                return new ReenterFullNumberState(digits, result);
            } else {
                return new EnteringFullNumberState(digits, result);
            }
        }

        public int getPromptResId() {
            return promptResId;
        }

        public RecognizeResult getResult() {
            return result;
        }

        @Override
        public String getName() {
            return "UnrecognizedAndWaitingFullNumber";
        }
    }

    /**
     * Shared key handling for the two entry states; each subclass decides the transition in
     * advance.
     */
    public static abstract class EnteringState extends PhoneVerifyState {

        public final int maxLength;

        public EnteringState(List<Character> digits, int maxLength) {
            super(digits);
            this.maxLength = maxLength;
        }


        @Override
        public PhoneVerifyState onKeyDown(int keyCode, KeyEvent event) {
            // Delete on an empty list does nothing, and non-digit keys and digits beyond maxLength
            // are dropped, but advance runs in every case so the state is re-evaluated.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (!digits.isEmpty()) {
                    digits.remove(digits.size() - 1);
                }
            } else {
                int character = event.getNumber();
                if (character >= '0' && character <= '9' && digits.size() < maxLength) {
                    digits.add((char) character);
                }
            }
            return advance(digits);
        }

        public abstract PhoneVerifyState advance(List<Character> digits);

    }

    /**
     * Plausible means empty or starting with '1'; because empty counts as plausible, a cleared
     * entry never lands in ReenterFullNumberState.
     */
    public static boolean isPlausibleNumber(List<Character> digits) {
        return startsWithOne(digits);
    }

    public static boolean startsWithOne(List<Character> digits) {
        return digits.size() == 0 || digits.get(0) == '1';
    }

}
