// Stand-in for outside code (AndroidX ViewPager) that no reachable registry serves: a plain ViewGroup
// that hands a TypedHolder on as its window-insets listener, as the real widget does with its own.
package androidx.viewpager.widget;

import android.content.Context;
import android.view.ViewGroup;

import app.util.TypedHolder;

import insets.InsetsListener;
import insets.WindowInsetsWrapper;

public class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
        InsetsListener listener = new TypedHolder(this);
        setOnApplyWindowInsetsListener((view, insets) -> listener.onApplyWindowInsets(view, WindowInsetsWrapper.wrap(view, insets)).toWindowInsets());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
