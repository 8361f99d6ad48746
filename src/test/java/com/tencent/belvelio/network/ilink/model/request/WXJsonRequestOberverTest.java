package com.tencent.belvelio.network.ilink.model.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import ilink.message.Message2;
import ilink.request.NotifyListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXJsonRequestOberverTest {

    @Test
    public void pushedMessageReachesTheWrappedListener() {
        List<Message2> received = new ArrayList<>();
        WXJsonRequestOberver observer = new WXJsonRequestOberver(new NotifyListener<String>() {
            @Override
            public void onNotify(Message2 msg) {
                received.add(msg);
            }
        });
        Message2 push = new Message2.Builder().setMsgType("PUSH_BLOCK").setMsgContent("{}").setMsgId(7).build();

        observer.onNotify(push);

        assertEquals(1, received.size());
        assertEquals("PUSH_BLOCK", received.get(0).getMsgType());
    }
}
