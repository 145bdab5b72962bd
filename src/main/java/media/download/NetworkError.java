/*
 * Exposes a shared ErrorInfo instance through INSTANCE; it holds no fields.
 */
package media.download;

import errors.ErrorInfo;

public final class NetworkError extends ErrorInfo {
    public static final NetworkError INSTANCE = new NetworkError();
}
