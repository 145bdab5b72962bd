/*
 * Writes a download entity as a new row. createQuery gives an INSERT with twelve placeholders, and
 * bind fills them from the entity's getters in column order.
 */
package roomdb;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldefen.videodownloader.helper.database.DownloadEntity;

public final class DownloadEntityInsertionAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // A ClassCastException is thrown here if obj is not a DownloadEntity.
        DownloadEntity entity = (DownloadEntity) obj;
        // Through nullif(?, 0), an id of 0 becomes NULL and AUTOINCREMENT assigns a fresh one. An
        // id of 7 is inserted as 7, and the insert aborts if 7 already exists.
        statement.bindLong(1, entity.getDownloadId());
        // A null string becomes SQL NULL, which the NOT NULL column rejects, aborting the insert.
        if (entity.getDestFilePath() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getDestFilePath());
        }
        if (entity.getUrl() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getUrl());
        }
        if (entity.getVideoTitle() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.getVideoTitle());
        }
        if (entity.getThumbUrl() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getThumbUrl());
        }
        statement.bindLong(6, entity.getDownloadedSize());
        statement.bindLong(7, entity.getCurrentSpeed());
        statement.bindLong(8, entity.getTotalFileSize());
        if (entity.getDownloadingStatus() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.getDownloadingStatus());
        }
        statement.bindLong(10, entity.getDownloadStatusIcon());
        statement.bindLong(11, entity.getCreatedTime());
        // The boolean is stored as 1 or 0.
        statement.bindLong(12, entity.getDownloadCompleted() ? 1 : 0);
    }

    public DownloadEntityInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // The placeholder order must match bind. With OR ABORT, a duplicate key or a NULL in a NOT
        // NULL column undoes only this statement.
        return "INSERT OR ABORT INTO `DownloadEntity` (`downloadId`,`destFilePath`,`url`,`videoTitle`,`thumbUrl`,`downloadedSize`,`currentSpeed`,`totalFileSize`,`downloadingStatus`,`downloadStatusIcon`,`createdTime`,`downloadCompleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }
}
