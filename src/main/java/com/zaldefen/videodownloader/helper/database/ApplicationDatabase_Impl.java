/*
 * Supplies the Room plumbing for ApplicationDatabase. It creates the DAO on demand, registers
 * DownloadEntity with the invalidation tracker, wipes the table in clearAllTables, and builds the
 * SQLite open helper around a delegate in another package. The static accessors let that delegate
 * read the callback list and set the opened database, fields it cannot reach directly.
 */
package com.zaldefen.videodownloader.helper.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;

import dao.AppDaoImpl;

import roomdb.DownloadDatabaseOpenHelperDelegate;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationDatabase_Impl extends ApplicationDatabase {

    // Volatile, so a thread taking the unlocked fast path in appDao sees a fully constructed DAO
    // and not a partly published one.
    public volatile AppDaoImpl _appDaoImpl;

    // Lazily creates the DAO with double-checked locking
    @Override
    public AppDao appDao() {
        AppDaoImpl appDaoImpl;
        if (this._appDaoImpl != null) {
            return this._appDaoImpl;
        }
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a DAO.
        synchronized (this) {
            if (this._appDaoImpl == null) {
                this._appDaoImpl = new AppDaoImpl(this);
            }
            appDaoImpl = this._appDaoImpl;
        }
        return appDaoImpl;
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // No auto-migrations or specs exist, which fits a database still at version 1.
        return new HashSet();
    }

    @Override
    public List getAutoMigrations(Map map) {
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        map.put(AppDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Tracking the DownloadEntity table is what lets the DAO's LiveData queries re-run after
        // writes to it.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "DownloadEntity");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete and VACUUM below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `DownloadEntity`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if the delete fails. It ends the transaction first, then forces a full WAL
            // checkpoint so the deletions reach the main database file.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // RoomOpenHelper checks the two hash strings against the ones stored in the database file,
        // to detect a schema that changed without a migration.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new DownloadDatabaseOpenHelperDelegate(this), "955538d7a3489eab12e7a5953985107b", "94557cc3a71e991dacc9c75644d87df8");
        Context context = databaseConfiguration.context;
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    // Accessors for the open-helper delegate, which lives in another package.
    public static List getCallbacks1(ApplicationDatabase_Impl db) { return db.mCallbacks; }
    public static List getCallbacks2(ApplicationDatabase_Impl db) { return db.mCallbacks; }
    public static List getCallbacks3(ApplicationDatabase_Impl db) { return db.mCallbacks; }
    public static List getCallbacks4(ApplicationDatabase_Impl db) { return db.mCallbacks; }
    public static List getCallbacks5(ApplicationDatabase_Impl db) { return db.mCallbacks; }
    public static List getCallbacks6(ApplicationDatabase_Impl db) { return db.mCallbacks; }
    public static List getCallbacks7(ApplicationDatabase_Impl db) { return db.mCallbacks; }
    public static List getCallbacks8(ApplicationDatabase_Impl db) { return db.mCallbacks; }
    public static List getCallbacks9(ApplicationDatabase_Impl db) { return db.mCallbacks; }

    public static void setDatabase(ApplicationDatabase_Impl db, SupportSQLiteDatabase sqLiteDatabase) {
        db.mDatabase = sqLiteDatabase;
    }

    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }
}
