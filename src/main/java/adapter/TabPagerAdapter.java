/*
 * Supplies the two pages of a ViewPager2 tab view, creating a new fragment whenever the pager asks
 * for a page, with the activity's fragment manager and lifecycle keeping the pages' state.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zaldefen.videodownloader.ui.fragments.FinishedDownloadsFragment;
import com.zaldefen.videodownloader.ui.fragments.PendingDownloadFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TabPagerAdapter extends FragmentStateAdapter {
    public TabPagerAdapter(FragmentActivity fragmentActivity) {
        // Java requires the super call first, so a null activity fails here with
        // NullPointerException before the check below runs.
        super(fragmentActivity.getSupportFragmentManager(), fragmentActivity.getLifecycle());
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
    }

    @Override
    public final Fragment createFragment(int position) {
        if (position != 0) {
            // Position 1 gives the pending list; 0 and any other position give the finished list.
            return position != 1 ? new FinishedDownloadsFragment() : new PendingDownloadFragment();
        }
        return new FinishedDownloadsFragment();
    }

    @Override
    public final int getItemCount() {
        return 2;
    }
}
