/*
 * Shows two text logs, one for received and one for sent serial messages. Each log is backed by a
 * StringBuilder that collects newline-terminated lines and is cleared once it passes 1000
 * characters. onCreateView finds both EditTexts and then calls initBuilders, so neither append
 * method can run before the view exists.
 */
package com.tencent.belvelio.support.serial.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import d.d.v.j2.i.serialmessage.SerialMessageRelay;
import app.resources.drawable2.ViewIds;
import app.resources.drawable2.LayoutIds;

public class DisplayMessageFragment extends Fragment {

    public View rootView;
    public EditText receivedView;
    public EditText sentView;

    public StringBuilder receivedBuilder;
    public StringBuilder sentBuilder;

    /**
     * Needs an attached activity, because getActivity() is called directly. The view is filled
     * with the builder's text as it was when the Runnable was posted. A builder over 1000
     * chars is emptied both before appending and after posting.
     */
    public void appendReceivedMessage(String message) {
        if (receivedBuilder.length() > 1000) {
            receivedBuilder.delete(0, receivedBuilder.length());
        }
        receivedBuilder.append(message).append("\n");
        final String receivedText = receivedBuilder.toString();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                receivedView.setText(receivedText);
            }
        });
        if (receivedBuilder.length() > 1000) {
            //防止字符串过长
            receivedBuilder.setLength(0);
        }
    }

    /**
     * Refreshes the sent view from the calling thread, where the received path posts to the UI
     * thread instead. Once the builder passes 1000 chars it is cleared after being shown, so the
     * next call displays only the new line.
     */
    public void appendSentMessage(String message) {
        sentBuilder.append(message).append("\n");
        sentView.setText(sentBuilder.toString());
        if (sentBuilder.length() > 1000) {
            //防止字符串过长
            sentBuilder.setLength(0);
        }
    }

    /**
     * Fresh builders drop earlier text, and the relay singleton is handed this instance. Because
     * onCreateView calls this method, each recreated view registers again with the relay.
     */
    public final void initBuilders() {
        sentBuilder = new StringBuilder();
        receivedBuilder = new StringBuilder();
        SerialMessageRelay.getInstance().setFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_display_message_layout, container, false);
        receivedView = rootView.findViewById(ViewIds.et_received_message);
        sentView = rootView.findViewById(ViewIds.et_sended_message);
        initBuilders();
        return rootView;
    }
}
