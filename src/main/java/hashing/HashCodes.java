package hashing;

/**
 * One step of a field-by-field hash: adds the string's hash to the running value, then multiplies.
 */
public final class HashCodes {
    private HashCodes() {
    }

    public static int mix(String value, int acc, int multiplier) {
        return (acc + value.hashCode()) * multiplier;
    }
}
