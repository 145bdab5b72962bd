/*
 * Applies the choice made in a dialog between two status folders. The radio's checked state picks
 * value 1 or 2. Either way, the options menu is invalidated, AppState.waStatus and
 * AppState.statusPath are set, a fresh TabsPagerAdapter replaces the ViewPager2's adapter, the
 * dialog closes and the value is saved to preferences.
 */
package app.meldelio.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.zaldefen.videodownloader.meldelio.activities.TabActivity;

import app.storage.dialog.TabsPagerAdapter;
import util.AppState;

public final class WhatsAppChoiceListener implements View.OnClickListener {
    public final RadioButton radio;
    public final TabActivity activity;
    public final Dialog dialog;

    public WhatsAppChoiceListener(RadioButton radio, TabActivity activity, Dialog dialog) {
        this.radio = radio;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // An unchecked radio selects value 2 and the second folder; the checked case below runs
        // the same steps with 1.
        if (!this.radio.isChecked()) {
            // Marks the options menu stale so the activity prepares it again on its next display.
            activity.invalidateOptionsMenu();
            AppState.waStatus = 2;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Lifecycle lifecycle = activity.getLifecycle();
            // Setting a newly built adapter makes the pager drop and recreate its pages.
            activity.pagerAdapter = new TabsPagerAdapter(fragmentManager, lifecycle);
            ViewPager2 viewPager = activity.viewPager;
            viewPager.setAdapter(activity.pagerAdapter);
            AppState.statusPath = "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses";
            dialog.dismiss();
            SharedPreferences preferences = activity.preferences;
            SharedPreferences.Editor editor = preferences.edit();
            // "waStatus" stores the same value as AppState.waStatus, so the two must always
            // change together.
            editor.putInt("waStatus", 2);
            // apply writes in the background and reports no failure; the in-memory AppState value
            // is already set by this point.
            editor.apply();
            return;
        }
        activity.invalidateOptionsMenu();
        AppState.waStatus = 1;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Lifecycle lifecycle = activity.getLifecycle();
        activity.pagerAdapter = new TabsPagerAdapter(fragmentManager, lifecycle);
        ViewPager2 viewPager = activity.viewPager;
        viewPager.setAdapter(activity.pagerAdapter);
        AppState.statusPath = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
        dialog.dismiss();
        SharedPreferences preferences = activity.preferences;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("waStatus", 1);
        editor.apply();
    }
}
