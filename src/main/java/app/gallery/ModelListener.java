/*
 * Adapts SaveWaImagesFragment to the adapter's ItemClickListener, so a tile click reaches
 * fragment.onItemClick with the whole list and the tapped index.
 */
package app.gallery;

import kotlin.jvm.internal.Intrinsics;

import listeners.ItemClickListener;

import java.util.ArrayList;

// Forwards item clicks to SaveWaImagesFragment
public final class ModelListener implements ItemClickListener {
    /**
     * Both switch branches make the same forwarding call, so the value does not change how a click
     * is handled. It only marks which code path built the listener.
     */
    public final int mode;
    public final SaveWaImagesFragment owner;

    @Override
    public void onItemClick(ArrayList modelClasses, int position) {
        switch (mode) {
            case 0: {
                // Adapter created in setupAdapter
                final SaveWaImagesFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(modelClasses, "modelClasses");
                // modelClasses is the adapter's list and position is the index in that list; both
                // are passed through unchanged.
                fragment.onItemClick(modelClasses, position);
                break;
            }
            default: {
                // Adapter created after a rescan
                final SaveWaImagesFragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(modelClasses, "modelClasses");
                fragment.onItemClick(modelClasses, position);
                break;
            }
        }
    }

    public ModelListener(SaveWaImagesFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
