/*
 * Drives the on-screen phone verification step. Keypad presses and clear-button clicks go to the
 * current PhoneVerifyState, which returns the next state. moveToState stores that state, redraws
 * the views for it, and tells a weakly held StateListener when the state object changed. The
 * digits list is created here and shared with every state, which edit it in place, while the
 * rendering code only reads it. Recognition results arrive through onRequirePartPhoneVerify,
 * onRequireWholePhoneVerify and onUnrecognizedAndWaitingFullNumber. When an unrecognized result
 * carries window text, PromptListener shows a dialog instead of the normal layout. Key counts and
 * clicks are reported, and prompts may be spoken.
 */
package app.phoneverify;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.tencent.belvelio.manager.RecognizeResult;
import com.tencent.belvelio.phone.Keypad;
import com.tencent.belvelio.phone.StatefulBorderTextView;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import d.d.v.log.XlogHelper;
import app.tts.TTSEngine;
import app.device2.ViewUtils;
import app.report.FunctionReport;
import app.resources.drawable2.DimenIds;
import app.resources.drawable2.ViewIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registered as the keypad's key listener and as the clear button's click listener in the
 * constructor, so both input paths end in moveToState.
 */
public class PhoneVerifyController implements Keypad.KeyDownListener, View.OnClickListener {

    public final Keypad keypad;
    public final View rootView;

    /**
     * renderState switches between partPhoneLayout (four digit boxes) and fullPhoneLayout (masked
     * full number) in every entering, verifying and unrecognized branch that reaches its view
     * updates.
     */
    public final View partPhoneLayout;
    public final View fullPhoneLayout;
    public final View loadingContainer;

    public final TextView errorPrompt;
    public final View separator;
    public final View cursor;

    public final View clearButton;

    /**
     * A single list for the controller's lifetime; it is handed to every state, whose constructors
     * and key handlers clear it and append to it, so the views always draw the latest entry.
     */
    public final List<Character> digits = new ArrayList<>();
    /**
     * Starts in InitState, whose constructor also empties the digits list.
     */
    public PhoneVerifyState state = new PhoneVerifyState.InitState(digits);

    public final VerifyListener verifyListener;
    public final PromptListener promptListener;
    public final ObjectAnimator loadingAnimator;

    /**
     * Held weakly so the controller does not keep the listener alive; moveToState skips
     * notification once the listener has been collected.
     */
    public final WeakReference<StateListener> stateListener;

    /**
     * Shows the first three and last four of eleven digits and stars the middle four; a shorter
     * entry is starred only as far as it reaches, so "12345" becomes "123**".
     */
    public final MaskFormatter partMask = new MaskFormatter("###****####");
    /**
     * Every position is '#', so the digits are shown unchanged.
     */
    public final MaskFormatter fullMask = new MaskFormatter("###########");

    /**
     * Counts key presses for reportDigitCount. It starts at 1, each non-delete key adds one after
     * the state change, and Init and the unrecognized states reset it to 1. Four digit keys from a
     * fresh start report 4, because the fourth key reaches the verifying state before its own
     * increment.
     */
    public int digitCount = 1;

