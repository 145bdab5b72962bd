// Needed only by the leftover app/callback/ValueTransformer; no job uses it.
package y1;

public final class a0_2 {
}
