// Stand-in for outside code (a shrunk AndroidX view model factory) that no reachable registry serves.
package androidx.lifecycle;

public interface e0_2 {
    c0_2 a(Class modelClass);
}
