/*
 * Runs a prepared Room query and turns each result row into a DownloadEntity, returned in an
 * ArrayList. Because it is a Callable, the caller chooses the thread or executor that does the
 * read. The variant picks a branch in call, finalize and queryEntities, but every branch does the
 * same work, so results never depend on it. The query object is released only in finalize, so it
 * stays with the instance across repeated calls until the instance is garbage-collected.
 */
package roomdb;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.zaldefen.videodownloader.helper.database.DownloadEntity;

import data.DatabaseHolder;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DownloadEntityListQuery implements Callable {
    /**
     * Selects a switch branch; branches 0, 1 and the default behave identically.
     */
    public final int variant;
    /**
     * Supplies the roomDatabase field that every query runs against.
     */
    public final DatabaseHolder database;
    /**
     * The query arrives with its arguments already bound; nothing here binds or changes them.
     */
    public final RoomSQLiteQuery query;

    public DownloadEntityListQuery(DatabaseHolder databaseHolder, RoomSQLiteQuery roomSQLiteQuery, int variant) {
        this.variant = variant;
        this.database = databaseHolder;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final Object call() {
        Object result;
        // Each call opens a fresh cursor, so calling again reads the rows as they stand at that
        // moment.
        switch (this.variant) {
            case 0:
                result = queryEntities();
                break;
            case 1:
                result = queryEntities();
                break;
            default:
                result = queryEntities();
                break;
        }
        return result;
    }

    @Override
    public final void finalize() {
        // finalize runs only when the garbage collector gets to this object, at no fixed time;
        // release hands the query back to Room's shared pool.
        switch (this.variant) {
            case 0:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            default:
                this.query.release();
                return;
        }
    }

    public final ArrayList queryEntities() {
        switch (this.variant) {
            case 0: {
                // The read goes through DBUtil with no copying of the cursor and no cancellation
                // signal.
                Cursor cursor = DBUtil.query(this.database.roomDatabase, this.query, false, null);
                ArrayList list;
                try {
                    // Column indexes are looked up once, before the loop, rather than for each
                    // row. A name missing from the result, as when the query selects only some
                    // columns, makes getColumnIndexOrThrow throw before any row is read.
                    int downloadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
                    int destFilePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "destFilePath");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int videoTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoTitle");
                    int thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
                    int downloadedSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedSize");
                    int currentSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentSpeed");
                    int totalFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalFileSize");
                    int downloadingStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadingStatus");
                    int downloadStatusIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatusIcon");
                    int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdTime");
                    int downloadCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadCompleted");
                    // The list is sized to the row count, so an empty result gives an empty list,
                    // never null.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The id is read as an int, the same width the entity constructor takes
                        // here.
                        int downloadId = cursor.getInt(downloadIdIndex);
                        // A NULL cell maps to null instead of reaching getString.
                        String destFilePath = cursor.isNull(destFilePathIndex) ? null : cursor.getString(destFilePathIndex);
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String videoTitle = cursor.isNull(videoTitleIndex) ? null : cursor.getString(videoTitleIndex);
                        String thumbUrl = cursor.isNull(thumbUrlIndex) ? null : cursor.getString(thumbUrlIndex);
                        // Sizes and speed are read as long, which matches how the adapters bind
                        // them.
                        long downloadedSize = cursor.getLong(downloadedSizeIndex);
                        long currentSpeed = cursor.getLong(currentSpeedIndex);
                        long totalFileSize = cursor.getLong(totalFileSizeIndex);
                        String downloadingStatus = cursor.isNull(downloadingStatusIndex) ? null : cursor.getString(downloadingStatusIndex);
                        int downloadStatusIcon = cursor.getInt(downloadStatusIconIndex);
                        // createdTime is read with getInt, though the insert and update adapters
                        // bind it through bindLong.
                        int createdTime = cursor.getInt(createdTimeIndex);
                        // Any non-zero stored value counts as completed: 1 gives true and 0 gives
                        // false.
                        boolean downloadCompleted = cursor.getInt(downloadCompletedIndex) != 0;
                        list.add(new DownloadEntity(downloadId, destFilePath, url, videoTitle, thumbUrl, downloadedSize, currentSpeed, totalFileSize, downloadingStatus, downloadStatusIcon, createdTime, downloadCompleted));
                    }
                } finally {
                    // The finally block closes the cursor even when a column lookup or a row read
                    // throws; the exception then reaches the caller with no list.
                    cursor.close();
                }
                return list;
            }
            case 1: {
                // The same row mapping as variant 0, in the same column order.
                Cursor cursor = DBUtil.query(this.database.roomDatabase, this.query, false, null);
                ArrayList list;
                try {
                    int downloadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
                    int destFilePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "destFilePath");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int videoTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoTitle");
                    int thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
                    int downloadedSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedSize");
                    int currentSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentSpeed");
                    int totalFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalFileSize");
                    int downloadingStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadingStatus");
                    int downloadStatusIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatusIcon");
                    int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdTime");
                    int downloadCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadCompleted");
                    // An empty result gives an empty list here as well.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int downloadId = cursor.getInt(downloadIdIndex);
                        String destFilePath = cursor.isNull(destFilePathIndex) ? null : cursor.getString(destFilePathIndex);
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String videoTitle = cursor.isNull(videoTitleIndex) ? null : cursor.getString(videoTitleIndex);
                        String thumbUrl = cursor.isNull(thumbUrlIndex) ? null : cursor.getString(thumbUrlIndex);
                        long downloadedSize = cursor.getLong(downloadedSizeIndex);
                        long currentSpeed = cursor.getLong(currentSpeedIndex);
                        long totalFileSize = cursor.getLong(totalFileSizeIndex);
                        String downloadingStatus = cursor.isNull(downloadingStatusIndex) ? null : cursor.getString(downloadingStatusIndex);
                        int downloadStatusIcon = cursor.getInt(downloadStatusIconIndex);
                        int createdTime = cursor.getInt(createdTimeIndex);
                        // A non-zero value gives true, as in variant 0.
                        boolean downloadCompleted = cursor.getInt(downloadCompletedIndex) != 0;
                        list.add(new DownloadEntity(downloadId, destFilePath, url, videoTitle, thumbUrl, downloadedSize, currentSpeed, totalFileSize, downloadingStatus, downloadStatusIcon, createdTime, downloadCompleted));
                    }
                } finally {
                    // The cursor is closed on both success and failure.
                    cursor.close();
                }
                return list;
            }
            default: {
                // Reached by every variant other than 0 and 1, including negative values.
                Cursor cursor = DBUtil.query(this.database.roomDatabase, this.query, false, null);
                ArrayList list;
                try {
                    int downloadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadId");
                    int destFilePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "destFilePath");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int videoTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "videoTitle");
                    int thumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbUrl");
                    int downloadedSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedSize");
                    int currentSpeedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentSpeed");
                    int totalFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalFileSize");
                    int downloadingStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadingStatus");
                    int downloadStatusIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatusIcon");
                    int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdTime");
                    int downloadCompletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadCompleted");
                    // The list is sized to the row count; zero rows give an empty list.
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int downloadId = cursor.getInt(downloadIdIndex);
                        String destFilePath = cursor.isNull(destFilePathIndex) ? null : cursor.getString(destFilePathIndex);
                        String url = cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex);
                        String videoTitle = cursor.isNull(videoTitleIndex) ? null : cursor.getString(videoTitleIndex);
                        String thumbUrl = cursor.isNull(thumbUrlIndex) ? null : cursor.getString(thumbUrlIndex);
                        long downloadedSize = cursor.getLong(downloadedSizeIndex);
                        long currentSpeed = cursor.getLong(currentSpeedIndex);
                        long totalFileSize = cursor.getLong(totalFileSizeIndex);
                        String downloadingStatus = cursor.isNull(downloadingStatusIndex) ? null : cursor.getString(downloadingStatusIndex);
                        int downloadStatusIcon = cursor.getInt(downloadStatusIconIndex);
                        int createdTime = cursor.getInt(createdTimeIndex);
                        boolean downloadCompleted = cursor.getInt(downloadCompletedIndex) != 0;
                        list.add(new DownloadEntity(downloadId, destFilePath, url, videoTitle, thumbUrl, downloadedSize, currentSpeed, totalFileSize, downloadingStatus, downloadStatusIcon, createdTime, downloadCompleted));
                    }
                } finally {
                    // Closed in finally, so a failed column lookup still releases the cursor.
                    cursor.close();
                }
                // The caller receives a new list on each call.
                return list;
            }
        }
    }
}
