/*
 * Adapts an ImageView to the Target callbacks, showing placeholders, error drawables and loaded
 * resources in the view. The active request is kept as a view tag. Size queries are answered from
 * a ViewTarget that measures the view; while the size is not yet usable, callbacks are queued and
 * a single pre-draw listener is registered. Resources that are Animatable are kept in a field so
 * lifecycle start and stop calls can drive the animation. onLoadCleared undoes the size wait and
 * stops animation before clearing the image.
 */
package app.imagetarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Preconditions;
import com.zaldefen.videodownloader.R;

import java.util.ArrayList;

import predraw.SizePreDrawListener;

public abstract class ImageViewTarget extends BaseTarget {
    public final View view;
    public final ViewTarget viewTarget;
    /**
     * Set only by setResource, and null whenever the shown resource is not animatable.
     */
    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
        viewTarget = new ViewTarget(view);
    }

    @Override
    public final void removeCallback(@NonNull SizeReadyCallback cb) {
        viewTarget.sizeCallbacks.remove(cb);
    }

    @Override
    public final void onLoadStarted(@Nullable Drawable placeholder) {
        // Clearing through setResource first also drops any previous animatable, because null is
        // never Animatable.
        setResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public final void getSize(@NonNull SizeReadyCallback cb) {
        ViewTarget viewTarget = this.viewTarget;
        int width = viewTarget.getTargetWidth();
        int height = viewTarget.getTargetHeight();
        // A size is usable when it is positive or Integer.MIN_VALUE.
        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
            cb.onSizeReady(width, height);
        } else {
            // The contains check keeps a repeated getSize call with the same callback from being
            // queued twice.
            ArrayList sizeCallbacks = viewTarget.sizeCallbacks;
            if (!sizeCallbacks.contains(cb)) {
                sizeCallbacks.add(cb);
            }
            // At most one listener is registered per wait; onLoadCleared removes it and resets the
            // field to null so a later wait can register again.
            if (viewTarget.preDrawListener == null) {
                viewTarget.preDrawListener = new SizePreDrawListener(viewTarget);
                viewTarget.view.getViewTreeObserver().addOnPreDrawListener(viewTarget.preDrawListener);
            }
        }
    }

    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        setResource(null);
        ((ImageView) view).setImageDrawable(errorDrawable);
    }

    @Override
    @Nullable
    public final Request getRequest() {
        Object tag = view.getTag(R.id.glide_custom_view_target_tag);

        Request request = null;
        // The tag key is shared with setRequest; any other object stored under it raises an
        // exception instead of being returned.
        if (tag != null) {
            if (tag instanceof Request) {
                request = (Request) tag;
            } else {
                throw new IllegalArgumentException(
                        "You must not call setTag() on a view Glide is targeting");
            }
        }
        return request;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        ViewTarget viewTarget = this.viewTarget;
        ViewTreeObserver viewTreeObserver = viewTarget.view.getViewTreeObserver();
        // Listeners cannot be removed from an observer that is no longer alive, so removal is
        // skipped, but the field and queue are still reset.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(viewTarget.preDrawListener);
        }
        viewTarget.preDrawListener = null;
        viewTarget.sizeCallbacks.clear();

        if (animatable != null) {
            animatable.stop();
        }

        setResource(null);
        ((ImageView) view).setImageDrawable(placeholder);
    }

    @Override
    public final void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    public final void setResource(@Nullable Object resource) {
        // Requires this object to be an ImageViewResourceTarget, whose resourceKind picks bitmap
        // or drawable handling; for example, kind 0 with null calls setImageBitmap(null).
        ImageViewResourceTarget target = (ImageViewResourceTarget) this;
        int resourceKind = target.resourceKind;
        View targetView = target.view;
        // Kind 0 shows bitmaps, every other kind shows drawables.
        switch (resourceKind) {
            case 0:
                ((ImageView) targetView).setImageBitmap((Bitmap) resource);
                break;
            default:
                ((ImageView) targetView).setImageDrawable((Drawable) resource);
                break;
        }
        // A new Animatable starts at once; otherwise the field is cleared so onStart and onStop no
        // longer touch an old animation.
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    @Override
    public final void setRequest(@Nullable Request request) {
        view.setTag(R.id.glide_custom_view_target_tag, request);
    }

    @Override
    public final void onResourceReady(@NonNull Object resource) {
        setResource(resource);
    }

    public final String getDescription() {
        return "Target for: " + view;
    }

    @Override
    public final String toString() {
        return getDescription();
    }
}
