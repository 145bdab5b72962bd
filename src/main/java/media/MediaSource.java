// Needed only by the leftover media/MediaRepository; no job uses it.
package media;

public interface MediaSource {
}
