/*
 * Resolves host names for OkHttp with an upper bound on waiting. lookup wraps
 * InetAddress.getAllByName in a FutureTask, hands it to ThreadManager.postToNormalThread, and
 * blocks the caller for at most timeoutMillis. Any failure, a timeout included, is rethrown as
 * UnknownHostException with the original exception as its cause.
 */
package app.device2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.device.util.ThreadManager;
import okhttp3.Dns;

/**
 * 带超时的DNS解析。
 */
public class TimedDns implements Dns {
    /**
     * Wait limit per lookup in milliseconds; with 0, a result that is not already ready fails at
     * once.
     */
    public int timeoutMillis;

    public TimedDns(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        // A null hostname is rejected before any task is posted.
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }

        try {
            FutureTask<List<InetAddress>> task =
                    new FutureTask<>(new Callable<List<InetAddress>>() {
                        @Override
                        public List<InetAddress> call() throws UnknownHostException {
                            return Arrays.asList(InetAddress.getAllByName(hostname));
                        }
                    });
            ThreadManager.getInstance().postToNormalThread(task);
            // With timeoutMillis 2000 and a resolver that needs 3 seconds, get throws
            // TimeoutException after 2 seconds, and the catch turns it into an
            // UnknownHostException. A resolver's own UnknownHostException arrives wrapped in
            // ExecutionException.
            return task.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            // initCause keeps the timeout, interrupt or resolver error reachable from the thrown
            // exception.
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
