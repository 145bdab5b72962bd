package dialogs;

/**
 * Told when the user presses Download in a QualityDialog.
 */
public interface StartListener {
    void startDownload();
}
