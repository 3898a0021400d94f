// Stand-in for outside code (a shrunk error-reporting library's read callback) that no reachable registry serves.
package com.bugsnag.android;

import android.util.JsonReader;

import java.io.IOException;

public interface q0_2 {
    Object invoke(JsonReader reader) throws IOException;
}
