/*
 * Runs after the network-state test finishes: it releases that test's resources, then starts the
 * URL test using the order data stored in the callback.
 */
package app.netcheck;

class FinishRunnable implements Runnable {
    final NetworkTestCallback callback;

    FinishRunnable(NetworkTestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        //主动释放资源
        callback.netTest.release();
        callback.manager.startUrlTest(callback.orderId, callback.url, callback.method, callback.buffer);
    }
}
