// Needed only by the leftover media/MediaRepository; no job uses it.
package store;

public final class MediaStore {
}
