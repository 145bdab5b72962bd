/*
 * Main tabbed screen with Images, Videos and Saved tabs over a TabsPagerAdapter in a ViewPager2.
 * onCreate first shows or hides a 320×50 banner based on the remote config flag "Banner_Home". It
 * then reads "waStatus" (default 1) from the "DATA_PATH" preferences into AppState and picks the
 * matching AppState.statusPath. Last, it wires the toolbar, the tabs, a TabSelectionListener and a
 * PageChangeCallback with selector 3. A "pos" extra other than 1 opens the third page. The options
 * menu shows an icon chosen by waStatus. It can launch the app package matching waStatus, open a
 * dialog for choosing between the two, or open DirectChat.
 */
package com.zaldefen.videodownloader.meldelio.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.zaldefen.videodownloader.R;
import com.google.android.material.tabs.TabLayout;

import app.meldelio.listeners.PageChangeCallback;
import app.meldelio.listeners.WhatsAppChoiceListener;
import app.meldelio.listeners.RadioClearListener;
import app.meldelio.listeners.TabSelectionListener;

import app.storage.dialog.TabsPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import util.AppState;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.BannerLoadListener;

public final class TabActivity extends AppCompatActivity {
    /**
     * Selector 0 passed to TabSelectionListener and to the first RadioClearListener in the
     * settings dialog.
     */
    public static final int DEFAULT = 0;

    public Toolbar toolbar;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public TabsPagerAdapter pagerAdapter;

