/*
 * Builds a card-activation form that shows the member's name, phone and gender, a service
 * statement and a confirm button, and submits the member's records to open a card. setData takes a
 * Profile2, fills the rows, keeps its record list in userInfoItems and sets up the statement
 * links. A tap on confirm runs validateUserInfo, which checks the gender choice and writes a
 * changed gender back into the records, then activateCard sends the records through
 * CardApiManager. The listener is told about a success after a short delay, and a failure
 * re-enables the button. statementAgreed is shared by the checkbox and the button: while it is
 * false the button stays disabled. The constructors must inflate a layout and run initViews before
 * setData is called.
 */
package com.tencent.belvelio.business.market.card.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.belvelio.utils.ActivityUtil;
import com.tencent.belvelio.web.WebActivity;
import com.tencent.belvelio.widget.face.FacePayMainGreenButton;

import app.card.api.CardApiManager;
import app.card.json.Counter;
import app.card.json.DialogManager;
import app.card.json.VoicePlayer;
import card.hint.CardHintMarker;
import card.hint.CardModeHelper;
import app.contact.Identity;
import app.contact.Profile2;
import app.contact.Record;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.device2.CryptoUtil;
import app.device2.ViewUtils;
import app.report.FunctionReport;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.resources.StyleableRes;
import d.d.v.log.XlogHelper;

import java.util.ArrayList;

/**
 * One instance is the click listener for the statement checkbox, both agreement links and the
 * confirm button, and onClick tells them apart by view id.
 */
public class SdkCardActivatePage extends LinearLayout  implements View.OnClickListener, CardHintMarker {
    private static final String TAG = "SdkCardActivatePage";

    /**
     * Kept from the constructor and used as the start context when openWebPage launches the web
     * activity.
     */
    public Context context;

    public RelativeLayout userInfoItem1;
    public TextView userInfoItem1Title;
    public EditText userInfoItem1Value;
    public RelativeLayout userInfoItem2;
    public TextView userInfoItem2Title;
    public EditText userInfoItem2Value;
    public RelativeLayout userInfoItem3;
    public TextView userInfoItem3Title;
    public CheckBox maleCheckBox;
    public CheckBox femaleCheckBox;
    public ImageView statementCheckImage;
    public TextView statementText;
    public TextView agreementLink;
    public TextView statementAndText;
    public TextView mchAgreementLink;
    public FacePayMainGreenButton confirmButton;

    /**
     * Null until setServiceStatement stores the identity's tag here, and it is opened when the
     * merchant link is tapped.
     */
    public String mchAgreementUrl;
    /**
     * Comes from setData, and validateUserInfo replaces it with a rebuilt list in the same order
     * before activateCard sends it.
     */
    public ArrayList<Record> userInfoItems;
    public CardActivateListener cardActivateListener;

    /**
     * Only read in activateCard, where it goes into the statistic report as the text "true" or
     * "false".
     */
    public boolean retried = false;
    /**
     * Starts true, so the first updateStatementState call in setData shows the checked image and
     * enables the confirm button.
     */
    public volatile boolean statementAgreed = true;
    /**
     * Set when a submit starts, so both result callbacks can report the elapsed milliseconds.
     */
    public long activateStartTime;

    /**
     * Stages of a date edit, one field at a time: year, then month, then day.
     */
    public enum EditState {
        IDLE,               // 空闲
        EDITING_YEAR,       // 正在编辑年份
        EDITING_MONTH,      // 正在编辑月份
        EDITING_DAY         // 正在编辑天
    }

    /**
     * Receives the raw result object from CardApiManager after a successful activation.
     */
    public interface CardActivateListener {
        void onActivateSuccess(final Object userData);
    }

