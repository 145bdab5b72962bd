// Leftover: only LinkFieldTouchListener's default mode needs this type.
package gestures;

public abstract class TapTracker {
    public long lastTapTime;
    public boolean armed;

    public abstract void onTapDetected();
}
