// Needed only by the leftover app/callback/ValueTransformer; no job uses it.
package w1;

public final class h_2 {
}
