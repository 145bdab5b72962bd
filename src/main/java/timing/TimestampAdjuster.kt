// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package timing

interface TimestampAdjuster {
    fun adjustTimestamp(time: Long): Long
}
