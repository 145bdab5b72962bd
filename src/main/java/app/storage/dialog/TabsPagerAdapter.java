/*
 * Supplies the status saver's three ViewPager2 pages, creating a new fragment each time the pager
 * asks. FragmentStateAdapter keeps and restores the pages' state through the given fragment
 * manager and lifecycle.
 */
package app.storage.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.gallery.SaveWaImagesFragment;
import app.gallery.StatusFragment;
import app.gallery.WaStatusFragment;

/**
 * Pages of the status saver: 0 Images, 1 Videos, 2 Saved.
 */
public final class TabsPagerAdapter extends FragmentStateAdapter {

    public TabsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new WaStatusFragment();
        } else if (position == 1) {
            return new StatusFragment();
        }
        // Every position other than 0 or 1 falls through to here.
        return new SaveWaImagesFragment();
    }

    @Override
    public int getItemCount() {
        // Fixed at 3, so createFragment is only asked for positions 0 to 2.
        return 3;
    }
}
