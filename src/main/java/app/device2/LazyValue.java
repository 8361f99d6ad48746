package app.device2;

/**
 * A value computed on the first get and kept: later gets return the same value without computing
 * again, whatever argument they pass. Safe to call from several threads; compute runs once.
 *
 * @param <T> the value
 * @param <P> what compute needs to make it
 */
public abstract class LazyValue<T, P> {

    private volatile T value;
    private volatile boolean computed;

    /** Makes the value; called at most once. */
    public abstract T compute(P param);

    public final T get(P param) {
        if (!computed) {
            synchronized (this) {
                if (!computed) {
                    value = compute(param);
                    computed = true;
                }
            }
        }
        return value;
    }
}
