package app.meldelio.listeners;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaldefen.videodownloader.meldelio.activities.TabActivity;

/**
 * Only onTabSelected acts; onTabUnselected and onTabReselected do nothing. Mode 0 passes the
 * tab's position to the TabActivity's ViewPager2, and any other mode passes it to callback cast to
 * a ViewPager.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final int mode;
    public final KeyEvent.Callback callback;

    public TabSelectionListener(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (mode) {
            case 0: {
                // Mode 0 must be built with a TabActivity and other modes with a ViewPager, or
                // these casts throw ClassCastException.
                ViewPager2 viewPager = ((TabActivity) callback).viewPager;
                // A null pager is skipped rather than failing.
                if (viewPager != null) {
                    viewPager.setCurrentItem(tab.getPosition());
                    return;
                }
                return;
            }
            default:
                ((ViewPager) callback).setCurrentItem(tab.getPosition());
                return;
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
