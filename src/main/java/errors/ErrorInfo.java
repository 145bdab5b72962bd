package errors;

/**
 * Base of the reasons an extraction can fail; the subclasses in media.download carry no state.
 */
public abstract class ErrorInfo {
    public ErrorInfo() {
    }

    // The flag value is not kept; subclasses pass 0.
    public ErrorInfo(int flags) {
        this();
    }
}
