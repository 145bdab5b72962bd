/*
 * Abstract target base whose final onDestroy deliberately does nothing.
 */
package app.imagetarget;

public abstract class BaseTarget implements Target {

    @Override
    public final void onDestroy() {
        // Do nothing.
    }
}
