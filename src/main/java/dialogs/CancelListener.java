package dialogs;

/**
 * Told when the user cancels a ProgressDialog (its Cancel button or Back).
 */
public interface CancelListener {
    void onCancel();
}
