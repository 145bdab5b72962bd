package app.imagetarget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.LifecycleListener;

import imagerequest.ImageRequest;

/**
 * Load target that receives request, lifecycle and result callbacks.
 */
public interface Target extends LifecycleListener {
    /**
     * Returns the request stored for this target.
     */
    @Nullable
    ImageRequest getRequest();

    /**
     * Sets the request for this target.
     */
    void setRequest(@Nullable ImageRequest request);

    void onLoadStarted(@Nullable Drawable placeholder);

    void onResourceReady(@NonNull Object resource);

    void onLoadFailed(@Nullable Drawable errorDrawable);

    void onLoadCleared(@Nullable Drawable placeholder);
    /**
     * getSize may answer at once or later. removeCallback withdraws a callback that is still
     * pending.
     */
    void getSize(@NonNull SizeCallback cb);
    void removeCallback(@NonNull SizeCallback cb);
}
