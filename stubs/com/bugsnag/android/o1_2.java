// Stand-in for outside code (a shrunk error-reporting library's JSON stream) that no reachable registry serves.
// android.util.JsonWriter is final, so the stream holds one over the Writer instead of extending it.
package com.bugsnag.android;

import android.util.JsonWriter;

import java.io.Writer;

public final class o1_2 {
    public final JsonWriter json;

    public o1_2(Writer writer) {
        this.json = new JsonWriter(writer);
    }
}
