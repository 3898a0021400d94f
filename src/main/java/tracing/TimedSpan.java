package tracing;

public class TimedSpan {
    // The time the span ended at; -1 while it runs.
    public long endTime = -1;

    public void end(long time) {
        this.endTime = time;
    }
}
