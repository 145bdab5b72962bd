/*
 * Declares the Room database for DownloadEntity at schema version 1 and exposes its DAO.
 * getDatabase hands construction to the companion's getInstance, so callers go through that one
 * path instead of building the database themselves.
 */
package com.zaldefen.videodownloader.helper.database;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.room.Database;
import androidx.room.RoomDatabase;

import database.ApplicationDatabaseCompanion;

@Keep
@Database(entities = {DownloadEntity.class}, version = 1)
public abstract class ApplicationDatabase extends RoomDatabase {

    public static final ApplicationDatabaseCompanion Companion = new ApplicationDatabaseCompanion();

    public static final String DBNAME = "DownloadsDatabase.db";
    public static final String TAG;

    public static ApplicationDatabase appDatabase;

    static {
        TAG = "ApplicationDatabase";
    }

    public abstract AppDao appDao();

    public static ApplicationDatabase getDatabase(Context context) {
        return ApplicationDatabaseCompanion.getInstance(context);
    }
}
