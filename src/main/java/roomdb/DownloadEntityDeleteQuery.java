/*
 * Supplies one of two fixed DELETE statements on the download table to Room's reusable shared
 * statement, chosen by the variant set at construction.
 */
package roomdb;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DownloadEntityDeleteQuery extends SharedSQLiteStatement {
    // 0 deletes a single row by id, any other value deletes all rows
    public final int variant;

    public DownloadEntityDeleteQuery(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    public final String createQuery() {
        switch (this.variant) {
            case 0:
                // The caller binds the row id to the single placeholder at index 1; the other
                // statement takes no arguments.
                return "DELETE FROM DownloadEntity WHERE downloadId==?";
            default:
                return "DELETE FROM DownloadEntity";
        }
    }
}
