package media.download;

import errors.ErrorInfo;
import runtime.NullChecks;

public final class MessageError extends ErrorInfo {
    public final String message;

    public MessageError(String message) {
        super(0);
        // A null message is rejected after the superclass constructor has run.
        NullChecks.checkParameter(message, "message");
        this.message = message;
    }
}
