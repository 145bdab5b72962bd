// Needed only by the leftover app/cache/LineReader; no job uses it.
package app.cache;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CacheUtil {
    public static final Charset CHARSET = StandardCharsets.US_ASCII;
}