    /**
     * Code-created pages always use the vertical activation layout.
     */
    public SdkCardActivatePage(Context context) {
        super(context);
        EditState editState = EditState.IDLE;
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.sdk_card_member_activate_page_vertical, this);
        initViews(context);
    }

    /**
     * The XML attribute card_layout can pick another layout, and the vertical one is the default.
     */
    public SdkCardActivatePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        EditState editState = EditState.IDLE;
        this.context = context;

        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableRes.CardActivatePage, 0, 0);
        try {
            int cardLayout = attributes.getResourceId(
                    StyleableRes.CardActivatePage_card_layout,
                    LayoutRes.sdk_card_member_activate_page_vertical);
            LayoutInflater.from(context).inflate(cardLayout, this);
        } finally {
            // Recycling in finally returns the TypedArray even if inflation throws.
            attributes.recycle();
        }
        // Must follow inflation, because initViews looks up children of the layout just added.
        initViews(context);
    }

    /**
     * Returning true consumes every touch that reaches the page background, so it never falls
     * through to views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        XlogHelper.logInfo(TAG,"onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        XlogHelper.logInfo(TAG,"onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        XlogHelper.logInfo(TAG, "onClick " + clickId);

        if (clickId == ResourceIds.card_activate_statememt_check_box) {
            // Each tap flips the agreement, and the report records the new state as agree or
            // cancel.
            statementAgreed = !statementAgreed;
            FunctionReport.getInstance().reportEvent(ViewUtils.getPageId(this),"agree","click","wording",statementAgreed ? "同意":"取消同意","","");
            // needReport is false here, so setViewEnabled reports an exposure only when the button
            // goes from disabled to enabled while shown.
            updateStatementState(false, statementAgreed);
        } else if (clickId == ResourceIds.card_activate_statement_txt_agreement) {
            // The platform agreement is a bundled asset page.
            openWebPage("file:///android_asset/card_license.html");
            StatisticReporter.report("face.app.card.activate.statement.click", "");
        } else if (clickId == ResourceIds.card_activate_statement_mch_agreement) {
            // The merchant agreement opens from the URL stored by setServiceStatement.
            openWebPage(mchAgreementUrl);
            StatisticReporter.report("face.app.card.activate.statement.click", "");
        } else if (clickId == ResourceIds.btn_card_activate_confirm){
            FunctionReport.getInstance().reportEvent(ViewUtils.getPageId(this), ViewUtils.getElementId(v),"click","","","","");
            // Validation and the network request both happen inside activateCard, and the click
            // report comes before them.
            activateCard();
            StatisticReporter.report("face.app.card.activate.register.click","");
        }
    }

    public void setICardActivate(CardActivateListener listener) {
        cardActivateListener = listener;
    }

    /**
     * Example: with needReport false, a shown button that is disabled and gets enabled true is
     * reported. The same call on a button that is already enabled, or with enabled false, is not
     * reported. With needReport true there is always a report, and getPageId receives the view
     * even when it is null.
     */
    public final void setViewEnabled(View view, boolean needReport, boolean enabled) {
        if (needReport) {
            FunctionReport.getInstance().reportExposure(ViewUtils.getPageId(view), ViewUtils.getElementId(view), "content_view", "", "", "", "");
        } else if (view != null && view.isShown() && enabled && view.isEnabled() != enabled) {
            FunctionReport.getInstance().reportExposure(ViewUtils.getPageId(view), ViewUtils.getElementId(view), "content_view", "", "", "", "");
        }
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Every view below is looked up in the inflated layout, so a layout without one of these ids
     * fails at the first cast or listener call.
     */
    public final void initViews(Context context) {
        userInfoItem1 = findViewById(ResourceIds.card_activate_user_info_item1);
        userInfoItem1Title = findViewById(ResourceIds.card_activate_user_info_item1_title);
        userInfoItem1Value = findViewById(ResourceIds.card_activate_user_info_item1_value);

        userInfoItem2 = findViewById(ResourceIds.card_activate_user_info_item2);
        userInfoItem2Title = findViewById(ResourceIds.card_activate_user_info_item2_title);
        userInfoItem2Value = findViewById(ResourceIds.card_activate_user_info_item2_value);

        userInfoItem3 = findViewById(ResourceIds.card_activate_user_info_item3);
        userInfoItem3Title = findViewById(ResourceIds.card_activate_user_info_item3_title);

        maleCheckBox = (CheckBox) findViewById(ResourceIds.checkbox_sex_male);
        femaleCheckBox = (CheckBox) findViewById(ResourceIds.checkbox_sex_female);

        // The two gender boxes act as a pair of radio buttons: checking one unchecks the other.
        // Both labels go back to black, which undoes the red that getSelectedGender sets when
        // nothing was chosen.
        maleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    femaleCheckBox.setChecked(false);
                    ((TextView) findViewById(ResourceIds.checkbox_sex_female_text)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(ResourceIds.checkbox_sex_male_text)).setTextColor(Color.BLACK);
                }
            }
        });

        femaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    maleCheckBox.setChecked(false);
                    ((TextView) findViewById(ResourceIds.checkbox_sex_female_text)).setTextColor(Color.BLACK);
                    ((TextView) findViewById(ResourceIds.checkbox_sex_male_text)).setTextColor(Color.BLACK);
                }
            }
        });

        statementCheckImage = (ImageView) findViewById(ResourceIds.card_activate_statememt_check_box);
        statementText = (TextView) findViewById(ResourceIds.card_activate_statement_txt);
        agreementLink = (TextView) findViewById(ResourceIds.card_activate_statement_txt_agreement);
        statementAndText = (TextView) findViewById(ResourceIds.card_activate_statement_and);
        mchAgreementLink = (TextView) findViewById(ResourceIds.card_activate_statement_mch_agreement);
        confirmButton = (FacePayMainGreenButton) findViewById(ResourceIds.btn_card_activate_confirm);
        // The button text comes from the app-wide context, not from this view's context.
        confirmButton.setButtonText(AppGlobal.getContext().getString(StringIds.btn_activate_card));

        // The merchant link gets its listener only in setServiceStatement, once both a label and a
        // URL are present.
        statementCheckImage.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Maps the identity's key to the statement text, its alias to the merchant link label and its
     * tag to the merchant URL. A null identity leaves the statement area as it is.
     */
    private void setServiceStatement(Identity serviceStatement) {
        if (serviceStatement == null) {
            XlogHelper.logErrorMessage(TAG, "setServiceStatement err serviceStatement is null!");
            return;
        }

        String serviceStatementText = serviceStatement.getKey();
        String cooperateStatementLabel = serviceStatement.getAlias();
        mchAgreementUrl = serviceStatement.getTag();

        statementText.setText(serviceStatementText);
        // If the label or the URL is empty, the "and" text and the merchant link keep whatever
        // visibility the layout gave them.
        if (!TextUtils.isEmpty(cooperateStatementLabel) && !TextUtils.isEmpty(mchAgreementUrl)) {
            mchAgreementLink.setText(cooperateStatementLabel);
            statementAndText.setVisibility(View.VISIBLE);
            mchAgreementLink.setVisibility(View.VISIBLE);
            mchAgreementLink.setOnClickListener(this);
        }
    }

    // 填充用户信息与服务声明
    public void setData(Profile2 param, String name, String sex) {
        // 设置页面模式为新会员
        CardModeHelper.triggerPageMode(CardModeHelper.pageMode, "new_member");

        // The page mode is switched to new_member before this check, so it changes even when the
        // profile is null and nothing else is filled.
        if (param == null) {
            XlogHelper.logErrorMessage(TAG, "setData err,MemberActivityInfoRsp data is null!");
            return;
        }

        // The profile's list is stored as is, so validateUserInfo reads the records that came from
        // it.
        userInfoItems = param.getRecords();
        String year = param.getPrimary();
        String month = param.getSecondary();
        String day = param.getTertiary();
        String phone = param.getQuaternary();
        String newName = year;

        // A first value of "-1" means the caller's name argument is shown instead: primary "-1"
        // with name "Li" puts "Li" in the name row.
        if (TextUtils.equals(year, "-1")) {
            newName = name;
        }

        // The second, third and fourth profile values go into fillUserInfo's phone, sex and
        // birthday slots, in that order.
        fillUserInfo(newName, month, day, phone);
        setServiceStatement(param.getIdentity());
        // needReport true reports the confirm button's exposure once per setData, whatever its
        // previous state.
        updateStatementState(true, statementAgreed);

        System.currentTimeMillis();
    }

    /**
     * A row is made visible only when its value is non-empty. Otherwise the row keeps its layout
     * visibility, and birthday is not shown at all.
     */
    public final void fillUserInfo(String name, String phone, String sex, String birthday) {
        if(!TextUtils.isEmpty(name)) {
            userInfoItem1.setVisibility(View.VISIBLE);
            userInfoItem1Title.setText("姓名");
            userInfoItem1Value.setText(name);
            // Removing the key listener keeps the text but makes the field read-only for the
            // keyboard.
            userInfoItem1Value.setKeyListener(null);//防止被编辑修改
        }
        if(!TextUtils.isEmpty(phone)) {
            userInfoItem2.setVisibility(View.VISIBLE);
            userInfoItem2Title.setText("手机");
            userInfoItem2Value.setText(phone);
            userInfoItem2Value.setKeyListener(null);//防止被编辑修改
        }

        if(!TextUtils.isEmpty(sex)) {
            userInfoItem3.setVisibility(View.VISIBLE);
            userInfoItem3Title.setText("性别");

            // With a phone value of "-1" the gender row is shown but nothing is preselected, so
            // the user must pick one before validation passes.
            if (!TextUtils.equals(phone, "-1")) {
                if (TextUtils.equals(sex, "男")) {
                    maleCheckBox.setChecked(true);
                } else if (TextUtils.equals(sex, "女")) {
                    femaleCheckBox.setChecked(true);
                }
            }
        }
    }

    /**
     * The checkbox image and the confirm button's enabled state both follow the same flag, so an
     * unchecked statement blocks submission.
     */
    public final void updateStatementState(boolean needReport, boolean check) {
        statementCheckImage.setImageResource(check ? DrawableRes.card_activate_statememt_check : DrawableRes.card_activate_statement_uncheck);
        setViewEnabled(confirmButton, needReport, check);
    }

    /**
     * Encrypts the value's bytes in the platform's default charset with CryptoUtil's default key.
     * A null value throws NullPointerException at getBytes.
     */
    public final String encryptValue(String value) {
        return CryptoUtil.encrypt(getContext(), value.getBytes(), CryptoUtil.DEFAULT_KEY);
    }

    public final void openWebPage(final String url) {
        // The page runs on a shared countdown. With under one second left the web page is not
        // opened, and otherwise the remaining seconds are passed along so the web page can keep
        // counting.
        int countDown = Counter.getInstance().getCount();
        if (countDown < 1) {
            XlogHelper.logErrorMessage("SdkCardActivatePage", "countDown less than 1s");
            return;
        }

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("web_activity_url", url);
        intent.putExtra("show_count_down", true);
        intent.putExtra("count_down", countDown);
        intent.putExtra("web_type", 1);
        ActivityUtil.startActivityAuto(context, intent);
    }

    /**
     * Returns false only when the list has a gender record and no gender box is checked. A null
     * list, or records with other titles, pass.
     */
    public final boolean validateUserInfo() {
        if (userInfoItems == null || userInfoItems.size() < 0) {
            return true;
        }

        int size = userInfoItems.size();
        ArrayList<Record> items = new ArrayList<Record>(userInfoItems.size());
        for (int i = 0;i < size;i++) {
            Record record = userInfoItems.get(i);
            if (record != null) {
                String key = record.getTitle();
                if (TextUtils.equals(key, "性别")) {
                    String sex = getSelectedGender();
                    String originSex = record.getSummary();
                    // The empty result from getSelectedGender has already turned both gender
                    // labels red, so the user sees why nothing happened.
                    if (TextUtils.isEmpty(sex)) {
                        return false;
                    }
                    // Only a changed gender is written back. The record is enabled, its summary
                    // gets the plain value and its label gets the encrypted one, so an unchanged
                    // gender goes out untouched.
                    if (!TextUtils.equals(sex, originSex)) {
                        record.setEnabled(true);
                        record.setSummary(sex);
                        String encryptedSex = encryptValue(sex);
                        record.setLabel(encryptedSex);
                    }
                } else if (TextUtils.equals(key, "生日")) {

                }
            }
            // Null records are kept too, so the rebuilt list has the same size and order as the
            // original.
            items.add(i, record);
        }
        userInfoItems = items;

        return true;
    }
    public void activateCard() {
        if( !validateUserInfo()) {
            return;
        }

        // The start time is taken before the loading dialog appears, so the first report's
        // duration covers only the dialog and button setup.
        activateStartTime = System.currentTimeMillis();
        DialogManager.getInstance().showSecondary();
        // The button stays disabled while the request is pending, and only the failure callback
        // enables it again.
        setViewEnabled(confirmButton,false,false);

        StatisticReporter.report("face.app.activate.card", "", retried + "", System.currentTimeMillis() - activateStartTime);

        CardApiManager.getInstance().activateCard(userInfoItems, new CardApiManager.CardApiCallback() {
            @Override
            public void onSuccess(final Object result) {
                XlogHelper.logInfo(TAG, "activateCardReq onReqSuc!");
                DialogManager.getInstance().hideSecondary();
                VoicePlayer.playScanCompleteAudio();

                // The listener and the closing of the main dialog wait DialogManager.shortDelay on
                // the main thread, which leaves time for the completion sound to start.
                ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, a success only closes the dialogs and reports.
                        if (cardActivateListener != null) {
                            cardActivateListener.onActivateSuccess(result);
                        }
                        DialogManager.getInstance().hidePrimary();
                    }
                }, DialogManager.shortDelay);

                ChainReporter reporter = ChainReporter.newInstance();
                // Success is reported with code 0 and the milliseconds since activateStartTime,
                // truncated to int.
                reporter.setResult("face.app.activate.card", "", 0, 0, "",
                        (int) (System.currentTimeMillis() - activateStartTime), "face_run");
                reporter.setExtra("");
                reporter.commit();
            }

            @Override
            public void onFailure(final String errMsg) {
                XlogHelper.logErrorMessage(TAG, "activateCardReq onReqFail!");
                DialogManager.getInstance().hideSecondary();
                // The user sees a fixed failure message, and errMsg goes only into the report
                // below.
                DialogManager.getInstance().showWithText("开卡失败");
                // Re-enabling a shown, disabled button through setViewEnabled also sends an
                // exposure report.
                setViewEnabled(confirmButton, false, true);

                ChainReporter reporter = ChainReporter.newInstance();
                // Failure is reported with codes 2 and 2 plus the server's error message.
                reporter.setResult("face.app.activate.card", "", 2, 2, errMsg,
                        (int) (System.currentTimeMillis() - activateStartTime), "face_error");
                reporter.setExtra("");
                reporter.commit();
            }
        });
    }

    /**
     * Male is checked first, and the paired checkbox listeners keep both boxes from being checked
     * at once. With neither checked, both labels turn red and the result is an empty string.
     */
    public final String getSelectedGender() {
        if(maleCheckBox != null && maleCheckBox.isChecked()) {
            return "男";
        } else if(femaleCheckBox != null && femaleCheckBox.isChecked()) {
            return "女";
        }

        ((TextView) findViewById(ResourceIds.checkbox_sex_female_text)).setTextColor(Color.RED);
        ((TextView) findViewById(ResourceIds.checkbox_sex_male_text)).setTextColor(Color.RED);
        return "";
    }

}
