// Stand-in for outside code (a shrunk error-reporting library's logger) that no reachable registry serves.
package com.bugsnag.android;

public interface u1_2 {
}
