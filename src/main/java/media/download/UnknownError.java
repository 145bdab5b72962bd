package media.download;

import errors.ErrorInfo;
import runtime.NullChecks;

public final class UnknownError extends ErrorInfo {
    public final String message;

    public UnknownError(String message) {
        super();
        // A null message is rejected after the superclass constructor has run.
        NullChecks.checkParameter(message, "message");
        this.message = message;
    }
}
