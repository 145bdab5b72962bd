// Needed only by the leftover class part of media2/MediaHelper.kt; no job uses it.
package common

typealias TraceHelper = com.google.android.exoplayer2.util.TraceUtil
