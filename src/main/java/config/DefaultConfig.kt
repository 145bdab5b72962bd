// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package config

class DefaultConfig {
    companion object {
        val instance = DefaultConfig()
    }
}
