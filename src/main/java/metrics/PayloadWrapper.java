// Needed only by the leftover app/cache/JournalTrimCallable; no job uses it.
package metrics;

public final class PayloadWrapper {
    public PayloadWrapper(Object payload) {
    }
}
