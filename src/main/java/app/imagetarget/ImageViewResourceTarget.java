// Needed only by the leftover app/imagetarget/ImageViewTarget; no job uses it.
package app.imagetarget;

import android.widget.ImageView;

public abstract class ImageViewResourceTarget extends ImageViewTarget {
    public final int resourceKind;

    public ImageViewResourceTarget(ImageView view, int resourceKind) {
        super(view);
        this.resourceKind = resourceKind;
    }
}
