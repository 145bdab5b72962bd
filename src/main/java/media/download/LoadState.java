/*
 * Offers three shared ProgressState instances named for the loading, ready and done stages.
 */
package media.download;

public final class LoadState extends ProgressState {
    public static final LoadState LOADING = new LoadState();
    public static final LoadState READY = new LoadState();
    public static final LoadState DONE = new LoadState();
}
