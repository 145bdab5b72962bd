/*
 * Wraps an ErrorInfo as the failing ApiResult variant. Equality and hash delegate to that error,
 * so two Failed values match when their errors are equal.
 */
package media.download;

import errors.ErrorInfo;
import kotlin.jvm.internal.Intrinsics;

public final class Failed extends ApiResult {
    public final ErrorInfo error;

    public Failed(ErrorInfo error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Failed)) {
            return false;
        }
        Failed failed = (Failed) obj;
        // areEqual is null-safe on both sides.
        return Intrinsics.areEqual(this.error, failed.error);
    }

    @Override
    public int hashCode() {
        return this.error.hashCode();
    }

    @Override
    public String toString() {
        return "Failed(error=" + this.error + ")";
    }
}
