// Needed only by the leftover app/imagetarget (Target, ImageViewTarget); no job uses it. It is Glide's SizeReadyCallback.
package app.imagetarget;

import com.bumptech.glide.request.target.SizeReadyCallback;

public interface SizeCallback extends SizeReadyCallback {
}
