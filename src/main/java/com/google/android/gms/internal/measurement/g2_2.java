// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package com.google.android.gms.internal.measurement;

public interface g2_2 {
    long t();

    long d();
}
