// Stand-in for outside code (a shrunk AndroidX view model) that no reachable registry serves.
package androidx.lifecycle;

public abstract class c0_2 {
    public boolean cleared;

    // Clears the model once its store drops it.
    public void a() {
        cleared = true;
    }
}
