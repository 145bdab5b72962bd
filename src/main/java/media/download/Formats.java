/*
 * Bundles one media item's title, page url, source, video, image and audio resource lists, cookies
 * and a chosen index into each list, as a value type compared and hashed over all ten fields.
 * Callers build it through the full constructor or the mask-driven shorthand ones. copy derives
 * variants, taking each field from an existing instance or from an argument according to its bit.
 * title, url and src can be reassigned after construction, and setUrl does so with a null check;
 * the lists and indices are fixed references.
 */
package media.download;

import hashing.HashCodes;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class Formats {
    public final List<AudioResource> audioData;
    public final List<io.ktor.http.Cookie> cookies;
    public final List<ImageResource> imageData;
    public String src;
    /**
     * The three selected indices may be null, and no constructor checks them against the lengths
     * of the lists.
     */
    public final Integer selectedAudioIndex;
    public final Integer selectedThumbnailIndex;
    public final Integer selectedVideoIndex;
    public String title;
    public String url;
    public final List<VideoResource> videoData;

    /**
     * Every string and list must be non-null. The lists are stored as the given references, so
     * later changes to them show through.
     */
    public Formats(String title, String url, String src, List videoData, List imageData, List audioData, List cookies, Integer selectedVideoIndex, Integer selectedAudioIndex, Integer selectedThumbnailIndex) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(videoData, "videoData");
        Intrinsics.checkNotNullParameter(imageData, "imageData");
        Intrinsics.checkNotNullParameter(audioData, "audioData");
        Intrinsics.checkNotNullParameter(cookies, "cookies");
        this.title = title;
        this.url = url;
        this.src = src;
        this.videoData = videoData;
        this.imageData = imageData;
        this.audioData = audioData;
        this.cookies = cookies;
        this.selectedVideoIndex = selectedVideoIndex;
        this.selectedAudioIndex = selectedAudioIndex;
        this.selectedThumbnailIndex = selectedThumbnailIndex;
    }

    // Each set bit in mask keeps the matching value of the given formats instead of the argument.
    public static Formats copy(Formats formats, ArrayList videoDataArg, ArrayList imageDataArg, ArrayList audioDataArg, int mask) {
        // Bits 1, 2 and 4 keep title, url and src; a clear bit gives null, which the checks below
        // reject, so these three bits must be set.
        String title = (mask & 1) != 0 ? formats.title : null;
        String url = (mask & 2) != 0 ? formats.url : null;
        String src = (mask & 4) != 0 ? formats.src : null;
        // Bits 8, 16 and 32 keep the old lists; a clear bit uses the matching ArrayList argument.
        // For example, mask 1015 (all bits but 8) keeps every field except videoData, which comes
        // from videoDataArg.
        List videoData = (mask & 8) != 0 ? formats.videoData : videoDataArg;
        List imageData = (mask & 16) != 0 ? formats.imageData : imageDataArg;
        List audioData = (mask & 32) != 0 ? formats.audioData : audioDataArg;
        // Cookies and the three indices have no argument, so a clear bit makes them null; for an
        // index that means no selection.
        List cookies = (mask & 64) != 0 ? formats.cookies : null;
        Integer selectedVideoIndex = (mask & 128) != 0 ? formats.selectedVideoIndex : null;
        Integer selectedAudioIndex = (mask & 256) != 0 ? formats.selectedAudioIndex : null;
        Integer selectedThumbnailIndex = (mask & 512) != 0 ? formats.selectedThumbnailIndex : null;
        // These checks run after the choices above, so they reject a null whether it came from the
        // old instance or from an argument.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(videoData, "videoData");
        Intrinsics.checkNotNullParameter(imageData, "imageData");
        Intrinsics.checkNotNullParameter(audioData, "audioData");
        Intrinsics.checkNotNullParameter(cookies, "cookies");
        return new Formats(title, url, src, videoData, imageData, audioData, cookies, selectedVideoIndex, selectedAudioIndex, selectedThumbnailIndex);
    }

    public final void setUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        this.url = url;
    }

    @Override
    public int hashCode() {
        // Chains the ten fields with 31 as the multiplier, in the same order as equals. The lists
        // add their own hashCode, so changing a list's contents changes this hash; a null index
        // adds 0.
        int hash = this.title.hashCode() * 31;
        int withUrl = HashCodes.mix(this.url, hash, 31);
        int withSrc = HashCodes.mix(this.src, withUrl, 31);
        int withVideoData = (this.videoData.hashCode() + withSrc) * 31;
        int withImageData = (this.imageData.hashCode() + withVideoData) * 31;
        int withAudioData = (this.audioData.hashCode() + withImageData) * 31;
        int withCookies = (this.cookies.hashCode() + withAudioData) * 31;
        Integer videoIndex = this.selectedVideoIndex;
        int withVideoIndex = (withCookies + (videoIndex == null ? 0 : videoIndex.hashCode())) * 31;
        Integer audioIndex = this.selectedAudioIndex;
        int withAudioIndex = (withVideoIndex + (audioIndex == null ? 0 : audioIndex.hashCode())) * 31;
        Integer thumbnailIndex = this.selectedThumbnailIndex;
        return withAudioIndex + (thumbnailIndex != null ? thumbnailIndex.hashCode() : 0);
    }

    // All four lists start empty.
    public Formats(String title, String url, String src) {
        // 120 is 8+16+32+64, the four list bits, so title, url and src pass through unchanged.
        this(title, url, src, 120);
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public Formats(String title, String url, String src, int mask) {
        // Bits 1, 2 and 4 replace title, url and src with an empty string, and bits 8 to 64 supply
        // a fresh empty list. A clear list bit passes null, which the primary constructor rejects.
        // No bit above 64 is read, so the indices are always null.
        this((mask & 1) != 0 ? "" : title, (mask & 2) != 0 ? "" : url, (mask & 4) != 0 ? "" : src, (mask & 8) != 0 ? new ArrayList() : null, (mask & 16) != 0 ? new ArrayList() : null, (mask & 32) != 0 ? new ArrayList() : null, (mask & 64) != 0 ? new ArrayList() : null, null, null, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Formats)) {
            return false;
        }
        Formats formats = (Formats) obj;
        // Compares all ten fields with null-safe equality, and the lists compare by content
        // through their own equals.
        return Intrinsics.areEqual(this.title, formats.title) && Intrinsics.areEqual(this.url, formats.url) && Intrinsics.areEqual(this.src, formats.src) && Intrinsics.areEqual(this.videoData, formats.videoData) && Intrinsics.areEqual(this.imageData, formats.imageData) && Intrinsics.areEqual(this.audioData, formats.audioData) && Intrinsics.areEqual(this.cookies, formats.cookies) && Intrinsics.areEqual(this.selectedVideoIndex, formats.selectedVideoIndex) && Intrinsics.areEqual(this.selectedAudioIndex, formats.selectedAudioIndex) && Intrinsics.areEqual(this.selectedThumbnailIndex, formats.selectedThumbnailIndex);
    }

    @Override
    public String toString() {
        return "Formats(title=" + this.title + ", url=" + this.url + ", src=" + this.src + ", videoData=" + this.videoData + ", imageData=" + this.imageData
                + ", audioData=" + this.audioData + ", cookies=" + this.cookies + ", selectedVideoIndex=" + this.selectedVideoIndex + ", selectedAudioIndex=" + this.selectedAudioIndex
                + ", selectedThumbnailIndex=" + this.selectedThumbnailIndex + ")";
    }
}
