/*
 * Reads and replaces the system window insets of a platform WindowInsets object, so callers work
 * with four int sides. toWindowInsets hands back the very object that was wrapped, while replace
 * builds a new wrapper around new insets.
 */
package insets;

import android.view.View;
import android.view.WindowInsets;

// Wraps the platform's WindowInsets; the sides are its system window insets.
public final class WindowInsetsWrapper {
    public final WindowInsets impl;

    private WindowInsetsWrapper(WindowInsets impl) {
        this.impl = impl;
    }

    public static WindowInsetsWrapper wrap(View view, WindowInsets insets) {
        return new WindowInsetsWrapper(insets);
    }

    public int getLeft() {
        return impl.getSystemWindowInsetLeft();
    }

    public int getTop() {
        return impl.getSystemWindowInsetTop();
    }

    public int getRight() {
        return impl.getSystemWindowInsetRight();
    }

    public int getBottom() {
        return impl.getSystemWindowInsetBottom();
    }

    public WindowInsets toWindowInsets() {
        return impl;
    }

    /**
     * The wrapped insets are left as they are; only the returned wrapper carries the new sides.
     */
    public WindowInsetsWrapper replace(int left, int top, int right, int bottom) {
        return new WindowInsetsWrapper(impl.replaceSystemWindowInsets(left, top, right, bottom));
    }
}
