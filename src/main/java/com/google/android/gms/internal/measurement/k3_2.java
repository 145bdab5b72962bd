// Needed only by the leftover app/cache/DiskCacheWrapper; no job uses it.
package com.google.android.gms.internal.measurement;

public class k3_2 {
    public Object b;
    public Object c;

    public k3_2(int kind) {
    }

    public String p(Object key) {
        throw new UnsupportedOperationException();
    }

    public void x(String key) {
        throw new UnsupportedOperationException();
    }
}