    public PhoneVerifyController(final View rootView, VerifyListener verifyListener, StateListener stateListener, PromptListener promptListener) {
        keypad = (Keypad) rootView.findViewById(ViewIds.keypad);
        partPhoneLayout = rootView.findViewById(ViewIds.layout_part_phone_number);
        fullPhoneLayout = rootView.findViewById(ViewIds.layout_full_phone_number);
        loadingContainer = rootView.findViewById(ViewIds.container_loading);
        errorPrompt = (TextView) rootView.findViewById(ViewIds.textview_error_prompt);
        separator = rootView.findViewById(ViewIds.seperator);
        cursor = rootView.findViewById(ViewIds.view_cursor);
        clearButton = rootView.findViewById(ViewIds.button_clear);

        this.verifyListener = verifyListener;
        clearButton.setOnClickListener(this);

        this.promptListener = promptListener;

        // Deferred with post so the hit rectangles are read after the views have been laid out,
        // not while the constructor runs and they still have no size.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                Rect fullPhoneLayoutRect = new Rect();
                Rect touchableRect = new Rect();
                fullPhoneLayout.getHitRect(fullPhoneLayoutRect);
                clearButton.getHitRect(touchableRect);
                // getHitRect is relative to each view's parent, so adding fullPhoneLayout's
                // top-left shifts the button's rectangle one level up, into the coordinates the
                // TouchDelegate on rootView works in.
                touchableRect.offset(fullPhoneLayoutRect.left, fullPhoneLayoutRect.top);

                int inset = clearButton.getResources().getDimensionPixelSize(DimenIds.wx60dp);
                // Rect.inset with a negative amount grows the rectangle, so the clear button
                // accepts touches that far outside each edge; for example, 90 px around a 40x40
                // box gives 220x220.
                inset = -inset;
                touchableRect.inset(inset, inset);
                // A view holds a single TouchDelegate, so this replaces any delegate rootView
                // already had.
                rootView.setTouchDelegate(new TouchDelegate(touchableRect, clearButton));

            }
        });

        // One full turn per second at constant speed, repeated until cancelLoading; the verifying
        // branches of renderState start it.
        loadingAnimator = ObjectAnimator.ofFloat(rootView.findViewById(ViewIds.imageview_loading), "rotation", new float[]{0f, 360f});
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.setDuration(1000);
        this.stateListener = new WeakReference<>(stateListener);
        this.rootView = rootView;
        keypad.addKeyListener(this);
    }

    public interface StateListener {
        void onStateChanged(PhoneVerifyState previous, PhoneVerifyState current, RecognizeResult result);
    }

    /**
     * Always renders the new state, even when the handler returned the same object, so in-place
     * digit edits appear on screen; the listener hears only about real transitions.
     */
    public final void moveToState(PhoneVerifyState newState) {
        XlogHelper.logInfo("PhoneVerifyController", "moveToState: from " + state.getName() + " to " + newState.getName());
        PhoneVerifyState oldState = state;
        state = newState;
        renderState(state);

        // Compared by identity: EnteringState handlers return this while digits are typed or
        // deleted, so those presses redraw without notifying.
        if (stateListener != null && stateListener.get() != null && oldState != newState) {
            stateListener.get().onStateChanged(oldState, newState, resultOf(newState));
        }
    }

    /**
     * Read-only view backed by the live list, so callers see later edits but cannot make their
     * own.
     */
    public List<Character> getDigits() {
        return Collections.unmodifiableList(digits);
    }

    public void onInit() {
        XlogHelper.logInfo("PhoneVerifyController", "onInit: ");
        // toInit always builds a new InitState, which empties the digits; its render only resets
        // digitCount and leaves the views as they were.
        moveToState(state.toInit());
    }

    public void onQuit() {
        XlogHelper.logInfo("PhoneVerifyController", "onQuited: ");
        // QuitState also clears the digits, and renderState hides rootView and stops the spinner.
        moveToState(state.toQuit());
    }

    /**
     * Only stops the rotation; the loading container's visibility is left to renderState.
     */
    public void cancelLoading() {
        loadingAnimator.cancel();
    }

    @Override
    public void onClick(View v) {
        // States that do not override onClear return themselves, so the click then only redraws;
        // the report is sent either way.
        if (v.getId() == ViewIds.button_clear) {
            moveToState(state.onClear());
            // 清除键点击上报
            FunctionReport.getInstance().addClickData(ViewUtils.getReportPage(v), "iv_sdk_phone_clear", "click", "", "", "", "");
        }
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        XlogHelper.logInfo("PhoneVerifyController", "onKeyDown: code=" + keyCode + " number=" + event.getNumber());
        // The state moves first, so a key that completes the entry triggers reportDigitCount
        // before digitCount counts that key.
        moveToState(state.onKeyDown(keyCode, event));

        // 数字键盘删除键单独上报
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            FunctionReport.getInstance().addClickData(ViewUtils.getReportPage(rootView), "v_input_kb_delete", "click", "", "", "", "");
        } else {
            // Every non-delete key counts, including digits dropped because the entry is full and
            // keys that carry no digit.
            digitCount++;
        }
    }

    /**
     * ReenterFullNumberState extends EnteringFullNumberState, so it matches the third branch;
     * Init, Quit and both verifying states fall through to RecognizeResult.EMPTY.
     */
    public final RecognizeResult resultOf(PhoneVerifyState state) {
        if (state instanceof PhoneVerifyState.EnteringTailFourState) {
            return ((PhoneVerifyState.EnteringTailFourState) state).getResult();
        } else if (state instanceof PhoneVerifyState.UnrecognizedTailFourState) {
            return ((PhoneVerifyState.UnrecognizedTailFourState) state).getResult();
        } else if (state instanceof PhoneVerifyState.EnteringFullNumberState) {
            return ((PhoneVerifyState.EnteringFullNumberState) state).getResult();
        } else if (state instanceof PhoneVerifyState.UnrecognizedFullNumberState) {
            return ((PhoneVerifyState.UnrecognizedFullNumberState) state).getResult();
        } else {
            return RecognizeResult.EMPTY;
        }
    }

    /**
     * Branches are tested in order with instanceof, so ReenterFullNumberState is drawn by the
     * EnteringFullNumberState branch; InitState changes no view and only resets digitCount.
     */
    public final void renderState(PhoneVerifyState state) {
        if (state instanceof PhoneVerifyState.InitState) {
            digitCount = 1;
        } else if (state instanceof PhoneVerifyState.EnteringTailFourState) {
            rootView.setVisibility(View.VISIBLE);
            errorPrompt.setVisibility(View.GONE);

            focusInput();
            cancelLoading();
            loadingContainer.setVisibility(View.INVISIBLE);
            partPhoneLayout.setVisibility(View.VISIBLE);
            fullPhoneLayout.setVisibility(View.GONE);
            renderDigits(partPhoneLayout, digits, state);
        } else if (state instanceof PhoneVerifyState.VerifyingTailFourState) {
            // Sends the count of keys pressed since the last reset, once per entry into
            // verification.
            reportDigitCount();

            rootView.setVisibility(View.VISIBLE);
            errorPrompt.setVisibility(View.GONE);

            // The keypad is disabled and unfocused while verification runs; focusInput re-enables
            // it in the branches that follow a result.
            disableInput();
            loadingAnimator.start();
            loadingContainer.setVisibility(View.VISIBLE);
            partPhoneLayout.setVisibility(View.VISIBLE);
            fullPhoneLayout.setVisibility(View.GONE);
            renderDigits(partPhoneLayout, digits, state);
        } else if (state instanceof PhoneVerifyState.UnrecognizedTailFourState) {
            RecognizeResult result = ((PhoneVerifyState.UnrecognizedTailFourState) state).getResult();
            // When the result carries window text, a dialog takes over and the rest of this branch
            // is skipped. The views keep what the previous state drew, apart from the spinner that
            // showWindowPrompt cancels.
            if (showWindowPrompt(result)) return;

            // The state's constructor cleared the digits, so the count restarts for the next
            // attempt.
            digitCount = 1;
            rootView.setVisibility(View.VISIBLE);
            focusInput();
            cancelLoading();
            loadingContainer.setVisibility(View.INVISIBLE);
            partPhoneLayout.setVisibility(View.VISIBLE);
            fullPhoneLayout.setVisibility(View.GONE);
            // renderDigits gives all four boxes the unrecognized style and, since the list is
            // empty here, shows no digits.
            renderDigits(partPhoneLayout, digits, state);
        } else if (state instanceof PhoneVerifyState.UnrecognizedFullNumberState) {
            PhoneVerifyState.UnrecognizedFullNumberState fullNumberState = (PhoneVerifyState.UnrecognizedFullNumberState) state;
            RecognizeResult result = fullNumberState.getResult();
            if (showWindowPrompt(result)) return;

            digitCount = 1;
            rootView.setVisibility(View.VISIBLE);
            errorPrompt.setVisibility(View.VISIBLE);
            // The prompt comes from the resource chosen when the state was built: one for a first
            // entry coming from Init, another after a failed verification.
            errorPrompt.setText(fullNumberState.getPromptResId());

            focusInput();
            // The cursor and clear button stay hidden until the first key moves to an entering
            // state, whose branch shows them again.
            cursor.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            cancelLoading();
            loadingContainer.setVisibility(View.INVISIBLE);
            partPhoneLayout.setVisibility(View.GONE);
            fullPhoneLayout.setVisibility(View.VISIBLE);
            renderMaskedNumber(fullPhoneLayout, digits, state);
        } else if (state instanceof PhoneVerifyState.EnteringFullNumberState) {
            rootView.setVisibility(View.VISIBLE);
            errorPrompt.setVisibility(View.GONE);

            focusInput();
            clearButton.setVisibility(View.VISIBLE);
            cancelLoading();
            // The cursor marks only an empty entry; once a digit is typed, the masked number takes
            // its place.
            cursor.setVisibility(digits.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            loadingContainer.setVisibility(View.INVISIBLE);
            partPhoneLayout.setVisibility(View.GONE);
            fullPhoneLayout.setVisibility(View.VISIBLE);
            renderMaskedNumber(fullPhoneLayout, digits, state);
        } else if (state instanceof PhoneVerifyState.VerifyingFullNumberState) {
            reportDigitCount();

            rootView.setVisibility(View.VISIBLE);
            errorPrompt.setVisibility(View.GONE);

            disableInput();
            loadingAnimator.start();
            loadingContainer.setVisibility(View.VISIBLE);
            partPhoneLayout.setVisibility(View.GONE);
            fullPhoneLayout.setVisibility(View.VISIBLE);
            renderMaskedNumber(fullPhoneLayout, digits, state);
        } else if (state instanceof PhoneVerifyState.QuitState) {
            // Hides the whole view; QuitState has already cleared the digits.
            rootView.setVisibility(View.GONE);
            cancelLoading();
        }
    }

    public final void focusInput() {
        keypad.setEnabled(true);
        keypad.requestFocus();
    }

    public final void renderMaskedNumber(View layout, List<Character> digits, PhoneVerifyState state) {
        TextView textView = (TextView) layout.findViewById(ViewIds.textview_masked_phone_number);
        String numberTxt;
        // ReenterFullNumberState (a number not starting with '1') and the fresh unrecognized state
        // show every digit with the text and separator disabled. A normal entry stars positions
        // four to seven, so "2345" shows as "2345" here but "1234567" shows as "123****".
        if (state instanceof PhoneVerifyState.ReenterFullNumberState || state instanceof PhoneVerifyState.UnrecognizedFullNumberState) {
            String digitsStr = TextUtils.join("", digits);
            numberTxt = fullMask.applyMask(digitsStr);
            textView.setEnabled(false);
            separator.setEnabled(false);
        } else {
            textView.setEnabled(true);
            separator.setEnabled(true);
            String digitsStr = TextUtils.join("", digits);
            numberTxt = partMask.applyMask(digitsStr);
        }
        textView.setText(numberTxt);
    }

    public final void disableInput() {
        keypad.setEnabled(false);
        keypad.clearFocus();
    }


    /**
     * Speaks whenever the result has TTS text and auto-play is on, even if it also has window
     * text; onRequireWholePhoneVerify speaks only TTS-only results.
     */
    public void onRequirePartPhoneVerify(RecognizeResult result, boolean isAutoPlayVoice) {
        XlogHelper.logInfo("PhoneVerifyController", "onRequirePartPhoneVerify: ");
        moveToState(state.onRequirePartPhoneVerify(result));

        if (!TextUtils.isEmpty(result.getPagePromptMsg().getTts()) && isAutoPlayVoice) {
            String text = result.getPagePromptMsg().getTts();
            TTSEngine.getInstance().speak(text, true);
            FunctionReport.getInstance().addExposureData(1, "", "content_view", "voice", text, "", "");
        }

    }

    /**
     * True only for a result that has TTS text and no window text.
     */
    public final boolean isTtsOnly(RecognizeResult result) {
        return TextUtils.isEmpty(result.getPagePromptMsg().getWindowText()) && !TextUtils.isEmpty(result.getPagePromptMsg().getTts());
    }

    public void onUnrecognizedAndWaitingFullNumber(String prompt, RecognizeResult result) {
        XlogHelper.logInfo("PhoneVerifyController", "onUnrecognizedAndWaitingFullNumber: ");
        moveToState(state.onUnrecognizedAndWaitingFullNumber(result));
        // The given prompt is always spoken, regardless of the result's own TTS text and of any
        // auto-play setting.
        TTSEngine.getInstance().speak(prompt, true);
    }

    /**
     * Returns false and shows nothing for a null result or empty window text. Otherwise it stops
     * the spinner, hands the text to PromptListener and returns true, so renderState skips the
     * normal layout. The button style defaults to ENTER_COMPLETE_PHONE and becomes
     * REENTER_PART_PHONE for a part-phone page.
     */
    public final boolean showWindowPrompt(RecognizeResult result) {
        BelveLioBaseActivity.BUTTON_STYLE btnStyle = BelveLioBaseActivity.BUTTON_STYLE.ENTER_COMPLETE_PHONE;
        if (result == null || TextUtils.isEmpty(result.getPagePromptMsg().getWindowText())) {
            return false;
        }
        WxPayTdiInterface.PageType pageType = result.getPagePromptMsg().getPageType();
        if (pageType == WxPayTdiInterface.PageType.kPageType_PartPhone) {
            btnStyle = BelveLioBaseActivity.BUTTON_STYLE.REENTER_PART_PHONE;
        } else if (pageType == WxPayTdiInterface.PageType.kPageType_WholePhone) {
            btnStyle = BelveLioBaseActivity.BUTTON_STYLE.ENTER_COMPLETE_PHONE;
        }
        String windowText = result.getPagePromptMsg().getWindowText();
        if (windowText.contains("|")) {
            // Text with a bar is split into a title and a code to display, so "A|B" gives "A" and
            // "B". The -1 limit keeps a trailing empty part, so "A|" still yields two elements;
            // anything after a second bar is dropped.
            String[] wordings = windowText.split("\\|", -1);
            cancelLoading();
            promptListener.showPromptWithCode(wordings[0], wordings[1], "271378520", btnStyle, result);
            return true;
        } else {
            cancelLoading();
            promptListener.showPrompt(windowText, "271378521", btnStyle, result);
            return true;
        }
    }


    /**
     * Sends digitCount as a string; the two verifying branches of renderState call it.
     */
    public void reportDigitCount() {
        FunctionReport.getInstance().addExposureData(1, "number", "click", "count", String.valueOf(digitCount), "", "");
    }

    public interface VerifyListener {

        void onVerified();

    }

    /**
     * Receives the dialog requests from showWindowPrompt: showPromptWithCode for bar-separated
     * text and showPrompt otherwise.
     */
    public interface PromptListener {

        void showPrompt(String title, String code, BelveLioBaseActivity.BUTTON_STYLE style, RecognizeResult result);

        void showPromptWithCode(String title, String showCode, String code, BelveLioBaseActivity.BUTTON_STYLE style, RecognizeResult result);

    }

    /**
     * Fills the four tail-digit boxes and sets each box's border state. In the unrecognized state
     * every box gets 2. Otherwise filled boxes get 0, the first empty box gets 1 and later empty
     * boxes get 0. With two digits the states are 0, 0, 1, 0; with four, no box gets 1.
     */
    public static void renderDigits(View layout, List<Character> digits, PhoneVerifyState state) {
        List<Integer> digitTextViews = Arrays.asList(ViewIds.tv_tail_four_first, ViewIds.tv_tail_four_second, ViewIds.tv_tail_four_third, ViewIds.tv_tail_four_fourth);
        int nDigits = digitTextViews.size();
        int nChars = digits.size();

        // 未识别情况，所有数字框统一设为同一状态
        if (state instanceof PhoneVerifyState.UnrecognizedTailFourState) {
            for (int i = 0; i < digitTextViews.size(); i++) {
                StatefulBorderTextView digitTextView = (StatefulBorderTextView) layout.findViewById(digitTextViews.get(i));
                Integer viewState = 2;
                digitTextView.setState(viewState);
                digitTextView.setText(nChars > i ? "" + digits.get(i) : "");
            }
        } else {
            for (int i = 0; i < nDigits; i++) {
                Integer viewState;
                StatefulBorderTextView digitTextView = (StatefulBorderTextView) layout.findViewById(digitTextViews.get(i));
                if (nChars > i) {
                    viewState = 0;
                    digitTextView.setState(viewState);
                    digitTextView.setText(digits.get(i).toString() + "");
                } else {
                    viewState = i == nChars ? 1 : 0;
                    digitTextView.setState(viewState);
                    digitTextView.setText("");
                }
            }
        }
    }

    /**
     * Unlike onRequirePartPhoneVerify, a result that also carries window text is not spoken here;
     * the state change and render happen first either way.
     */
    public void onRequireWholePhoneVerify(RecognizeResult result, boolean isAutoPlayVoice) {
        XlogHelper.logInfo("PhoneVerifyController", "onRequireWholePhoneVerify: ");
        moveToState(state.onRequireWholePhoneVerify(result));

        if (isTtsOnly(result) && isAutoPlayVoice) {
            String text = result.getPagePromptMsg().getTts();
            TTSEngine.getInstance().speak(text, true);
            FunctionReport.getInstance().addExposureData(1, "", "content_view", "voice", text, "", "");
        }
    }
}
