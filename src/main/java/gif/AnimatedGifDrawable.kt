// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package gif

class AnimatedGifDrawable(val state: State) {
    class State(val frameLoader: Loader)
    class Loader(val decoder: Any)
}
