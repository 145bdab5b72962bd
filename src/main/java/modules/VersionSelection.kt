// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package modules

class VersionSelection(val kind: Int) {
    var localVersion = 0
    var remoteVersion = 0
    var selection = 0
}
