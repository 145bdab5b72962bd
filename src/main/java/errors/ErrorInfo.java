package errors;

/**
 * Base of the reasons an extraction can fail; of the subclasses in media.download, MessageError and
 * UnknownError keep their message.
 */
public abstract class ErrorInfo {
    public ErrorInfo() {
    }

    // The flag value is not kept; subclasses pass 0.
    public ErrorInfo(int flags) {
        this();
    }
}
