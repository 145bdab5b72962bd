/*
 * Contract between the image loader and a display target: load-state callbacks, request storage
 * and a size query that may complete later, plus Glide lifecycle events.
 */
package app.imagetarget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.LifecycleListener;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

public interface Target extends LifecycleListener {
    /**
     * Returns the request stored for this target.
     */
    @Nullable
    Request getRequest();

    /**
     * Sets the request for this target.
     */
    void setRequest(@Nullable Request request);

    void onLoadStarted(@Nullable Drawable placeholder);

    void onResourceReady(@NonNull Object resource);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onLoadCleared(@Nullable Drawable placeholder);
    /**
     * ImageViewTarget answers at once when the size is known and otherwise queues cb;
     * removeCallback withdraws a queued callback.
     */
    void getSize(@NonNull SizeReadyCallback cb);
    void removeCallback(@NonNull SizeReadyCallback cb);
}
