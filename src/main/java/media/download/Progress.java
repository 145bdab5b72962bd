/*
 * Wraps a ProgressState, such as one of the LoadState constants, as the in-progress ApiResult
 * variant. Equality and hash delegate to the wrapped state.
 */
package media.download;

import kotlin.jvm.internal.Intrinsics;

public final class Progress extends ApiResult {
    public final ProgressState progressState;

    public Progress(ProgressState progressState) {
        this.progressState = progressState;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Progress)) {
            return false;
        }
        Progress progress = (Progress) obj;
        // The comparison is null-safe, so two Progress values that hold the same LoadState
        // constant are equal.
        return Intrinsics.areEqual(this.progressState, progress.progressState);
    }

    @Override
    public int hashCode() {
        return this.progressState.hashCode();
    }

    @Override
    public String toString() {
        return "Progress(progressState=" + this.progressState + ")";
    }
}
