/*
 * Creates, drops, opens and checks a single-table download schema for Room's open helper.
 * createAllTables builds the table and the master row. dropAllTables and onCreate pass their
 * events to each registered callback. onOpen stores the connection and starts invalidation
 * tracking before its callbacks run. onValidateSchema rebuilds the expected column map by hand,
 * compares it with what TableInfo.read finds on disk, and returns both descriptions when they
 * differ.
 */
package roomdb;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zaldefen.videodownloader.helper.database.ApplicationDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class DownloadDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * The database object whose callback list the hooks read and whose connection onOpen sets.
     */
    public final ApplicationDatabase_Impl database;

    public DownloadDatabaseOpenHelperDelegate(ApplicationDatabase_Impl database) {
        // Schema version 1; Room compares it with the version stored in the file to decide whether
        // migrations must run.
        super(1);
        this.database = database;
    }

    public final void createAllTables(SupportSQLiteDatabase db) {
        // Every column type and NOT NULL flag here must match the column map in onValidateSchema,
        // or validation fails on the next open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEntity` (`downloadId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `destFilePath` TEXT NOT NULL, `url` TEXT NOT NULL, `videoTitle` TEXT NOT NULL, `thumbUrl` TEXT NOT NULL, `downloadedSize` INTEGER NOT NULL, `currentSpeed` INTEGER NOT NULL, `totalFileSize` INTEGER NOT NULL, `downloadingStatus` TEXT NOT NULL, `downloadStatusIcon` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `downloadCompleted` INTEGER NOT NULL)");
        // IF NOT EXISTS and INSERT OR REPLACE make rerunning these steps harmless; the single row
        // with id 42 keeps the identity hash Room checks later.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '955538d7a3489eab12e7a5953985107b')");
    }

    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `DownloadEntity`");
        // A null callback list means none were registered, so nothing is notified; otherwise each
        // callback hears of the destructive migration in list order.
        if (ApplicationDatabase_Impl.getCallbacks1(this.database) != null) {
            int size = ApplicationDatabase_Impl.getCallbacks2(this.database).size();
            for (int i = 0; i < size; i++) {
                RoomDatabase.Callback callback = (RoomDatabase.Callback) ApplicationDatabase_Impl.getCallbacks4(this.database).get(i);
                callback.onDestructiveMigration(db);
            }
        }
    }

    public final void onCreate(SupportSQLiteDatabase db) {
        // Same null check and in-order loop as dropAllTables, passing the creation event instead.
        if (ApplicationDatabase_Impl.getCallbacks5(this.database) != null) {
            int size = ApplicationDatabase_Impl.getCallbacks6(this.database).size();
            for (int i = 0; i < size; i++) {
                RoomDatabase.Callback callback = (RoomDatabase.Callback) ApplicationDatabase_Impl.getCallbacks7(this.database).get(i);
                callback.onCreate(db);
            }
        }
    }

    public final void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored and invalidation tracking started before any callback runs, so
        // a callback that queries in onOpen finds the database ready.
        ApplicationDatabase_Impl.setDatabase(this.database, db);
        this.database.internalInitInvalidationTracker(db);
        if (ApplicationDatabase_Impl.getCallbacks8(this.database) != null) {
            int size = ApplicationDatabase_Impl.getCallbacks9(this.database).size();
            for (int i = 0; i < size; i++) {
                RoomDatabase.Callback callback = (RoomDatabase.Callback) ApplicationDatabase_Impl.getCallbacks3(this.database).get(i);
                callback.onOpen(db);
            }
        }
    }

    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Room's full-text-search sync triggers are removed before migrations run.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * No work is needed after a migration.
     */
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each column gives its name, its type, that it is not null, its primary-key position (1
        // only for downloadId, 0 for the rest), no default value, and 1 as the last flag. The
        // capacity of 12 equals the column count.
        HashMap columns = new HashMap(12);
        columns.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1, null, 1));
        columns.put("destFilePath", new TableInfo.Column("destFilePath", "TEXT", true, 0, null, 1));
        columns.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        columns.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", true, 0, null, 1));
        columns.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", true, 0, null, 1));
        columns.put("downloadedSize", new TableInfo.Column("downloadedSize", "INTEGER", true, 0, null, 1));
        columns.put("currentSpeed", new TableInfo.Column("currentSpeed", "INTEGER", true, 0, null, 1));
        columns.put("totalFileSize", new TableInfo.Column("totalFileSize", "INTEGER", true, 0, null, 1));
        columns.put("downloadingStatus", new TableInfo.Column("downloadingStatus", "TEXT", true, 0, null, 1));
        columns.put("downloadStatusIcon", new TableInfo.Column("downloadStatusIcon", "INTEGER", true, 0, null, 1));
        columns.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, 1));
        columns.put("downloadCompleted", new TableInfo.Column("downloadCompleted", "INTEGER", true, 0, null, 1));
        // The expected table lists no foreign keys and no indices, so these sets are part of the
        // comparison as well.
        TableInfo expected = new TableInfo("DownloadEntity", columns, new HashSet(0), new HashSet(0));
        TableInfo actual = TableInfo.read(db, "DownloadEntity");
        // On a mismatch the result is false, and its message carries both the expected and the
        // found table descriptions for diagnosis.
        if (!expected.equals(actual)) {
            return new RoomOpenHelper.ValidationResult(false, "DownloadEntity(com.zaldefen.videodownloader.helper.database.DownloadEntity).\n Expected:\n" + expected + "\n Found:\n" + actual);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
