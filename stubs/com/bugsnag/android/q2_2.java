// Stand-in for outside code (a shrunk error-reporting library's stack trace) that no reachable registry serves.
package com.bugsnag.android;

import java.util.List;

public final class q2_2 {
    public final List<p2_2> frames;

    public q2_2(List<p2_2> frames) {
        this.frames = frames;
    }
}
