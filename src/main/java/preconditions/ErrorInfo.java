// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package preconditions;

import com.bumptech.glide.util.Preconditions;

public final class ErrorInfo {
    public static void checkNotEmpty(String value) {
        Preconditions.checkNotEmpty(value);
    }

    public static void checkArgument(boolean expression) {
        Preconditions.checkArgument(expression);
    }
}
