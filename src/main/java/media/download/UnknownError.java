/*
 * An ErrorInfo that carries a required non-null message; unlike MessageError, it calls the
 * superclass constructor with no arguments.
 */
package media.download;

import errors.ErrorInfo;
import kotlin.jvm.internal.Intrinsics;

public final class UnknownError extends ErrorInfo {
    public final String message;

    public UnknownError(String message) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }
}
