/*
 * Exposes a shared ErrorInfo instance through INSTANCE; it holds no fields.
 */
package media.download;

import errors.ErrorInfo;

public final class ParseError extends ErrorInfo {
    public static final ParseError INSTANCE = new ParseError();
}
