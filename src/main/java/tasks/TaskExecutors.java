/*
 * Holds one shared cached thread pool for background work, which reuses idle threads and starts
 * new ones when none is free.
 */
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutors {
    private static final Executor BACKGROUND = Executors.newCachedThreadPool();

    public static Executor background() {
        return BACKGROUND;
    }
}
