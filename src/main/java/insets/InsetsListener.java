package insets;

import android.view.View;

// Told of the window insets dispatched to a view; returns what is left of them.
public interface InsetsListener {
    WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets);
}
