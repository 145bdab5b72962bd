/*
 * Exposes a shared ErrorInfo instance through INSTANCE; it holds no fields.
 */
package media.download;

import errors.ErrorInfo;

public final class ServerError extends ErrorInfo {
    public static final ServerError INSTANCE = new ServerError();
}
