// Needed only by the leftover app/imagetarget (Target, ImageViewTarget); no job uses it. It is Glide's Request.
package imagerequest;

import com.bumptech.glide.request.Request;

public interface ImageRequest extends Request {
}
