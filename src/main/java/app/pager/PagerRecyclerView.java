/*
 * RecyclerView for use inside a ViewPager2, gating its touch handling on the pager's user-input
 * setting and reporting the pager's current page in accessibility events. When input is disabled,
 * both touch methods return false without passing the event to RecyclerView, so drags are ignored.
 */
package app.pager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerRecyclerView extends RecyclerView {
    public final ViewPager2 viewPager;

    public PagerRecyclerView(ViewPager2 viewPager2, Context context) {
        super(context, null);
        this.viewPager = viewPager2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup, android.view.View
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // && short-circuits, so super never sees the event while input is disabled.
        return this.viewPager.isUserInputEnabled() && super.onInterceptTouchEvent(motionEvent);
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return this.viewPager.isUserInputEnabled() && super.onTouchEvent(motionEvent);
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public final void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        ViewPager2 viewPager2 = this.viewPager;
        // Both indexes are set to the current item, so an event covers one page: page 2 gives from
        // 2 and to 2.
        accessibilityEvent.setFromIndex(viewPager2.getCurrentItem());
        accessibilityEvent.setToIndex(viewPager2.getCurrentItem());
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public final CharSequence getAccessibilityClassName() {
        return super.getAccessibilityClassName();
    }
}
