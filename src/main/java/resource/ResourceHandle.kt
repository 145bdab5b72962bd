// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package resource

interface ResourceHandle {
    fun get(): Any?
}
