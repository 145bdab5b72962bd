/*
 * Retrofit callback shared by two screens, with kind selecting the behaviour. Kind 0 casts the
 * activity to the download screen and fills its video list from the response body. Any other kind
 * casts it to the main screen and passes the response to handleResponse. The activity must be the
 * screen that matches kind, or the casts throw ClassCastException. On failure, both kinds show a
 * short toast.
 */
package app.download;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.videodownloader.dailymotion.activities.Acivity_Videos_Download;
import com.zaldefen.videodownloader.dailymotion.activities.Main_Design_Acivity;
import com.zaldefen.videodownloader.dailymotion.adapters.classData;
import com.zaldefen.videodownloader.dailymotion.adapters.videoAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VideoCallback implements Callback
{
    public final int kind;
    public final AppCompatActivity activity;

    @Override
    public final void onFailure(final Call call, final Throwable t) {
        // Both branches show a short toast. The main-screen branch also
        // hides its progress dialog, and the null checks throw if that dialog field is null.
        switch (kind) {
            default: {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                final Main_Design_Acivity mainActivity = (Main_Design_Acivity) activity;
                // The main-screen toast uses the application context, while the download branch
                // uses the activity itself.
                Toast.makeText(mainActivity.getApplicationContext(), "Sorry Server Down. Try again after some moment!", Toast.LENGTH_SHORT).show();

                final Dialog dialog = mainActivity.progressDialog;
                Intrinsics.checkNotNull(dialog);
                if (dialog.isShowing()) {
                    final Dialog shownDialog = mainActivity.progressDialog;
                    Intrinsics.checkNotNull(shownDialog);
                    shownDialog.dismiss();
                    return;
                }
                return;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // The download screen is left as it was, including any visible progress view.
                Toast.makeText((Acivity_Videos_Download) activity, "Sorry Server Down. Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResponse(final Call call, final Response response) {
        switch (kind) {
            default: {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                try {
                    // handleResponse runs before the dismiss, so if it throws, the catch only
                    // prints the trace and the progress dialog stays open.
                    Main_Design_Acivity.handleResponse((Main_Design_Acivity)activity, response);

                    final Dialog dialog = ((Main_Design_Acivity)activity).progressDialog;
                    Intrinsics.checkNotNull(dialog);
                    if (dialog.isShowing()) {
                        final Dialog shownDialog = ((Main_Design_Acivity)activity).progressDialog;
                        Intrinsics.checkNotNull(shownDialog);
                        shownDialog.dismiss();
                    }
                    return;
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            case 0: {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                try {
                    final Acivity_Videos_Download downloadActivity = (Acivity_Videos_Download)activity;
                    final classData data = (classData) response.body();
                    // A null body stores null in videoList rather than an empty list.
                    downloadActivity.videoList = data != null ? data.getList() : null;

                    downloadActivity.items = downloadActivity.buildItems();
                    final ArrayList items = downloadActivity.items;
                    // Any null check that fails here throws NullPointerException, which the catch
                    // below only prints.
                    Intrinsics.checkNotNull(items);
                    // Each response builds a new adapter, which replaces the previous one on the
                    // RecyclerView.
                    downloadActivity.adapter = new videoAdapter(downloadActivity, items);
                    final RecyclerView recyclerView = downloadActivity.recyclerView;
                    Intrinsics.checkNotNull(recyclerView);
                    recyclerView.setAdapter(downloadActivity.adapter);

                    final View progressView = downloadActivity.progressView;
                    Intrinsics.checkNotNull(progressView);
                    // The progress view is hidden only after the adapter is
                    // attached, so on an exception it stays visible.
                    progressView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * kind is fixed for each instance, so one callback serves only one screen.
     */
    public VideoCallback(final AppCompatActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
