package com.tencent.wxpayface.support.serial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.belvelio.support.serial.fragments.DisplayMessageFragment;
import com.tencent.belvelio.support.serial.fragments.SendMessageFragment;

import app.session.BaseActivity;

/**
 * POS port test, opened from the settings screen: the send panel (ports, P2P and HID sends, the
 * status poll) above the panel that shows what was sent and received.
 */
public class SerialTestActivity extends BaseActivity {

    private static final String KEY_SEND_CONTAINER_ID = "send_container_id";
    private static final String KEY_DISPLAY_CONTAINER_ID = "display_container_id";

    private int sendContainerId;
    private int displayContainerId;

    public static void start(Context context) {
        Intent intent = new Intent(context, SerialTestActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout sendContainer = new FrameLayout(this);
        sendContainerId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_SEND_CONTAINER_ID) : View.generateViewId();
        sendContainer.setId(sendContainerId);
        FrameLayout displayContainer = new FrameLayout(this);
        displayContainerId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_DISPLAY_CONTAINER_ID) : View.generateViewId();
        displayContainer.setId(displayContainerId);
        root.addView(sendContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(displayContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(sendContainer.getId(), new SendMessageFragment())
                    .add(displayContainer.getId(), new DisplayMessageFragment())
                    .commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SEND_CONTAINER_ID, sendContainerId);
        outState.putInt(KEY_DISPLAY_CONTAINER_ID, displayContainerId);
    }

    @Override
    public boolean shouldHideSystemUi() {
        return false;
    }

    @Override
    public boolean shouldApplyThemeBar() {
        return true;
    }

    @Override
    public boolean shouldEnableHomeButton() {
        return true;
    }
}
