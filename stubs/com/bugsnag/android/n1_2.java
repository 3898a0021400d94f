// Stand-in for outside code (a shrunk error-reporting library's streamable) that no reachable registry serves.
package com.bugsnag.android;

import java.io.IOException;

public interface n1_2 {
    void toStream(o1_2 stream) throws IOException;
}
