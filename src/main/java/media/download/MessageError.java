/*
 * An ErrorInfo that carries a required non-null message; it passes 0 to the superclass constructor
 * that takes an int.
 */
package media.download;

import errors.ErrorInfo;
import kotlin.jvm.internal.Intrinsics;

public final class MessageError extends ErrorInfo {
    public final String message;

    public MessageError(String message) {
        super(0);
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }
}
