// Needed only by the leftover class part of media/MediaHelper.kt; no job uses it.
package provider

interface InstanceProvider {
    fun get(): Any?
}
