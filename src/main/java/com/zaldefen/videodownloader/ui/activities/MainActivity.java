/*
 * Shows the home grid and keeps the app's permission state in step. onCreate hands each tile a
 * HomeNavClickListener with its index, then runs checkPermissions, which either returns, shows a
 * dialog or launches the system prompt. Answers come back through the two launchers to
 * MainPermissionCallback, told apart by its second argument, while dialog buttons go to
 * MainDialogClickListener and DismissDialogListener. The permission array is fixed when the
 * activity object is created, so it matches the running API level.
 */
package com.zaldefen.videodownloader.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.HomeNavClickListener;
import app.ui.listeners.MainDialogClickListener;
import app.ui.listeners.MainPermissionCallback;

import com.zaldefen.videodownloader.MyApp;
import com.zaldefen.videodownloader.R;

import java.util.ArrayList;

/**
 * Home screen: eight tiles, each opening its screen through HomeNavClickListener, and the storage and
 * notification permission request.
 */
public class MainActivity extends AppCompatActivity {
    /** Least time in ms between two home interstitials. */
    public long adInterval = 20000L;

    /**
     * checkPermissions loops over this array and permissionLauncher is launched with it whole, so
     * both use the same set.
     */
    public String[] permissions = buildPermissions();

    /**
     * Registering in a field initializer runs before onCreate, and the Activity Result API needs
     * registration before the activity is started.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new MainPermissionCallback(this, 1));

    public final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainPermissionCallback(this, 0));

    /**
     * A tile's position here is the index its listener gets, from 0 for card_dailymotion_browser
     * to 7 for card_dailymotion, so reordering changes that index.
     */
    private static final int[] TILES = {R.id.card_dailymotion_browser, R.id.card_whatsapp, R.id.card_facebook,
            R.id.card_instagram, R.id.card_tiktok, R.id.card_linkedin, R.id.card_vimeo, R.id.card_dailymotion};

    /** The same list as VideoLink's: media and notifications from API 33, storage before. */
    private static String[] buildPermissions() {
        ArrayList<String> list = new ArrayList<>();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Traced by API level: 29 and below gives read and write storage, 30 to 32 gives read
        // storage only, and 33 and up gives media video and notifications.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.READ_MEDIA_VIDEO);
            list.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        return list.toArray(new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TILES.length; i++) {
            findViewById(TILES[i]).setOnClickListener(new HomeNavClickListener(this, i));
        }
        checkPermissions();
    }

    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Asks for what is missing: a rationale dialog when the system says so, the system prompt on the
     * first request, otherwise a dialog leading to the app's settings.
     */
    private void checkPermissions() {
        boolean allGranted = true;
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
            // One permission needing a rationale is enough to pick the rationale dialog over the
            // other two paths.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showRationale = true;
            }
        }
        // An empty array keeps allGranted true, so nothing is asked.
        if (allGranted) {
            return;
        }
        if (showRationale) {
            MyApp.companion.getPrefs().setPermissionFlag(false);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_required)
                    .setMessage(R.string.permission_grant)
                    .setCancelable(false)
                    .setPositiveButton(R.string.permission_enable, new MainDialogClickListener(this, 1))
                    .setNegativeButton(R.string.permission_cancel, new DismissDialogListener(0))
                    .show();
            return;
        }
        // The key reads as true when it was never written, and this method only reads it.
        if (MyApp.companion.getPrefs().preferences.getBoolean("firstTimeAskingPermission", true)) {
            permissionLauncher.launch(permissions);
            return;
        }
        // Reached when something is missing, no rationale is due and the key holds false.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_required)
                .setMessage(R.string.permission_settings_message)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_settings, new MainDialogClickListener(this, 0))
                .setNegativeButton(R.string.permission_cancel, new DismissDialogListener(1))
                .show();
    }
}
