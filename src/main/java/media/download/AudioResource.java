/*
 * Holds one audio stream's url, mime type, byte size and optional bitrate as a value type, with
 * equals, hashCode and toString over all four fields. size starts at 0 and is the only field that
 * can be reassigned, so an instance's equality and hash change when it is set.
 */
package media.download;

import hashing.HashCodes;
import kotlin.jvm.internal.Intrinsics;

public final class AudioResource {
    public final String mimeType;
    public final String url;
    public long size;
    public final Long bitrate;

    // A set bit 8 in mask replaces the given bitrate with the default (null).
    public AudioResource(String url, String mimeType, Long bitrate, int mask) {
        // This runs before the null checks, so a set bit 8 gives a null bitrate even when one was
        // passed, while url and mimeType must still be non-null.
        bitrate = (mask & 8) != 0 ? null : bitrate;
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        this.url = url;
        this.mimeType = mimeType;
        this.size = 0L;
        this.bitrate = bitrate;
    }

    @Override
    public int hashCode() {
        int hash = this.url.hashCode() * 31;
        int withMimeType = HashCodes.mix(this.mimeType, hash, 31);
        int withSize = (Long.hashCode(this.size) + withMimeType) * 31;
        Long bitrate = this.bitrate;
        // Each earlier step multiplies by 31 before the next field is added, and a null bitrate
        // adds 0.
        return withSize + (bitrate == null ? 0 : bitrate.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioResource)) {
            return false;
        }
        AudioResource audioResource = (AudioResource) obj;
        return Intrinsics.areEqual(this.url, audioResource.url) && Intrinsics.areEqual(this.mimeType, audioResource.mimeType) && this.size == audioResource.size && Intrinsics.areEqual(this.bitrate, audioResource.bitrate);
    }

    @Override
    public String toString() {
        long size = this.size;
        return "AudioResource(url=" + this.url + ", mimeType=" + this.mimeType + ", size=" + size + ", bitrate=" + this.bitrate + ")";
    }
}
