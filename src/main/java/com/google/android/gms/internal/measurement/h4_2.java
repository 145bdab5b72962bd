// Needed only by the leftover app/cache/JournalTrimCallable; no job uses it.
package com.google.android.gms.internal.measurement;

public final class h4_2 {
    public h4_2(Object payload) {
    }
}
