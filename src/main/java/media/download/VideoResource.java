/*
 * Describes one video stream by url, mime type, quality label, byte size and whether it includes
 * audio, as a value type compared and hashed over all five fields. size starts at 0 and is the
 * only reassignable field.
 */
package media.download;

import hashing.HashCodes;
import kotlin.jvm.internal.Intrinsics;

public final class VideoResource {
    public final boolean hasAudio;
    public final String mimeType;
    public final String quality;
    public long size;
    public final String url;

    // Bit 4 of mask selects the default quality; bit 16 sets hasAudio.
    public VideoResource(String url, String mimeType, String quality, int mask) {
        // The default "--" is chosen before the null check, so a null quality is accepted only
        // with bit 4 set. For example, mask 20 (4+16) gives quality "--" with hasAudio true.
        String actualQuality = (mask & 4) != 0 ? "--" : quality;
        // hasAudio has no argument; it is true only when bit 16 is set, so mask 0 yields a video
        // without audio.
        boolean hasAudio = (mask & 16) != 0;
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        Intrinsics.checkNotNullParameter(actualQuality, "quality");
        this.url = url;
        this.mimeType = mimeType;
        this.quality = actualQuality;
        this.size = 0L;
        this.hasAudio = hasAudio;
    }

    @Override
    public int hashCode() {
        int hash = this.url.hashCode() * 31;
        int withMimeType = HashCodes.mix(this.mimeType, hash, 31);
        int withQuality = HashCodes.mix(this.quality, withMimeType, 31);
        int withSize = (Long.hashCode(this.size) + withQuality) * 31;
        int audioFlag = this.hasAudio ? 1 : 0;
        // hasAudio adds 1 when true and 0 when false, after the other fields have been multiplied
        // in.
        return withSize + (audioFlag != 0 ? 1 : audioFlag);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoResource)) {
            return false;
        }
        VideoResource videoResource = (VideoResource) obj;
        return Intrinsics.areEqual(this.url, videoResource.url) && Intrinsics.areEqual(this.mimeType, videoResource.mimeType) && Intrinsics.areEqual(this.quality, videoResource.quality) && this.size == videoResource.size && this.hasAudio == videoResource.hasAudio;
    }

    @Override
    public String toString() {
        long size = this.size;
        return "VideoResource(url=" + this.url + ", mimeType=" + this.mimeType + ", quality=" + this.quality + ", size=" + size + ", hasAudio=" + this.hasAudio
                + ")";
    }
}
