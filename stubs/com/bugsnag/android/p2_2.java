// Stand-in for outside code (a shrunk error-reporting library's stack frame) that no reachable registry serves.
package com.bugsnag.android;

import java.util.Map;

// One stack frame, read from a map of its fields.
public final class p2_2 {
    public final String method;
    public final String file;
    public final Number lineNumber;

    public p2_2(Map frame) {
        this.method = (String) frame.get("method");
        this.file = (String) frame.get("file");
        this.lineNumber = (Number) frame.get("lineNumber");
    }
}
