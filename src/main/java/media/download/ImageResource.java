/*
 * Describes one image of a media item by url, mime type, resolution label and byte size, as a
 * value type compared and hashed over all four fields. size starts at 0 and is the only
 * reassignable field.
 */
package media.download;

import hashing.HashCodes;
import kotlin.jvm.internal.Intrinsics;

public final class ImageResource {
    public final String mimeType;
    public final String resolution;
    public long size;
    public final String url;

    // Bits 2 and 4 of mask select the default mime type and resolution.
    public ImageResource(String url, String mimeType, String resolution, int mask) {
        // Bit 2 substitutes "image/jpeg" and bit 4 substitutes "--". Bit 1 is not read, so url is
        // always taken as given.
        String actualMimeType = (mask & 2) != 0 ? "image/jpeg" : mimeType;
        String actualResolution = (mask & 4) != 0 ? "--" : resolution;
        // The checks follow the substitution, so a null mimeType or resolution passes only when
        // its default bit is set.
        Intrinsics.checkNotNullParameter(actualMimeType, "mimeType");
        Intrinsics.checkNotNullParameter(actualResolution, "resolution");
        this.url = url;
        this.mimeType = actualMimeType;
        this.resolution = actualResolution;
        this.size = 0L;
    }

    @Override
    public int hashCode() {
        int hash = this.url.hashCode() * 31;
        int withMimeType = HashCodes.mix(this.mimeType, hash, 31);
        int withResolution = HashCodes.mix(this.resolution, withMimeType, 31);
        // size is added last, without a final multiply by 31.
        return Long.hashCode(this.size) + withResolution;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageResource)) {
            return false;
        }
        ImageResource imageResource = (ImageResource) obj;
        return Intrinsics.areEqual(this.url, imageResource.url) && Intrinsics.areEqual(this.mimeType, imageResource.mimeType) && Intrinsics.areEqual(this.resolution, imageResource.resolution) && this.size == imageResource.size;
    }

    @Override
    public String toString() {
        long size = this.size;
        return "ImageResource(url=" + this.url + ", mimeType=" + this.mimeType + ", resolution=" + this.resolution + ", size=" + size + ")";
    }
}
