/*
 * Tests the plain-JVM rules in LinkValidator that the link screen relies on: the per-platform URL
 * checks, the duration text and the file size text. No Android runner is involved, so these run as
 * ordinary JUnit tests.
 */
package com.zaldefen.videodownloader.link;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.Test;
import utils.LinkValidator;

import static org.junit.Assert.assertEquals;

/** The rules the link screen rests on, without Android: link checks and the texts it shows. */
public class LinkRulesTest {

    // Each screen accepts its own platform's links (any case, short hosts too) and no other platform's.
    @Test
    public void eachPlatformCheckAcceptsOnlyItsLinks() {
        // Every link is tested against all eight checks. A link must pass only its own platform's
        // check and fail the other seven. The value "none" matches no check name, so the YouTube
        // link and the non-link must fail all eight.
        Map<String, Predicate<String>> checks = new LinkedHashMap<>();
        checks.put("facebook", LinkValidator::isFacebookUrl);
        checks.put("instagram", LinkValidator::isInstagramUrl);
        checks.put("tiktok", LinkValidator::isTiktokUrl);
        checks.put("threads", LinkValidator::isThreadsUrl);
        checks.put("linkedin", LinkValidator::isLinkedInUrl);
        checks.put("dailymotion", LinkValidator::isDailymotionUrl);
        checks.put("sharechat", LinkValidator::isShareChatUrl);
        checks.put("vimeo", LinkValidator::isVimeoUrl);
        Map<String, String> links = new LinkedHashMap<>();
        links.put("https://www.facebook.com/watch/?v=123", "facebook");
        links.put("https://fb.watch/abcDEF/", "facebook");
        links.put("https://m.fb.com/story.php?id=1", "facebook");
        links.put("https://www.instagram.com/reel/Cx1/", "instagram");
        // Because the scheme and host are upper case here, the TikTok check must ignore case to
        // accept this link.
        links.put("HTTPS://WWW.TIKTOK.COM/@u/video/1", "tiktok");
        links.put("https://vm.tiktok.com/ZM1/", "tiktok");
        links.put("https://www.threads.net/@u/post/C1", "threads");
        links.put("https://www.threads.com/@u/post/C1", "threads");
        links.put("https://www.linkedin.com/posts/u_1", "linkedin");
        links.put("https://www.dailymotion.com/video/x8", "dailymotion");
        links.put("https://dai.ly/x8", "dailymotion");
        links.put("https://sharechat.com/video/1", "sharechat");
        links.put("https://vimeo.com/76979871", "vimeo");
        links.put("https://player.vimeo.com/video/1", "vimeo");
        links.put("https://www.youtube.com/watch?v=1", "none");
        links.put("not a link", "none");
        // The message joins the check name and the link, so a failure shows which pair disagreed.
        links.forEach((link, platform) -> checks.forEach((name, check) ->
                assertEquals(name + " check of " + link, name.equals(platform), check.test(link))));
    }

    // The duration in the quality dialog: mm:ss, and h:mm:ss from one hour on.
    @Test
    public void formatDurationShowsMinutesThenHours() {
        // Input is in milliseconds and sub-second parts are cut off, so 999 shows 00:00. 83_000 is
        // 1 min 23 s and shows 01:23, and 3_599_999 stays 59:59. From 3_600_000 the text switches
        // to h:mm:ss with an unpadded hour, so 36_123_000 (10 h 2 min 3 s) shows 10:02:03.
        List<String> shown = Arrays.asList(LinkValidator.formatDuration(0), LinkValidator.formatDuration(999),
                LinkValidator.formatDuration(83_000), LinkValidator.formatDuration(3_599_999),
                LinkValidator.formatDuration(3_600_000), LinkValidator.formatDuration(36_123_000));
        assertEquals(Arrays.asList("00:00", "00:00", "01:23", "59:59", "1:00:00", "10:02:03"), shown);
    }

    // The size next to each quality: bytes, then decimal Kb and Mb; nothing for unknown or huge sizes.
    @Test
    public void formatFileSizeUsesDecimalUnits() {
        // The default locale is forced to US so decimals print with a dot, then restored in
        // finally so later tests keep their own locale.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            // -1 and 0 both give empty text, and 999 stays in bytes. 1536 / 1000 = 1.536 rounds to
            // 1.54 Kb and 2_500_000 / 1_000_000 = 2.5 Mb, which shows the units are 1000 rather
            // than 1024. 1_000_000_000 also gives empty text.
            List<String> shown = Arrays.asList(LinkValidator.formatFileSize(-1), LinkValidator.formatFileSize(0),
                    LinkValidator.formatFileSize(999), LinkValidator.formatFileSize(1536),
                    LinkValidator.formatFileSize(2_500_000), LinkValidator.formatFileSize(1_000_000_000));
            assertEquals(Arrays.asList("", "", "999 Bytes", "1.54 Kb", "2.5 Mb", ""), shown);
        } finally {
            Locale.setDefault(saved);
        }
    }
}
