/*
 * Groups a media list with its source, store and content resolver, and the constructor keeps each
 * given reference unchanged.
 */
package media;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.List;

import store.MediaStore;
import utils.LinkValidator;

public final class MediaRepository {
    public final MediaSource source;
    public final MediaStore store;
    public final ContentResolver resolver;
    public final List items;

    static {
        new LinkValidator(18);
    }

    public MediaRepository(ArrayList mediaFile, MediaSource mediaSource, MediaStore store, ContentResolver contentResolver) {
        this.source = mediaSource;
        this.store = store;
        this.resolver = contentResolver;
        // The caller's list itself is stored, so later changes to it are seen here.
        this.items = mediaFile;
    }
}
