// Needed only by the leftover app/cache (CacheEntry, DiskCacheWrapper, DiskLruCache); no job uses it.
package com.bumptech.glide;

import java.io.File;
import java.io.IOException;

public abstract class l_2 {
    public boolean a;
    public Object d;

    public abstract File h();

    public abstract void a() throws IOException;
}
