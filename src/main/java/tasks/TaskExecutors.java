package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutors {
    // Daemon threads, so that a waiting executor does not keep the process alive.
    private static final Executor BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "background");
        thread.setDaemon(true);
        return thread;
    });

    public static Executor background() {
        return BACKGROUND;
    }
}
