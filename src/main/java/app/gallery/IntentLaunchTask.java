package app.gallery;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import i9.f_2;

import util.AppState;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Opens the image viewer, or uploads a transport event, chosen by mode.
 */
public final class IntentLaunchTask implements Runnable {
    /**
     * This is fixed by the constructor: 0 for the image viewer, 1 for event upload. The other
     * fields change meaning with it.
     */
    public final int mode;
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
                int i = SaveWaImagesFragment.DEFAULT_ID;
                f_2.q(fragment, "this$0");
                f_2.q(intent, "$intent");
                f_2.q(items, "$s");
                // This hides the progress bar that onItemClick showed before the paths were
                // collected.
                View progressBar = fragment.progressBar;
                f_2.n(progressBar);
                progressBar.setVisibility(View.GONE);
                // The viewer receives the path list, the clicked index and the value 2, where pos
                // indexes img_url.
                AppState.openedFrom = 2;
                intent.putStringArrayListExtra("img_url", items);
                intent.putExtra("pos", position);
                intent.putExtra("value", 2);
                fragment.startActivity(intent);
                break;
            }
            default: {
                // Uploads the event when a network is connected, otherwise reschedules it
                final a4.i_2 sync = (a4.i_2) owner;
                final v3.i_2 event = (v3.i_2) intent;
                final int attemptNumber = this.position;
                final Runnable onComplete = (Runnable) items;
                a4.l_2 scheduler = sync.d;
                c4.b_2 priorities = sync.f;
                try {
                    b4.d_2 synchronizingConditions = sync.c;
                    Objects.requireNonNull(synchronizingConditions);
                    // This runs through jobStore.h. A SynchronizationException raised there skips
                    // the upload and reschedules the event with the next attempt number.
                    q0.b_2 exceptionInducingCallable = new q0.b_2(synchronizingConditions, 5);
                    b4.l_2 jobStore = (b4.l_2) priorities;
                    jobStore.h(exceptionInducingCallable);
                    ConnectivityManager cm = (ConnectivityManager) sync.a_5.getSystemService("connectivity");
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // A null active network counts as disconnected.
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                    if (!isConnected) {
                        b4.l_2 jobStore2 = (b4.l_2) priorities;
                        SQLiteDatabase db = jobStore2.a();
                        q0.b_2 waitWhileJobsAreUnderway = new q0.b_2(db, 10);
                        t3.b_2 criteria = new t3.b_2(5);
                        jobStore2.g(waitWhileJobsAreUnderway, criteria);
                        // When offline, the event is rescheduled with the next attempt number
                        // instead of being uploaded.
                        int nextAttempt = attemptNumber + 1;
                        try {
                            ((a4.d_2) scheduler).a(event, nextAttempt, false);
                            // The transaction is marked successful only if rescheduling did not
                            // throw; endTransaction runs either way.
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    } else {
                        // When connected, the event is uploaded with the current attempt number.
                        sync.a(event, attemptNumber);
                    }
                } catch (SynchronizationException e) {
                    ((a4.d_2) scheduler).a(event, attemptNumber + 1, false);
                } finally {
                    // onComplete runs on every path, including exceptions that propagate out of
                    // run.
                    onComplete.run();
                }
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

    public IntentLaunchTask(a4.i_2 owner, v3.i_2 intent, int position, Runnable items) {
        this.mode = 1;
        this.owner = owner;
        this.intent = intent;
        this.position = position;
        this.items = items;
    }
}
