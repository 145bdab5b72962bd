// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package common

import android.content.Context
import modules.VersionSelection

interface VersionPolicy {
    fun comparePlayback(context: Context, thumbUrl: String, versions: VersionSource): VersionSelection
}

interface VersionSource {
    fun getRemoteVersion(context: Context, flag: Boolean, id: String): Int
    fun getLocalVersion(context: Context, id: String): Int
}
