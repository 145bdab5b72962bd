/*
 * Wraps a scroll to a fixed position as a Runnable so it can run later. The mode chosen at
 * construction decides how target is cast and scrolled. The two-argument constructor fixes mode 0
 * with a RecyclerView.
 */
package app.pager;

import paging.PageScroller;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollRunnable implements Runnable {
    public final int mode;
    /**
     * Held as Object, so a mode that does not match the target's type only fails, with
     * ClassCastException, when run executes.
     */
    public final Object target;
    public final int position;

    public ScrollRunnable(int position, int mode, Object target) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.mode;
        int pos = this.position;
        Object scrollTarget = this.target;
        // 0: RecyclerView, 1: PageScroller, otherwise the calendar's RecyclerView
        switch (kind) {
            case 0:
                ((RecyclerView) scrollTarget).smoothScrollToPosition(pos);
                return;
            case 1:
                ((PageScroller) scrollTarget).scrollToPosition(pos);
                return;
            // Every mode other than 0 and 1 lands here, so target must then be a RecyclerView.
            default:
                ((RecyclerView) scrollTarget).smoothScrollToPosition(pos);
                return;
        }
    }

    public ScrollRunnable(int position, RecyclerView recyclerView) {
        this.mode = 0;
        this.position = position;
        this.target = recyclerView;
    }
}
