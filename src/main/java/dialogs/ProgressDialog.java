package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.zaldefen.videodownloader.R;

/**
 * Waiting dialog shown while a link is processed: a spinner, a message and a Cancel button. Cancel
 * and Back go to the listener, which dismisses the dialog itself; a touch outside does nothing.
 */
public class ProgressDialog extends Dialog {
    private final CancelListener listener;

    public ProgressDialog(Context context, CancelListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> this.listener.onCancel());
        findViewById(R.id.progress_cancel).setOnClickListener(v -> this.listener.onCancel());
    }
}
