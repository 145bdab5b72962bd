package adflow;

/**
 * Told when an interstitial has been dismissed, so the screen can go on.
 */
public abstract class AdFlowCallback {
    public abstract void onAdComplete();
}
