package app.callback;

/**
 * Transforms a value using the given context.
 */
public interface ValueTransformer {
    /**
     * Called with the value to change and its context; returns the result.
     */
    TransformValue transform(TransformValue value, TransformContext context);
}
