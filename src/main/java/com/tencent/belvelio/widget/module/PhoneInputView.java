/*
 * A numeric keypad view for entering a phone number. In inputMode 1 the full number is shown in
 * phoneNumText with spaces and a delayed star mask; in inputMode 2 each digit goes to
 * frameTextView instead. Every key press arrives in onClick, which edits the shared phoneDigits
 * and displayText strings through setPhoneNum, deleteDigit and resetInput. The confirm button is
 * enabled only once maxLength digits are in and, when prefixCheck holds, the first digit is 1.
 * Confirming hands the digits and memberPhone to the PhoneInputListener and sends timing reports.
 * Constructors given an AttributeSet read styled attributes before initView inflates the layout,
 * so updateObnLayout at the end of initView can apply them.
 */
package com.tencent.belvelio.widget.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.belvelio.widget.face.FacePayMainGreenButton;
import com.tencent.wxpayface.widget.module.PhoneInputFrameTextView;

import app.device.util.AppGlobal;
import app.device.control.FacePayTexts;
import app.face.pipeline.ViewDimensions;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.report.FunctionReport;
import app.device2.FontManager;
import app.device2.ScreenUtil;
import app.device2.ViewUtils;
import app.face.res.R;

public class PhoneInputView extends LinearLayout implements View.OnClickListener {
    /**
     * Class-wide defaults: computed once at class load from dp values, then overwritten from
     * dimension resources by every readAttributes call, so all instances share the last values
     * read.
     */
    public static int defaultWidth = ScreenUtil.dpToPx(AppGlobal.getContext(), 407.0F);
    public static int defaultMarginTop;
    public static final int blackColor;

    static {
        ScreenUtil.dpToPx(AppGlobal.getContext(), 69.0F);
        defaultMarginTop = ScreenUtil.dpToPx(AppGlobal.getContext(), 122.0F);
        blackColor = Color.parseColor("#000000");
        Color.parseColor("#FFFFFFFF");
    }

    public Context context;

    public boolean phoneConfirmClick;
    public boolean inputLocked = false;
    public String memberPhone = "";
    public String phoneDigits = "";
    public String displayText = "";
    public TextView button5;
    public RelativeLayout deleteLayout;
    public PhoneInputListener listener;
    /**
     * Pixel value of phone_input_margin_top, or -1 when the attribute is absent.
     */
    public int marginTop = -1;
    public int backgroundColor = -1;
    /**
     * Kept as a separate flag because any int, -1 included, is a valid ARGB color; updateObnLayout
     * tests this flag rather than backgroundColor.
     */
    private boolean backgroundColorSet = false;
    public boolean obnMode = false;
    public int wrapMarginTop = -1;
    /**
     * 1 selects the full-number display in phoneNumText with spacing and masking; 2 routes each
     * digit to frameTextView instead.
     */
    public int inputMode = 1;
    /**
     * Digit cap: setPhoneNum ignores digits beyond it, and deleteDigit removes a separator
     * together with its digit only when the cap is 11.
     */
    public int maxLength = 11;
    /**
     * When true, setPhoneNum skips the 400 ms mask it would otherwise post at display length 10;
     * clearPhoneInput sets it.
     */
    public boolean inputCompleted = false;
    /**
     * When true, a number must start with 1 to be accepted; otherwise the text turns red and
     * confirm stays disabled. It also gates both chain reports.
     */
    public Boolean prefixCheck = true;
    public long startTime;// 记录输入开始时间点
    /**
     * Makes reportCompleteTelStart fire once; nothing in this class clears it, so only the first
     * digit press of this instance reports.
     */
    public boolean completeStartReported = false;
    public RelativeLayout phoneNumWrap;
    public TextView phoneNumText;
    public PhoneInputFrameTextView frameTextView;
    public RelativeLayout phoneWrap;
    public TextView button1;
    public TextView button6;
    public TextView button7;
    public TextView button8;
    public TextView button9;
    public TextView button0;
    public TextView button2;
    public TextView button3;
    public TextView button4;
    public FacePayMainGreenButton confirmButton;
    public TextView payConfirmTips;
    public ImageView clearIcon;
    public TextView obnRegisterLicence;

