// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package factory

class SimpleFactory(val kind: Int)
