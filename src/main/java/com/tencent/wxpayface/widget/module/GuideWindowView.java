/*
 * A guide panel showing an avatar, a tip text, a status logo and an exit text. updateState picks,
 * by GuideType, which of the exit text and logo are visible and which drawable the logo shows. For
 * state notifications it sets the tip from the recognise state and shows the user's avatar once.
 * Other types show the caller's message. reset restores the placeholder avatar and the redo text
 * and clears the avatar flag; taps on the exit text go to an ExitListener.
 */
package com.tencent.wxpayface.widget.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.wxpayface.widget.circleimage.CircleImageView;

import d.d.v.log.XlogHelper;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;

public class GuideWindowView extends LinearLayout {
    public ImageView tipLogoView;
    public TextView tipText;
    public TextView exitText;
    public CircleImageView avatarView;
    /**
     * May be null; exit taps are then ignored.
     */
    public ExitListener listener;

    /**
     * Set once a bitmap avatar has been shown through updateState. Later avatars are ignored until
     * reset clears it.
     */
    public boolean avatarLoaded;

    /**
     * 文案存储类型
     * TYPE_STATE_NOTIFY：面对屏幕状态的提示存储
     * TYPE_ERROR_OPERATION：状态报错，需要继续执行操作的提示存储
     * TYPE_SUCCESS_TIP：成功提示
     * TYPE_ERROR_TIP：失败提示
     */
    public enum GuideType {
        TYPE_STATE_NOTIFY, TYPE_ERROR_OPERATION, TYPE_SUCCESS_TIP, TYPE_ERROR_TIP
    }

    public GuideWindowView(Context context) {
        super(context);
        init(context);
    }

    public GuideWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideWindowView(Context ic, AttributeSet attrs, int i) {
        super(ic, attrs, i);
        init(ic);
    }

    public void setListener(ExitListener exitListener) {
        listener = exitListener;
    }

    public final void init(Context ic) {
        LayoutInflater.from(ic).inflate(LayoutRes.guide_window_layout, this);
        avatarView = findViewById(ResourceIds.guide_avatar);
        // The logo drawable is a placeholder until a user avatar arrives.
        avatarView.setImageDrawable(getResources().getDrawable(DrawableRes.face_logo));
        avatarView.setBorderOverlay(false);
        tipText = findViewById(ResourceIds.guide_txt);

        exitText = findViewById(ResourceIds.exit_txt);
        exitText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onExit();
            }
        });

        tipLogoView = findViewById(ResourceIds.tip_logo);

        avatarLoaded = false;

    }

    /**
     * 提供给外部的文案更新
     * @param guideType 存储类型
     * @param recogniseState 支付面容状态，只在TYPE_STATE_NOTIFY时传
     * @param msg 显示文案，TYPE_STATE_NOTIFY时不使用
     * @param avatar 用户头像，仅在TYPE_STATE_NOTIFY且尚未显示头像时显示
     */
    public void updateState( GuideType guideType, BelveLioRecognizeManager.RECOGNIZE_STATE recogniseState, String msg,
                             Bitmap avatar ) {
        XlogHelper.logInfo( "GuideWindowView", "updateState guideType:" + guideType );
        // The notify branch ignores msg and returns early, so showTip is never reached; its text
        // comes from updateGuideTip. A null guideType matches no branch and only sets msg as the
        // text, with no visibility changes.
        if( guideType == GuideType.TYPE_STATE_NOTIFY ) {
            updateGuideTip( recogniseState );
            // Only the first non-null avatar is shown. If a second call passes a different bitmap,
            // the first one stays.
            if (!avatarLoaded && avatar != null) {
                avatarView.setImageBitmap(avatar);
                avatarLoaded = true;
            }

            exitText.setVisibility( VISIBLE );
            tipLogoView.setVisibility( GONE );
            return;
        } else if( guideType == GuideType.TYPE_SUCCESS_TIP ) {
            // Success hides the exit text and shows the success logo.
            exitText.setVisibility( GONE );
            tipLogoView.setVisibility( VISIBLE );
            tipLogoView.setImageDrawable( getResources().getDrawable( DrawableRes.face_suceed ) );
        } else if( guideType == GuideType.TYPE_ERROR_TIP ) {
            // Both error types use the warning logo. They differ only in whether the exit text
            // stays visible: here it is hidden, and for TYPE_ERROR_OPERATION it is shown.
            exitText.setVisibility( GONE );
            tipLogoView.setVisibility( VISIBLE );
            tipLogoView.setImageDrawable( getResources().getDrawable( DrawableRes.face_warning ) );
        } else if( guideType == GuideType.TYPE_ERROR_OPERATION ) {
            exitText.setVisibility( VISIBLE );
            tipLogoView.setVisibility( VISIBLE );
            tipLogoView.setImageDrawable( getResources().getDrawable( DrawableRes.face_warning ) );
        }

        /* 显示文案*/
        showTip( msg );

    }
    /**
     * 显示文案，外部调用，非状态通知
     */
    public void showTip( String tip ) {
        XlogHelper.logInfo( "GuideWindowView", "showTip:" + tip );
        tipText.setText( tip );
    }

    /**
     * 更新调用过程中状态提示 文案显示
     */
    public final void updateGuideTip( BelveLioRecognizeManager.RECOGNIZE_STATE state ) {
        XlogHelper.logInfo( "GuideWindowView", "updateGuideTip state:" + state );
        // A null state shows the default tip. A non-null state outside the five listed leaves the
        // current text unchanged.
        if ( state != null ) {
            if ( state == BelveLioRecognizeManager.RECOGNIZE_STATE.CONFIRMING ) {
                tipText.setText( getResources().getString( StringIds.confirming_tip ) );
            } else if ( state == BelveLioRecognizeManager.RECOGNIZE_STATE.PART_PHONE_VERIFY ) {
                tipText.setText( getResources().getString( StringIds.part_phone_verify_tip ) );
            } else if ( state == BelveLioRecognizeManager.RECOGNIZE_STATE.WHOLE_PHONE_VERIFY ) {
                tipText.setText( getResources().getString( StringIds.whole_phone_verify_tip ) );
            } else if ( state == BelveLioRecognizeManager.RECOGNIZE_STATE.QRCODE_VERIFY ) {
                tipText.setText( getResources().getString( StringIds.qrcode_verify_tip ) );
            } else if ( state == BelveLioRecognizeManager.RECOGNIZE_STATE.REGISTERING ) {
                tipText.setText( getResources().getString( StringIds.registering_tip ) );
            }

        } else {
            tipText.setText( getResources().getString( StringIds.default_tip ) );
        }
    }


    public void reset() {
        XlogHelper.logInfo( "GuideWindowView", "reset" );
        // Only the exit text is hidden; the tip logo keeps whatever visibility and drawable it
        // had.
        tipText.setText( getResources().getString( StringIds.redo_tip ) );
        avatarView.setImageResource(DrawableRes.face_logo);
        avatarLoaded = false;

        exitText.setVisibility( GONE );

    }

    /**
     * Callback fired when the exit text is tapped.
     */
    public interface ExitListener {
        void onExit();
    }


}
