package core.infra.thread.pool;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * An executor with a name that runs its tasks on the given handler's thread.
 */
public class NamedExecutor implements Executor {

    public final Handler handler;
    public final String name;

    public NamedExecutor(Handler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
