// Stand-in for outside code (a shrunk AndroidX keyed view model factory) that no reachable registry serves.
package androidx.lifecycle;

public abstract class f0_2 implements e0_2 {
    // Creates a model for the key it is stored under.
    public abstract c0_2 b(Class modelClass, String key);

    // Told when a stored model is handed out again.
    public abstract void c(c0_2 model);
}
