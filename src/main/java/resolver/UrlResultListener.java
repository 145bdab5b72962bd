package resolver;

/**
 * Told which option the user picked in a QualityDialog: its media url and its quality label.
 */
public interface UrlResultListener {
    void onUrlResolved(String url, String extra);
}