    public RelativeLayout normalLayout;
    public RelativeLayout memberLayout;
    public TextView memberNumText;
    public FacePayMainGreenButton memberPayButton;
    public FacePayMainGreenButton memberModifyButton;

    public PhoneInputView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public static void runMask(PhoneInputView phoneInputView) {
        phoneInputView.maskDisplay();
    }

    /**
     * Appends one keypad digit and updates the display. Trace for 13812345678 in mode 1: the 4th
     * digit makes displayText 1381, and a space goes in at index 3, giving '138 1'. Masks posted
     * after the 5th to 8th characters turn the middle positions into stars. At length 9 a space is
     * inserted at index 8, so the final text is '138 **** 5678'.
     */
    private void setPhoneNum(String num) {
        // Once the input is full, extra presses are dropped without touching the display or the
        // confirm button.
        if (phoneDigits.length() >= maxLength) {
            return;
        }
        phoneDigits += num;
        // Colour and clear icon are set against the prefix rule after every digit, so a wrong
        // first digit shows red from the first press.
        if (!prefixCheck || phoneDigits.startsWith("1")) {
            clearIcon.setVisibility(View.GONE);
            if (inputMode == 1) {
                phoneNumText.setTextColor(blackColor);
            }
        } else {
            phoneNumText.setTextColor(Color.parseColor("#f43530"));
            if (inputMode == 1) {
                clearIcon.setVisibility(View.VISIBLE);
            }
        }
        Boolean vipNumValid = false;
        if (inputMode == 1) {
            displayText += num;
            // At length 4 a space is inserted before the fourth character, e.g. 1381 becomes '138
            // 1', which gives a three-digit first group.
            if (displayText.length() == 4) {
                StringBuilder tmpNum = new StringBuilder(displayText);
                tmpNum.insert(3, " ");
                displayText = tmpNum.toString();
            } else if (displayText.length() == 9) {
                StringBuilder tmpNum = new StringBuilder(displayText);
                tmpNum.insert(8, " ");
                displayText = tmpNum.toString();
            }
            phoneNumText.setText(displayText);
            // Lengths 5 to 8 are the middle group, each masked 150 ms after its digit; length 10,
            // just after the second space, gets one more 400 ms mask of that group.
            if (displayText.length() <= 4 || displayText.length() >= 9) {
                if (displayText.length() == 10 && !inputCompleted) {
                    if (null != phoneWrap) {
                        // Posting on phoneWrap's handler runs the mask on the UI thread after the
                        // delay, and it works on whatever displayText holds at that moment, not
                        // the text at posting time.
                        phoneWrap.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runMask(PhoneInputView.this);
                            }
                        }, 400);
                    }
                }
            } else {
                if (null != phoneWrap) {
                    phoneWrap.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runMask(PhoneInputView.this);
                        }
                    }, 150);
                }
            }
        } else {
            // Mode 2 hands frameTextView just the new digit rather than the whole text;
            // displayText still grows so its length tracks phoneDigits.
            displayText += num;
            frameTextView.setText(num);
        }
        if (phoneDigits.length() == maxLength) {
            if (null != phoneWrap) {
                phoneWrap.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 400);
            }
            if (inputMode == 1) {
                clearIcon.setVisibility(View.VISIBLE);
            }
            // Confirm is enabled only at exactly maxLength digits with an acceptable prefix. A
            // full number with a bad prefix leaves the button as the previous digit left it, which
            // was disabled.
            if ((prefixCheck && phoneDigits.startsWith("1")) || !prefixCheck) {
                setComfirmPayEnable(true);
            }
        } else {
            setComfirmPayEnable(false);
        }
    }

    /**
     * Removes the last digit from both strings. In the 11-digit layout, a display length of 4 or 9
     * means the text ends in a space left by an earlier delete. In that case the space and the
     * digit before it go together, e.g. '138 ' becomes '13', matching the one digit removed from
     * phoneDigits.
     */
    public final void deleteDigit() {
        if (phoneDigits.length() > 0) {
            phoneDigits = phoneDigits.substring(0, phoneDigits.length() - 1);
        }
        if (displayText.length() > 0) {
            if (maxLength == 11 && (displayText.length() == 4 || displayText.length() == 9)) {
                displayText = displayText.substring(0, displayText.length() - 2);
            } else {
                displayText = displayText.substring(0, displayText.length() - 1);
            }
        }
        // The clear icon stays only while some digits remain and they are either full or break the
        // prefix rule; in every other case it is hidden.
        if ((phoneDigits.length() >= maxLength || (prefixCheck && !phoneDigits.startsWith("1")))
                && (phoneDigits.length() != 0)) {
        } else {
            clearIcon.setVisibility(View.GONE);
        }
        // After any delete the count is below maxLength, so confirm is always disabled here.
        setComfirmPayEnable(false);
        XlogHelper.logDebug("PhoneInputView", "mInputMode " + inputMode);
        // Mode 2 removes the last character inside frameTextView. Otherwise the trimmed
        // displayText is rewritten, and earlier stars stay because masking already replaced those
        // characters.
        if (inputMode == 2 && null != frameTextView) {
            frameTextView.deleteLastText();
        } else {
            phoneNumText.setText(displayText);
        }
    }

    public final void notifyRegisterLicence() {
        PhoneInputListener listener = this.listener;
        if (null != listener) {
            listener.onRegisterLicence();
        }
    }

    /**
     * 清空已经输入的数字
     */
    public void resetPhone() {
        // Returns from the member view to the keypad: clears the digits and memberPhone, unlocks
        // input and notifies the listener.
        phoneDigits = "";
        memberPhone = "";
        phoneNumText.setText(phoneDigits);
        inputLocked = false;
        notifyReset();
        memberLayout.setVisibility(GONE);
        normalLayout.setVisibility(VISIBLE);
    }

    public void clearPhoneInput() {
        // Clears through resetInput, which does nothing while inputLocked is set. It then marks
        // input completed, so the length-10 mask step is skipped afterwards.
        resetInput();
        inputCompleted = true;
    }

    public final void notifyReset() {
        PhoneInputListener listener = this.listener;
        if (null != listener) {
            listener.onReset();
        }
    }

    /** 输入的电话号码显示掩码 */
    public final void maskDisplay() {
        // Characters 0-3 hold the first three digits and the space, so replacing from index 4
        // stars at most four middle characters; e.g. '138 12' (length 6) becomes '138 **'. Shorter
        // text is left unchanged, and anything from index 8 on stays visible.
        StringBuffer sub = new StringBuffer(displayText);
        if (displayText.length() == 5) {
            sub.replace(4, 5, "*");
        } else if (displayText.length() == 6) {
            sub.replace(4, 6, "**");
        } else if (displayText.length() == 7) {
            sub.replace(4, 7, "***");
        } else if (displayText.length() >= 8) {
            sub.replace(4, 8, "****");
        }
        displayText = sub.toString();
        phoneNumText.setText(displayText);
    }

    public int getInputMode() {
        return inputMode;
    }

    public boolean getPhoneConfirmClick() {
        return phoneConfirmClick;
    }

    public String getPhoneInputPageName() {
        String pageName = "undefined_page";
        if (inputMode == 2) {
            pageName = "input_4dig";
        } else if (inputMode == 1) {
            pageName = "input_11dig";
        }
        return pageName;
    }

    public String getPhoneMemTxt() {
        return memberPhone;
    }

    /**
     * Clears both strings, both display views, the clear icon and the confirm button, unless
     * inputLocked is set, in which case nothing changes. Each view is null-checked, and unlike
     * resetPhone the listener is not notified.
     */
    public void resetInput() {
        if (!inputLocked) {
            if (null != phoneDigits) {
                phoneDigits = "";
            }
            if (null != displayText) {
                displayText = "";
            }
            if (null != phoneNumText) {
                phoneNumText.setText("");
            }
            if (null != frameTextView) {
                frameTextView.clear();
            }
            if (null != displayText) {
                displayText = "";
            }
            if (null != clearIcon) {
                clearIcon.setVisibility(View.GONE);
            }
            setComfirmPayEnable(false);
        }
    }

    /**
     * Sent after every confirm, member or not, but only while prefixCheck is true.
     */
    public final void reportPayStart() {
        if (prefixCheck) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("face.app.input.completetel.pay.start.time", "", 0, 0, "", System.currentTimeMillis(),
                    "face_run");
            reporter.reportAsync();
        }
    }

    public final void reportCompleteTelStart() {
        // Called after every digit press; the flag limits the report to the first one.
        if (!completeStartReported && prefixCheck) {
            completeStartReported = true;
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("face.app.input.completetel.start.time", "", 0, 0, "", System.currentTimeMillis(),
                    "face_run");
            reporter.reportAsync();
        }
    }

    /** 更新Obn样式布局 */
    public final void updateObnLayout() {
        XlogHelper.logInfo("PhoneInputView", "updateObnViewParams " + obnMode);
        // The -1 margin value means the attribute was not given. The background is applied
        // whenever its attribute was given, including opaque white.
        if (obnMode) {
            // Nothing here is applied outside OBN mode. setModeObn only stores the flag, so
            // changing the mode after construction takes effect only with a later call to this
            // method.
            if (backgroundColorSet) {
                phoneWrap.setBackgroundColor(backgroundColor);
            }
            if (wrapMarginTop != -1) {
                // The cast requires phoneNumWrap to sit in a RelativeLayout in both inflated
                // layouts.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) phoneNumWrap.getLayoutParams();
                lp.topMargin = wrapMarginTop;
                phoneNumWrap.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Digit keys append and then report the start of entry; delete, clear and confirm record a
        // click first. The member buttons and the licence link act without a click report.
        int v_id = v.getId();
        if (v_id == R.id.phone_btn_0) {
            setPhoneNum("0");
            reportCompleteTelStart();
        } else if (v_id == R.id.phone_btn_1) {
            setPhoneNum("1");
            reportCompleteTelStart();
        } else if (v_id == R.id.phone_btn_2) {
            setPhoneNum("2");
            reportCompleteTelStart();
        } else if (v_id == R.id.phone_btn_3) {
            setPhoneNum("3");
            reportCompleteTelStart();
        } else if (v_id == R.id.phone_btn_4) {
            setPhoneNum("4");
            reportCompleteTelStart();
        } else if (v_id == R.id.phone_btn_5) {
            setPhoneNum("5");
            reportCompleteTelStart();
        } else if (v_id == R.id.phone_btn_6) {
            setPhoneNum("6");
            reportCompleteTelStart();
        } else if (v_id == R.id.phone_btn_7) {
            setPhoneNum("7");
            reportCompleteTelStart();
        } else if (v_id == R.id.phone_btn_8) {
            setPhoneNum("8");
            reportCompleteTelStart();
        } else if (v_id == R.id.phone_btn_9) {
            setPhoneNum("9");
            reportCompleteTelStart();
        } else if (v_id == R.id.v_input_kb_delete) {
            FunctionReport.getInstance().addClickData(ViewUtils.getViewType(v), ViewUtils.getViewName(v), "click", "", "", "",
                    "");
            deleteDigit();
        } else if (v_id == R.id.v_input_kb_confirm) {
            FunctionReport.getInstance().addClickData(ViewUtils.getViewType(v), ViewUtils.getViewName(v), "click_pay", "", "", "",
                    "");
            confirmPhone(false);
        } else if (v_id == R.id.phone_mem_modify_confirm) {
            resetPhone();
        } else if (v_id == R.id.phone_mem_pay_confirm) {
            confirmPhone(true);
        } else if (v_id == R.id.iv_sdk_phone_clear) {
            FunctionReport.getInstance().addClickData(ViewUtils.getViewType(v), ViewUtils.getViewName(v), "click", "", "", "",
                    "");
            clearPhoneInput();
        } else if (v_id == R.id.obn_register_face_licence) {
            notifyRegisterLicence();
        }
    }

    /**
     * The exposure report goes out only when the enabled state actually changes and this view is
     * visible, so repeated disables while typing send nothing.
     */
    public void setComfirmPayEnable(boolean enable) {
        if (confirmButton == null)
            return;
        if (confirmButton.isEnabled() != enable && ViewUtils.isViewVisible(this)) {
            FunctionReport.getInstance().addExposureData(ViewUtils.getViewType(confirmButton),
                    ViewUtils.getViewName(confirmButton), "content_view", "clickability", enable ? "yes" : "no",
                    "wording", confirmButton.getButtonText());
        }
        confirmButton.setEnabled(enable);
    }

    public void setConfirmBtnTxt(String textGroup) {
        if (confirmButton != null) {
            confirmButton.setButtonText(textGroup);
        }
    }

    public void setTipsLogicManager(FacePayTexts manager) {}

    public void setMenPhoneNumber(String phone) {
        memberPhone = phone;
    }

    public void setModeObn(boolean mode) {
        obnMode = mode;
    }

    public void setOnPhoneInputListener(PhoneInputListener listener) {
        this.listener = listener;
    }

    public void setPhoneConfirmClick(boolean clickStatus) {
        phoneConfirmClick = clickStatus;
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Overwrites the class-wide defaults from resources; these serve as fallbacks for the
        // dimension reads below.
        defaultWidth = (int) this.context.getResources().getDimension(R.dimen.wx407dp);
        this.context.getResources().getDimension(R.dimen.wx69dp);
        defaultMarginTop = (int) this.context.getResources().getDimension(R.dimen.wx122dp);
        // defStyleAttr lets a theme attribute supply values; the final 0 means no default style
        // resource.
        TypedArray attrsArray = context.obtainStyledAttributes(attrs,
                R.styleable.PhoneInputView, defStyleAttr, 0);
        if (attrsArray.hasValue(R.styleable.PhoneInputView_phone_input_margin_top)) {
            marginTop = attrsArray.getDimensionPixelSize(
                    R.styleable.PhoneInputView_phone_input_margin_top, defaultWidth);
        }
        // When the attribute is absent, backgroundColor stays -1; the flag is what tells
        // updateObnLayout to apply it.
        if (attrsArray.hasValue(R.styleable.PhoneInputView_phone_input_background)) {
            backgroundColor = attrsArray.getColor(
                    R.styleable.PhoneInputView_phone_input_background, 0);
            backgroundColorSet = true;
        }
        if (attrsArray.hasValue(R.styleable.PhoneInputView_phone_input_from_obn)) {
            obnMode = attrsArray.getBoolean(
                    R.styleable.PhoneInputView_phone_input_from_obn, false);
        }
        if (attrsArray.hasValue(R.styleable.PhoneInputView_phone_num_wrap_margin_top)) {
            wrapMarginTop = (int) attrsArray.getDimension(
                    R.styleable.PhoneInputView_phone_num_wrap_margin_top, defaultMarginTop);
        }
        XlogHelper.logDebug("PhoneInputView", "initAttributeSet " + marginTop);
        // The TypedArray must be recycled after reading; every value has already been copied into
        // fields.
        attrsArray.recycle();
    }

    public final void initView(Context context) {
        // Portrait and landscape layouts must each define every id looked up below. A missing id
        // yields null, and the setVisibility, setOnClickListener and setTypeface calls that follow
        // would throw.
        if (ViewDimensions.isPortrait()) {
            XlogHelper.logInfo("PhoneInputView", "init vs_main_phone_vertical !");
            View.inflate(context, R.layout.vs_main_phone_vertical, this);
        } else {
            XlogHelper.logInfo("PhoneInputView", "init vs_main_phone_land!");
            View.inflate(context, R.layout.vs_main_phone_land, this);
        }

        phoneWrap = findViewById(R.id.phone_wrap);
        normalLayout = findViewById(R.id.phone_normal);
        memberLayout = findViewById(R.id.phone_member);
        memberNumText = findViewById(R.id.phone_mem_num);
        memberPayButton = findViewById(R.id.phone_mem_pay_confirm);
        memberModifyButton = findViewById(R.id.phone_mem_modify_confirm);

        final LinearLayout keyLayout = findViewById(R.id.ll_phone_keyboard);
        phoneNumWrap = findViewById(R.id.phone_num_wrap);
        phoneNumText = findViewById(R.id.phone_num);
        frameTextView = findViewById(R.id.frame_phone_num);
        button1 = findViewById(R.id.phone_btn_1);
        button2 = findViewById(R.id.phone_btn_2);
        button3 = findViewById(R.id.phone_btn_3);
        button4 = findViewById(R.id.phone_btn_4);
        button5 = findViewById(R.id.phone_btn_5);
        button6 = findViewById(R.id.phone_btn_6);
        button7 = findViewById(R.id.phone_btn_7);
        button8 = findViewById(R.id.phone_btn_8);
        button9 = findViewById(R.id.phone_btn_9);
        clearIcon = findViewById(R.id.iv_sdk_phone_clear);
        findViewById(R.id.phone_cursor);
        button0 = findViewById(R.id.phone_btn_0);
        deleteLayout = findViewById(R.id.v_input_kb_delete);
        confirmButton = findViewById(R.id.v_input_kb_confirm);
        payConfirmTips = findViewById(R.id.phone_pay_comfirm_tips);
        payConfirmTips.setVisibility(GONE);
        obnRegisterLicence = findViewById(R.id.obn_register_face_licence);
        obnRegisterLicence.setVisibility(GONE);
        findViewById(R.id.phone_num_line);

        memberModifyButton.setStyleMode(1);
        memberModifyButton.setButtonText("修改号码");

        memberPayButton.setOnClickListener(this);
        memberModifyButton.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        button0.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        obnRegisterLicence.setOnClickListener(this);

        deleteLayout.setLongClickable(true);// 长点清除所有输入
        // A long press empties the input via clearPhoneInput. Returning false leaves the long
        // press unconsumed, so the framework also delivers the ordinary click on release, which
        // runs deleteDigit on the already empty input.
        deleteLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FunctionReport.getInstance().addClickData(ViewUtils.getViewType(v), ViewUtils.getViewName(v),
                        "click", "", "", "", "");
                clearPhoneInput();
                return false;
            }
        });

        // One monospaced font for the number and the keys keeps digits, stars and spaces at equal
        // widths.
        Typeface font = FontManager.getInstance().getFont("NotoMono-Regular.ttf");
        phoneNumText.setTypeface(font);
        button1.setTypeface(font);
        button2.setTypeface(font);
        button3.setTypeface(font);
        button4.setTypeface(font);
        button5.setTypeface(font);
        button6.setTypeface(font);
        button7.setTypeface(font);
        button8.setTypeface(font);
        button9.setTypeface(font);
        button0.setTypeface(font);
        memberNumText.setTypeface(font);

        phoneWrap.setVisibility(View.VISIBLE);

        // Starts disabled; setPhoneNum enables it once a valid full number is in.
        setComfirmPayEnable(false);

        XlogHelper.logInfo("PhoneInputView", "initView complete");
        memberPayButton.setButtonText("确认支付");
        // Runs last so that fields set by readAttributes, which the attribute constructors call
        // before initView, are applied to views that now exist.
        updateObnLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // readAttributes must precede initView, since initView ends with updateObnLayout, which
        // reads obnMode, backgroundColor and wrapMarginTop.
        readAttributes(context, attrs, 0);
        initView(context);
    }

    public PhoneInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void confirmPhone(boolean memberPay) {
        // Without a listener nothing happens, reports included.
        if (listener == null)
            return;
        if (memberPay) {
            listener.onMemberConfirm(phoneDigits, memberPhone);
        } else {
            listener.onPhoneConfirm(phoneDigits, memberPhone);
            // Milliseconds since startTime. This class never writes startTime, so its value comes
            // from outside; if it was never set it is 0, and the delay equals the current epoch
            // time.
            long delay = System.currentTimeMillis() - startTime;
            // Mode 2 timing goes to both the statistic and chain reporters; other modes go to the
            // statistic reporter only.
            if (inputMode == 2) {
                StatisticReporter.reportItemWithValue("face.app.input.parttel.timecost",
                        delay);
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setFullInfo("face.app.input.parttel.timecost", "", 0, 2, "",
                        delay, "face_run");
                reporter.reportAsync();
            } else {
                StatisticReporter.reportItemWithValue("face.app.input.completetel.timecost",
                        delay);
            }
            FunctionReport.getInstance().addClickData(1, "v_input_kb_confirm", "click_pay", "",
                    "", "", "");
        }
        reportPayStart();
    }

    /**
     * Callbacks run on the thread that delivered the click. Both confirm methods receive the typed
     * digits and memberPhone; onReset comes from resetPhone and onRegisterLicence from the licence
     * link.
     */
    public interface PhoneInputListener {
        void onPhoneConfirm(String phoneNumber, String memberPhone);

        void onMemberConfirm(String phoneNumber, String memberPhone);

        void onReset();

        void onRegisterLicence();
    }
}
