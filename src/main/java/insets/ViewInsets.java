package insets;

import android.view.View;

public final class ViewInsets {
    // Lets the view apply the insets by its own default behaviour, bypassing any listener set on it.
    public static WindowInsetsWrapper applyWindowInsets(View view, WindowInsetsWrapper insets) {
        return WindowInsetsWrapper.wrap(view, view.onApplyWindowInsets(insets.toWindowInsets()));
    }
}
