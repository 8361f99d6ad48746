package net.p2p.request;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import tcp.transport.controller.TcpTransport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerInternalTest {

    @Test
    public void startsAgainAfterTheExpiryThreadHasEnded() throws Exception {
        RequestManagerInternal manager = new RequestManagerInternal();
        manager.transport = new TcpTransport() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }
        };
        manager.start();
        // No transport is running, so the expiry thread ends at once.
        Thread first = manager.timeoutThread;
        first.join(5000);

        manager.stop();
        manager.start();
        assertNotSame(first, manager.timeoutThread);
    }
}
