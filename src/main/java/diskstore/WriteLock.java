// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package diskstore;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class WriteLock {
    public final Lock lock = new ReentrantLock();
    public int holdCount;
}
