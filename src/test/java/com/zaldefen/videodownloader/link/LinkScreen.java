package com.zaldefen.videodownloader.link;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.TestSupport;
import com.zaldefen.videodownloader.ui.activities.VideoLink;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/** Drives the link screen as a user does: open it for a platform, type a link, press Download. */
final class LinkScreen {
    private LinkScreen() {
    }

    static final String MEDIA = "https://media.stub.local/media/";

    /** Opens VideoLink for the platform, with the screen's permissions granted. */
    static VideoLink open(String platform) {
        return screen(platform).get();
    }

    /** open's screen, for a test that also leaves it. */
    static ActivityController<VideoLink> screen(String platform) {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
        Intent intent = new Intent(app, VideoLink.class).putExtra("data", platform);
        return Robolectric.buildActivity(VideoLink.class, intent).setup().visible();
    }

    static void submit(VideoLink link, String url) {
        link.binding.edtUrl.setText(url);
        link.binding.butDownload.performClick();
    }

    /** The media length the device reports for a URL, as the app reads it (empty headers). */
    static void duration(String url, long millis) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, Long.toString(millis));
    }

    static Dialog awaitQualityDialog(VideoLink link) {
        TestSupport.idleUntil("quality dialog", 20_000, () -> link.qualityDialog != null && link.qualityDialog.isShowing());
        return link.qualityDialog;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The option rows of the quality dialog, as shown ("quality   size"). */
    static List<String> options(Dialog d) {
        RadioGroup group = d.findViewById(R.id.quality_options);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) rows.add(((RadioButton) group.getChildAt(i)).getText().toString());
        return rows;
    }
}
