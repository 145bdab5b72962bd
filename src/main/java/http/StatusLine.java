/*
 * Holds the protocol, code and reason of an HTTP response status and formats them as a status
 * line.
 */
package http;

import okhttp3.Protocol;

public final class StatusLine {
  public final Protocol protocol;
  public final int code;
  public final String reasonPhrase;

  public StatusLine(Protocol protocol, int code, String reasonPhrase) {
    this.protocol = protocol;
    this.code = code;
    this.reasonPhrase = reasonPhrase;
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    // Only HTTP_1_0 prints as HTTP/1.0 and every other protocol prints as HTTP/1.1; for example,
    // code 404 with reason Not Found gives HTTP/1.1 404 Not Found.
    if (this.protocol == Protocol.HTTP_1_0) {
      builder.append("HTTP/1.0");
    } else {
      builder.append("HTTP/1.1");
    }
    return builder.append(' ').append(this.code).append(' ').append(this.reasonPhrase).toString();
  }
}
