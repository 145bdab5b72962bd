/*
 * Handles touches for two kinds of target, chosen by mode. Mode 0 treats the target as a
 * VideoLink. A press on the right drawable of its URL field clears the field, and a press on the
 * left drawable pastes the last clipboard item through validateAndFillUrl. Any other mode treats
 * the target as a TapTracker: on each finger release it reports a tap and tracks whether the
 * release came within 300 ms of the previous one. The target's actual type must match the mode, or
 * the cast throws ClassCastException.
 */
package app.ui.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zaldefen.videodownloader.ui.activities.VideoLink;

import gestures.TapTracker;

public final class LinkFieldTouchListener implements View.OnTouchListener {
    public final int mode;
    /**
     * Declared as Object so that one class can serve both kinds of target; the mode fixes which
     * cast applies.
     */
    public final Object target;

    public LinkFieldTouchListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int mode = this.mode;
        Object target = this.target;
        switch (mode) {
            case 0:
                VideoLink videoLink = (VideoLink) target;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A tap on the end drawable clears the link field
                    if (motionEvent.getRawX() >= videoLink.getBinding().edtUrl.getRight() - videoLink.getBinding().edtUrl.getCompoundDrawables()[2].getBounds().width()) {
                        Editable text = videoLink.getBinding().edtUrl.getText();
                        if (text != null) {
                            text.clear();
                        }
                        return true;
                    } else {
                        // A tap on the start drawable pastes the latest clipboard item
                        if (motionEvent.getX() >= videoLink.getBinding().edtUrl.getPaddingStart() && motionEvent.getX() <= videoLink.getBinding().edtUrl.getPaddingStart() + videoLink.getBinding().edtUrl.getCompoundDrawables()[0].getBounds().width()) {
                            ClipboardManager clipboardManager = videoLink.clipboardManager;
                            Object clipText = null;
                            if (clipboardManager.hasPrimaryClip()) {
                                ClipData primaryClip = clipboardManager.getPrimaryClip();
                                if (primaryClip != null && primaryClip.getItemCount() > 0) {
                                    // Only the last item of the clip is used, so a clip with
                                    // several items pastes just its final entry.
                                    ClipData.Item itemAt = primaryClip.getItemAt(primaryClip.getItemCount() - 1);
                                    if (itemAt != null) {
                                        clipText = itemAt.getText();
                                    }
                                    // If the item or its text is null, String.valueOf turns it
                                    // into the text "null", and that is what gets validated.
                                    videoLink.validateAndFillUrl(String.valueOf(clipText));
                                }
                                // The press is consumed even when the clip holds no items, and in
                                // that case nothing is pasted.
                                return true;
                            } else {
                                Toast.makeText(videoLink, "Video link should not empty", 0).show();
                                return true;
                            }
                        }
                    }
                }
                // Presses elsewhere, and all actions other than a press, return false so the
                // EditText still handles them as usual.
                return false;
            default:
                TapTracker tapTracker = (TapTracker) target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    long elapsed = System.currentTimeMillis() - tapTracker.lastTapTime;
                    // The flag is cleared when the gap exceeds 300 ms, or is negative after a
                    // clock change. For example, with the last release at 1000, a release at 1250
                    // keeps it and a release at 1400 clears it.
                    if (elapsed < 0 || elapsed > 300) {
                        tapTracker.armed = false;
                    }
                    // Runs before armed is set again, so during the call armed shows whether this
                    // release followed the previous one closely enough.
                    tapTracker.onTapDetected();
                    tapTracker.armed = true;
                    tapTracker.lastTapTime = System.currentTimeMillis();
                }
                // Returning false leaves the release to the view's own handling.
                return false;
        }
    }
}
