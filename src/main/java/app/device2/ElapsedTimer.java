/*
 * Measures wall-clock milliseconds since start(); elapsedMs stores the stop time, returns 0 if the
 * clock went backwards, and reportElapsed passes the value to a callback.
 */
package app.device2;

public class ElapsedTimer
{
    public long startMs;
    public long stopMs;

    public void start()
    {
        startMs = System.currentTimeMillis();
    }

    public long elapsedMs()
    {
        stopMs = System.currentTimeMillis();
        return stopMs < startMs ? 0L : stopMs - startMs;
    }

    public void reportElapsed(ElapsedCallback callback_)
    {
        callback_.onElapsed(elapsedMs());
    }

    public interface ElapsedCallback
    {
        void onElapsed(long elapsedMs_);
    }
}
