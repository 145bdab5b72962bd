package media.download;

/**
 * Base of the loading states a Progress result carries (see LoadState).
 */
public abstract class ProgressState {
}
