/*
 * Each test opens VideoLink for one site through LinkScreen, registers a duration for the media
 * file the link should resolve to, submits a public link, waits for the quality dialog and checks
 * its title, duration and option labels. Each label joins a quality and a size with three spaces,
 * and size recomputes the size the stub server gives each file, so the expected text needs no
 * download. The expected titles and URLs come from the id in each link, e.g. reel42 gives Facebook
 * video reel42 and facebook-reel42.mp4.
 */
package com.zaldefen.videodownloader.link;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.TestSupport;
import com.zaldefen.videodownloader.ui.activities.VideoLink;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import utils.LinkValidator;

import static com.zaldefen.videodownloader.link.LinkScreen.MEDIA;
import static org.junit.Assert.assertEquals;

/** Paste a link of each kind and get the quality dialog. */
@RunWith(RobolectricTestRunner.class)
public class LinkExtractionTest {

    /** Size the media stand-in gives the file, as the dialog shows it. */
    static String size(String name) {
        // The hash is masked to a non-negative int and reduced mod 65536, so each size lies
        // between 65536 and 131071 bytes and is fixed for a given name.
        return LinkValidator.formatFileSize(65536 + (name.hashCode() & 0x7fffffff) % 65536);
    }

    // A Facebook page's OpenGraph tags give title, thumbnail and the sized video.
    @Test
    public void facebookLinkShowsQualityDialog() {
        VideoLink link = LinkScreen.open("Facebook");
        // 83000 ms registered for the resolved file shows as 01:23.
        LinkScreen.duration(MEDIA + "facebook-reel42.mp4", 83_000);
        LinkScreen.submit(link, "https://www.facebook.com/watch/reel42");
        Dialog d = LinkScreen.awaitQualityDialog(link);
        assertEquals("Facebook video reel42", LinkScreen.text(d, R.id.quality_title));
        assertEquals("01:23", LinkScreen.text(d, R.id.quality_duration));
        // Facebook gives one option with no quality, shown as --.
        assertEquals(Arrays.asList("--   " + size("facebook-reel42.mp4")), LinkScreen.options(d));
        ImageView thumb = d.findViewById(R.id.quality_thumbnail);
        // The thumbnail loads asynchronously, so the looper runs until a bitmap is set.
        TestSupport.idleUntil("thumbnail", () -> thumb.getDrawable() instanceof BitmapDrawable);
        // The thumbnail URL is the media base with media/ replaced by img/.
        assertEquals(MEDIA.replace("media/", "img/") + "facebook-reel42.png", link.thumbnailUrl);
    }

    // A Vimeo link is read through the player config: every progressive file, sized.
    @Test
    public void vimeoLinkShowsConfigQualities() {
        VideoLink link = LinkScreen.open("Vimeo");
        // 3725000 ms is 1 h 2 min 5 s, so the hour is shown: 1:02:05.
        LinkScreen.duration(MEDIA + "vimeo-76979871-720.mp4", 3_725_000);
        LinkScreen.submit(link, "https://vimeo.com/76979871");
        Dialog d = LinkScreen.awaitQualityDialog(link);
        assertEquals("Vimeo video 76979871", LinkScreen.text(d, R.id.quality_title));
        assertEquals("1:02:05", LinkScreen.text(d, R.id.quality_duration));
        // Compared as sets, so the order of the two qualities is not fixed.
        assertEquals(new TreeSet<>(Arrays.asList("720p   " + size("vimeo-76979871-720.mp4"), "360p   " + size("vimeo-76979871-360.mp4"))),
                new TreeSet<>(LinkScreen.options(d)));
        assertEquals(MEDIA.replace("media/", "img/") + "vimeo-76979871.png", link.thumbnailUrl);
    }

    // A Threads link goes through the Threads API to one 480p option.
    @Test
    public void threadsLinkShowsOneOption() {
        VideoLink link = LinkScreen.open("Threads");
        LinkScreen.duration(MEDIA + "threads-C1xYz.mp4", 9_000);
        LinkScreen.submit(link, "https://www.threads.net/@someone/post/C1xYz");
        Dialog d = LinkScreen.awaitQualityDialog(link);
        assertEquals("00:09", LinkScreen.text(d, R.id.quality_duration));
        assertEquals(Arrays.asList("480p   " + size("threads-C1xYz.mp4")), LinkScreen.options(d));
        // The URL of the only option is the one stored in videoUrl.
        assertEquals(MEDIA + "threads-C1xYz.mp4", link.videoUrl);
    }

    // A TikTok link is sent encrypted; the stand-in decrypts it with the app's key.
    @Test
    public void tiktokLinkShowsQualityDialog() {
        VideoLink link = LinkScreen.open("Tiktok");
        LinkScreen.duration(MEDIA + "tiktok-7301234567.mp4", 15_000);
        LinkScreen.submit(link, "https://www.tiktok.com/@someone/video/7301234567");
        Dialog d = LinkScreen.awaitQualityDialog(link);
        assertEquals("00:15", LinkScreen.text(d, R.id.quality_duration));
        assertEquals(Arrays.asList("480p   " + size("tiktok-7301234567.mp4")), LinkScreen.options(d));
        assertEquals(MEDIA + "tiktok-7301234567.mp4", link.videoUrl);
    }

    // A Dailymotion link: metadata, then each PROGRESSIVE-URI of the m3u8, in playlist order.
    @Test
    public void dailymotionLinkShowsPlaylistQualities() {
        VideoLink link = LinkScreen.open("Dailymotion");
        // The duration is registered for the first playlist entry's URL, #cell suffix included.
        LinkScreen.duration(MEDIA + "x8q2k1-380.mp4#cell", 61_000);
        LinkScreen.submit(link, "https://www.dailymotion.com/video/x8q2k1");
        Dialog d = LinkScreen.awaitQualityDialog(link);
        assertEquals("Dailymotion video x8q2k1", LinkScreen.text(d, R.id.quality_title));
        assertEquals("01:01", LinkScreen.text(d, R.id.quality_duration));
        List<String> expected = Arrays.asList("360p   " + size("x8q2k1-380.mp4"), "480p   " + size("x8q2k1-480.mp4"),
                "720p   " + size("x8q2k1-720.mp4"));
        // Compared as a list: the options must keep the playlist's order.
        assertEquals(expected, LinkScreen.options(d));
    }
}
