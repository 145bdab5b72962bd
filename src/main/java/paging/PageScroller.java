// Needed only by the leftover app/pager/ScrollRunnable; no job uses it.
package paging;

public interface PageScroller {
    void scrollToPosition(int position);
}
