/*
 * Holds a reference to one timed span, fixed at construction.
 */
package tracing;

public final class SpanEntry {
    public final TimedSpan span;

    public SpanEntry(TimedSpan span) {
        this.span = span;
    }
}
