package app.callback;

import w1.h_2;

import y1.a0_2;

/**
 * Transforms a value using the given context.
 */
public interface ValueTransformer {
    /**
     * Called with the value to change and its context; returns the result.
     */
    a0_2 transform(a0_2 value, h_2 context);
}
