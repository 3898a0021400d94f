// Stand-in for outside code (a shrunk error-reporting library's date format holder) that no reachable registry serves.
package com.bugsnag.android;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

// Gives each thread its own DateFormat for HTTP dates, e.g. "Wed, 16 Dec 2026 10:15:30 GMT".
public final class n_2 extends ThreadLocal<DateFormat> {
    // The kind picks the format in the library; only kind 0 is used here.
    public n_2(int kind) {
    }

    @Override
    protected DateFormat initialValue() {
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
    }
}
