/*
 * Hides the progress bar and starts the viewer activity on the main thread once ShowImagesTask has
 * turned the clicked items into path strings.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import util.AppState;

import java.util.ArrayList;

/**
 * Opens the image viewer for the Saved tab.
 */
public final class IntentLaunchTask implements Runnable {
    /**
     * Always 0 (the image viewer).
     */
    public final int mode;
    /**
     * The fields are typed as Object and cast back in run. The only constructor stores a
     * SaveWaImagesFragment, an Intent and an ArrayList of paths.
     */
    public final Object owner;
    public final Object intent;
    public final int position;
    public final Object items;

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Posted by ShowImagesTask
                final SaveWaImagesFragment fragment = (SaveWaImagesFragment) owner;
                final Intent intent = (Intent) this.intent;
                final ArrayList items = (ArrayList) this.items;
                final int position = this.position;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(intent, "$intent");
                Intrinsics.checkNotNullParameter(items, "$s");
                View progressBar = fragment.progressBar;
                Intrinsics.checkNotNull(progressBar);
                progressBar.setVisibility(View.GONE);
                // AppState.mode is set to 2 before launch. The intent carries the path list under
                // img_url, the clicked index under pos and 2 under value; clicking the second
                // tile, for example, sends pos 1 with the full list.
                AppState.mode = 2;
                intent.putStringArrayListExtra("img_url", items);
                intent.putExtra("pos", position);
                intent.putExtra("value", 2);
                fragment.startActivity(intent);
                break;
            }
        }
    }

    public IntentLaunchTask(SaveWaImagesFragment owner, Intent intent, ArrayList items, int position) {
        this.mode = 0;
        this.owner = owner;
        this.intent = intent;
        this.items = items;
        this.position = position;
    }
}
