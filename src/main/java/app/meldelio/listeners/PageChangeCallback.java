package app.meldelio.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaldefen.videodownloader.meldelio.activities.ShowAllImages;
import com.zaldefen.videodownloader.meldelio.activities.TabActivity;

/**
 * Page changes of a ViewPager2. Mode 2 keeps the viewer's current position, mode 3 selects the
 * matching tab of the status saver.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final Object owner;
    public final int mode;

    public PageChangeCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (mode == 2) {
            ((ShowAllImages) owner).currentPosition = position;
        } else {
            TabLayout tabLayout = ((TabActivity) owner).tabLayout;
            if (tabLayout != null) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        }
    }
}
