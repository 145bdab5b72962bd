/*
 * Wraps the list of Formats as the successful ApiResult variant. Equality and hash follow the
 * list's contents.
 */
package media.download;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class Success extends ApiResult {
    public final List<Formats> formats;

    public Success(List<Formats> formats) {
        // The list must be non-null but may be empty. It is stored without copying, so later
        // changes to it show through.
        Intrinsics.checkNotNullParameter(formats, "formats");
        this.formats = formats;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Success)) {
            return false;
        }
        Success success = (Success) obj;
        return Intrinsics.areEqual(this.formats, success.formats);
    }

    @Override
    public int hashCode() {
        return this.formats.hashCode();
    }

    @Override
    public String toString() {
        return "Success(formats=" + this.formats + ")";
    }
}
