// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package cleanup

interface Clearable {
    fun clear()
}
