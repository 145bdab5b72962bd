package media.download;

import errors.ErrorInfo;
import runtime.NullChecks;

public final class UnknownError extends ErrorInfo {

    public UnknownError(String message) {
        super();
        // A null message is rejected after the superclass constructor has run.
        NullChecks.checkParameter(message, "message");
    }
}
