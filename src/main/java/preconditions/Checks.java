// Needed only by the leftover app/imagetarget (ImageViewTarget, ViewTarget); no job uses it.
package preconditions;

import com.bumptech.glide.util.Preconditions;

public final class Checks {
    public static void checkNotNull(Object value) {
        Preconditions.checkNotNull(value);
    }
}