    public SharedPreferences preferences;
    /**
     * From the "pos" extra, default 1; any other value makes onCreate jump to page 2.
     */
    public int startPosition;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);

        // Remote config's getBoolean returns false for a key with no value, so the banner is
        // hidden by default.
        if (FirebaseRemoteConfig.getInstance().getBoolean("Banner_Home")) {
            String bannerId = this.getString(R.string.oangle_banner_id);
            Intrinsics.checkNotNullExpressionValue(bannerId, "getString(R.string.oangle_banner_id)");
            Object objFindViewById = this.findViewById(R.id.banner_ad_layout);
            Intrinsics.checkNotNullExpressionValue(objFindViewById, "findViewById(R.id.banner_ad_layout)");
            ViewGroup bannerLayout = (ViewGroup) objFindViewById;
            PAGBannerSize size = PAGBannerSize.BANNER_W_320_H_50;
            PAGBannerRequest request = new PAGBannerRequest(size);
            PAGBannerAd.loadAd(bannerId, request, new BannerLoadListener(bannerLayout));
        } else {
            View viewById = findViewById(R.id.banner_ad_layout);
            // 8 is View.GONE, so the banner layout takes no space when no ad is shown.
            viewById.setVisibility(8);
        }

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.card8));
        this.preferences = getSharedPreferences("DATA_PATH", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit();
        }
        this.startPosition = getIntent().getIntExtra("pos", 1);
        SharedPreferences prefs = this.preferences;
        // A null preferences object yields null, which checkNotNull rejects; otherwise a missing
        // key reads as 1.
        Integer waStatus = prefs == null ? null : prefs.getInt("waStatus", 1);
        Intrinsics.checkNotNull(waStatus);
        AppState.waStatus = waStatus;
        // Encoded path of the statuses folder of the selected app
        if (AppState.waStatus == 1) {
            AppState.statusPath = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        } else {
            AppState.statusPath = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses";
        }
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.viewPager = (ViewPager2) findViewById(R.id.view_pager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The toolbar must be installed before getSupportActionBar() can return the action bar.
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        // The title is set only after setSupportActionBar, and checkNotNull throws if the layout
        // has no toolbar.
        actionBar.setTitle("Status Saver");

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(supportFragmentManager, lifecycle);
        this.pagerAdapter = tabsPagerAdapter;
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            viewPager2.setAdapter(tabsPagerAdapter);
        }
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText("Images");
            // addTab selects a tab only when none exist yet, so "Images" is selected first and the
            // later tabs are added unselected; tabs get indices 0, 1, 2 in this order.
            tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        }
        TabLayout tabLayout2 = this.tabLayout;
        if (tabLayout2 != null) {
            TabLayout.Tab tab = tabLayout2.newTab();
            tab.setText("Videos");
            tabLayout2.addTab(tab, tabLayout2.getTabCount() == 0);
        }
        TabLayout tabLayout3 = this.tabLayout;
        if (tabLayout3 != null) {
            TabLayout.Tab tab = tabLayout3.newTab();
            tab.setText("Saved");
            tabLayout3.addTab(tab, tabLayout3.getTabCount() == 0);
        }

        TabLayout tabLayout4 = this.tabLayout;
        if (tabLayout4 != null) {
            // No mediator links tabs and pager here; the tab listener and the page callback below
            // are registered separately.
            tabLayout4.addOnTabSelectedListener(new TabSelectionListener(this, DEFAULT));
        }
        ViewPager2 viewPager22 = this.viewPager;
        if (viewPager22 != null) {
            // Adds a callback to the pager's callback list
            PageChangeCallback pageCallback = new PageChangeCallback(this, 3);
            viewPager22.registerOnPageChangeCallback(pageCallback);
        }
        if (this.startPosition != 1) {
            ViewPager2 viewPager23 = this.viewPager;
            if (viewPager23 != null) {
                // Runs after the adapter is set, so the jump to index 2, the position of the Saved
                // tab, takes effect without animation.
                viewPager23.setCurrentItem(2, false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        if (AppState.waStatus == 1) {
            // Item 0 of menu_main gets the icon; the choice follows AppState.waStatus as read in
            // onCreate.
            MenuItem item = menu.getItem(0);
            item.setIcon(R.drawable.ic_ws);
        } else {
            MenuItem item = menu.getItem(0);
            item.setIcon(R.drawable.ic_wsbus);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId == R.id.wa) {
            if (AppState.waStatus == 1) {
                try {
                    Context context = getApplicationContext();
                    PackageManager manager = context.getPackageManager();
                    String packageName = "com.whatsapp";
                    // getLaunchIntentForPackage returns null when the package is missing or has no
                    // launcher activity; startActivity then throws and the catch shows a toast.
                    Intent intent = manager.getLaunchIntentForPackage(packageName);
                    startActivity(intent);
                } catch (Exception exception) {
                    Toast.makeText(this, "WA not install", Toast.LENGTH_SHORT).show();
                    exception.printStackTrace();
                }
            } else {
                try {
                    Context context = getApplicationContext();
                    PackageManager manager = context.getPackageManager();
                    String packageName = "com.whatsapp.w4b";
                    Intent intent = manager.getLaunchIntentForPackage(packageName);
                    this.startActivity(intent);
                } catch (Exception exception) {
                    Toast.makeText(this, "WS Business not install", Toast.LENGTH_SHORT).show();
                    exception.printStackTrace();
                }
            }
        } else if (itemId == R.id.action_settings) {
            Dialog dialog = new Dialog(this);
            // As with activities, the no-title feature must be requested before setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.c_dialog);
            Window window = dialog.getWindow();
            Intrinsics.checkNotNull(window);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Window window2 = dialog.getWindow();
            Intrinsics.checkNotNull(window2);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            // A transparent window background lets the layout draw its own shape within the
            // full-width window.
            window2.setBackgroundDrawable(colorDrawable);
            View viewById = dialog.findViewById(R.id.w_but);
            RadioButton wsButton = (RadioButton) viewById;
            View viewById2 = dialog.findViewById(R.id.w_bus);
            RadioButton wsBusButton = (RadioButton) viewById2;
            viewById2 = dialog.findViewById(R.id.select);
            Button button = (Button) viewById2;
            View.OnClickListener listener = new RadioClearListener(wsButton, DEFAULT);
            // Each radio button's listener is built with the other button, with selectors 0 and 1
            // distinguishing the two.
            wsBusButton.setOnClickListener(listener);
            View.OnClickListener listener2 = new RadioClearListener(wsBusButton, 1);
            wsButton.setOnClickListener(listener2);
            // The select button's listener gets the first radio button, this activity and the
            // dialog.
            View.OnClickListener listener3 = new WhatsAppChoiceListener(wsButton, this, dialog);
            button.setOnClickListener(listener3);
            SharedPreferences sharedPreferences = this.preferences;
            Intrinsics.checkNotNull(sharedPreferences);
            // Re-read from preferences rather than trusting AppState, and copied back into
            // AppState before the matching radio button is checked.
            int waStatus = sharedPreferences.getInt("waStatus", 1);
            AppState.waStatus = waStatus;
            if (AppState.waStatus == 1) {
                wsButton.setChecked(true);
            } else {
                wsBusButton.setChecked(true);
            }
            dialog.show();
        } else if (itemId == R.id.wachange) {
            Intent intent = new Intent(this, DirectChat.class);
            this.startActivity(intent);
            // Enter/exit animations for opening DirectChat; DirectChat plays its own left/right
            // pair when the user goes back.
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        // Returns true for every item, including unmatched ones, so the superclass handler is
        // never consulted.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
