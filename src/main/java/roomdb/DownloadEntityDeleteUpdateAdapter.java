/*
 * Binds a download entity to a delete-by-id or a full-row update statement, chosen by the variant
 * given at construction. createQuery supplies the SQL, and bindEntity fills its placeholders in
 * the same order. bind only casts and delegates, and both of its branches do the same thing.
 * Because the update uses OR ABORT, a constraint failure stops only that statement.
 */
package roomdb;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldefen.videodownloader.helper.database.DownloadEntity;

public final class DownloadEntityDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    // 0 deletes by id, any other value updates the whole row
    public final int variant;

    public DownloadEntityDeleteUpdateAdapter(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.variant) {
            case 0:
                // A ClassCastException is thrown here if obj is not a DownloadEntity.
                bindEntity(statement, (DownloadEntity) obj);
                return;
            default:
                bindEntity(statement, (DownloadEntity) obj);
                return;
        }
    }

    public final void bindEntity(SupportSQLiteStatement statement, DownloadEntity downloadEntity) {
        switch (this.variant) {
            case 0:
                // The delete statement has only one placeholder, the id.
                statement.bindLong(1, downloadEntity.getDownloadId());
                return;
            default:
                statement.bindLong(1, downloadEntity.getDownloadId());
                // A null string is bound as SQL NULL; since every text column is NOT NULL, the
                // update then aborts.
                if (downloadEntity.getDestFilePath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, downloadEntity.getDestFilePath());
                }
                if (downloadEntity.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, downloadEntity.getUrl());
                }
                if (downloadEntity.getVideoTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, downloadEntity.getVideoTitle());
                }
                if (downloadEntity.getThumbUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, downloadEntity.getThumbUrl());
                }
                // Indexes 6 to 12 follow the SET order in createQuery, so reordering one without
                // the other writes values into the wrong columns.
                statement.bindLong(6, downloadEntity.getDownloadedSize());
                statement.bindLong(7, downloadEntity.getCurrentSpeed());
                statement.bindLong(8, downloadEntity.getTotalFileSize());
                if (downloadEntity.getDownloadingStatus() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, downloadEntity.getDownloadingStatus());
                }
                statement.bindLong(10, downloadEntity.getDownloadStatusIcon());
                statement.bindLong(11, downloadEntity.getCreatedTime());
                // The boolean is stored as 1 or 0 in its INTEGER column.
                statement.bindLong(12, downloadEntity.getDownloadCompleted() ? 1 : 0);
                // id again for the WHERE clause
                statement.bindLong(13, downloadEntity.getDownloadId());
                return;
        }
    }

    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "DELETE FROM `DownloadEntity` WHERE `downloadId` = ?";
            default:
                // downloadId is set to the same value the WHERE clause matches, so the key of the
                // row is kept.
                return "UPDATE OR ABORT `DownloadEntity` SET `downloadId` = ?,`destFilePath` = ?,`url` = ?,`videoTitle` = ?,`thumbUrl` = ?,`downloadedSize` = ?,`currentSpeed` = ?,`totalFileSize` = ?,`downloadingStatus` = ?,`downloadStatusIcon` = ?,`createdTime` = ?,`downloadCompleted` = ? WHERE `downloadId` = ?";
        }
    }
}
