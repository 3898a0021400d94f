package work;

import app.util.TypedHolder;

import tasks.BackgroundTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

// Runs the task, puts its result into the holder's first and then counts down the latch in its second.
public final class TaskCallable implements Callable<Object> {
    private final TypedHolder holder;
    private final BackgroundTask task;

    public TaskCallable(TypedHolder holder, BackgroundTask task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        holder.first = task.run();
        ((CountDownLatch) holder.second).countDown();
        return holder.first;
    }
}
