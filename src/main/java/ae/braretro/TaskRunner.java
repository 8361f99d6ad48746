/*
 * Final class whose single method, post, takes a Runnable.
 */
package ae.braretro;

public final class TaskRunner {

    public final void post(Runnable runnable) {
        throw null;
    }
}
