/*
 * Binding for the link-entry screen. The private constructor finds the title, URL field, download
 * and paste buttons, ad container and icon under the root LinearLayout, so each view is looked up
 * once per binding. Callers obtain the binding only through inflate or bind.
 */
package com.zaldefen.videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldefen.videodownloader.R;

/**
 * View binding for layout/activity_video_link (written by hand: this build has no generator).
 */
public final class ActivityVideoLinkBinding {
    /**
     * Private and reached only through getRoot.
     */
    private final LinearLayout rootView;
    public final TextView title;
    public final EditText edtUrl;
    public final Button butDownload;
    public final Button butPasteLink;
    public final FrameLayout adNativeLayout;
    public final ImageView iconDownload;

    private ActivityVideoLinkBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.title = rootView.findViewById(R.id.title);
        this.edtUrl = rootView.findViewById(R.id.edt_url);
        this.butDownload = rootView.findViewById(R.id.but_download);
        this.butPasteLink = rootView.findViewById(R.id.but_paste_link);
        this.adNativeLayout = rootView.findViewById(R.id.ad_native_layout);
        this.iconDownload = rootView.findViewById(R.id.icon_download);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityVideoLinkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityVideoLinkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and then added by hand, so root is the layout
        // itself rather than the parent. A true attachToParent with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.activity_video_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The only way to construct the binding. The view must be a LinearLayout or the cast throws
     * ClassCastException.
     */
    public static ActivityVideoLinkBinding bind(View rootView) {
        return new ActivityVideoLinkBinding((LinearLayout) rootView);
    }
}
