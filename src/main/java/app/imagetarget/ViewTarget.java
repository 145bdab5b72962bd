/*
 * Works out the pixel size an image should be decoded at for a view, one axis at a time, from
 * layout params, measured size and padding. It also holds the size callbacks and pre-draw listener
 * that ImageViewTarget uses while waiting for layout.
 */
package app.imagetarget;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;

import predraw.SizePreDrawListener;

import com.bumptech.glide.util.Preconditions;

public final class ViewTarget {
    /**
     * Cached largest screen side, shared by all instances and computed on the first WRAP_CONTENT
     * fallback.
     */
    public static Integer maxDisplayDimension;
    public final View view;
    /**
     * Callbacks waiting for a usable size; filled by ImageViewTarget.getSize and cleared in
     * onLoadCleared.
     */
    public final ArrayList sizeCallbacks = new ArrayList();

    public SizePreDrawListener preDrawListener;
    public ViewTarget(final View view) {
        this.view = view;
    }

    public final int getTargetHeight() {
        View view = this.view;
        int padding = view.getPaddingTop() + view.getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Missing layout params count as 0, which moves straight on to the measured size.
        int layoutParamSize = layoutParams != null ? layoutParams.height : 0;
        return getTargetDimen(view.getHeight(), layoutParamSize, padding);
    }

    public final int getTargetWidth() {
        View view = this.view;
        int padding = view.getPaddingLeft() + view.getPaddingRight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int layoutParamSize = layoutParams != null ? layoutParams.width : 0;
        return getTargetDimen(view.getWidth(), layoutParamSize, padding);
    }

    /**
     * Tries the layout param minus padding, then the measured size minus padding. For example, a
     * param of 300 with padding 20 gives 280, while MATCH_PARENT (-1) or WRAP_CONTENT (-2) come
     * out negative and fall through to the measured size.
     */
    public final int getTargetDimen(int viewSize, int paramSize, int paddingSize) {
        int adjustedParamSize = paramSize - paddingSize;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }

        int adjustedViewSize = viewSize - paddingSize;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }

        // With WRAP_CONTENT and no pending layout, fall back to the largest screen dimension.
        if (!view.isLayoutRequested() && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (Log.isLoggable("ViewTarget", Log.INFO)) {
                Log.i(
                        "ViewTarget",
                        "Glide treats LayoutParams.WRAP_CONTENT as a request for an image the"
                                + " size of this device's screen dimensions. If you want to load the original"
                                + " image and are ok with the corresponding memory cost and OOMs (depending"
                                + " on the input size), use override(Target.SIZE_ORIGINAL). Otherwise, use"
                                + " LayoutParams.MATCH_PARENT, set layout_width and layout_height to fixed"
                                + " dimension, or use .override() with fixed dimensions.");
            }
            Context context = view.getContext();
            // The display size is read only once; for example, a 1080 by 2340 screen caches 2340.
            if (maxDisplayDimension == null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                Preconditions.checkNotNull(windowManager);

                Display display = windowManager.getDefaultDisplay();
                Point displayDimensions = new Point();
                display.getSize(displayDimensions);
                maxDisplayDimension = Math.max(displayDimensions.x, displayDimensions.y);
            }
            return maxDisplayDimension;
        }
        // The size cannot be determined yet.
        return 0;
    }
}
