// Needed only by the leftover app/callback/ValueTransformer; no job uses it.
package app.callback;

public final class TransformContext {
}
