package model;

/**
 * One status or saved file, held as its URI string.
 */
public final class MediaItem {
    public final String fileUri;

    public MediaItem(String fileUri) {
        this.fileUri = fileUri;
    }
}
