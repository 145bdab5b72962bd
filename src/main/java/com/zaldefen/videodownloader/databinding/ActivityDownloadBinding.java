/*
 * Holds the views of the activity_download layout: the back button, tab strip, pager and ad
 * container. Each view is found by id once in bind, so callers reuse the fields instead of
 * searching the tree. The inflate overloads build the view tree and then pass it to bind.
 */
package com.zaldefen.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaldefen.videodownloader.R;

/** View binding of activity_download. */
public final class ActivityDownloadBinding {
    public final LinearLayout root;
    public final View butBack;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final FrameLayout adNativeLayout;

    /**
     * Public, so a caller can also build a binding from views it already holds, without any
     * lookup.
     */
    public ActivityDownloadBinding(LinearLayout root, View butBack, TabLayout tabLayout, ViewPager2 viewPager, FrameLayout adNativeLayout) {
        this.root = root;
        this.butBack = butBack;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.adNativeLayout = adNativeLayout;
    }

    public static ActivityDownloadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDownloadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.activity_download, parent, attachToParent));
    }

    /**
     * The given view must be the LinearLayout root or the cast throws. An id that is absent from
     * the layout leaves its field null.
     */
    public static ActivityDownloadBinding bind(View view) {
        return new ActivityDownloadBinding((LinearLayout) view, view.findViewById(R.id.but_back), view.findViewById(R.id.tab_layout), view.findViewById(R.id.view_pager), view.findViewById(R.id.ad_native_layout));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
