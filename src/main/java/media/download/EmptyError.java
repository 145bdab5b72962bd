/*
 * An ErrorInfo subtype that carries no fields of its own.
 */
package media.download;

import errors.ErrorInfo;

public final class EmptyError extends ErrorInfo {
}
