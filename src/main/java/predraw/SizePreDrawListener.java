// Needed only by the leftover app/imagetarget (ImageViewTarget, ViewTarget); no job uses it.
package predraw;

import android.view.ViewTreeObserver;

import java.util.ArrayList;

import app.imagetarget.ViewTarget;

import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * Before each draw it checks whether the target knows its size, then tells every waiting size
 * callback once and unregisters itself.
 */
public final class SizePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ViewTarget viewTarget;

    public SizePreDrawListener(ViewTarget viewTarget) {
        this.viewTarget = viewTarget;
    }

    @Override
    public boolean onPreDraw() {
        int width = viewTarget.getTargetWidth();
        int height = viewTarget.getTargetHeight();
        // A dimension is ready when it is positive or Integer.MIN_VALUE, Glide's SIZE_ORIGINAL.
        // Zero or other negative values keep waiting for a later draw.
        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
            // Loops over a copy, so callbacks that change the list cannot disturb the iteration.
            for (Object cb : new ArrayList(viewTarget.sizeCallbacks)) {
                ((SizeReadyCallback) cb).onSizeReady(width, height);
            }
            // Fetches the observer again and checks it is alive, because removing a listener from
            // a dead observer throws.
            ViewTreeObserver observer = viewTarget.view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }
            viewTarget.preDrawListener = null;
            viewTarget.sizeCallbacks.clear();
        }
        // True lets the pending draw go ahead in every case.
        return true;
    }
}
