// Stand-in for outside code (a shrunk AndroidX view model store) that no reachable registry serves.
package androidx.lifecycle;

import java.util.HashMap;

public final class g0_2 {
    public final HashMap<String, c0_2> a = new HashMap<>();
}
