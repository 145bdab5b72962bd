/*
 * Builds the Room database lazily on the first call and hands every later caller the same instance
 * that is stored in the static field.
 */
package database;

import android.content.Context;

import androidx.room.Room;

import com.zaldefen.videodownloader.helper.database.ApplicationDatabase;

/**
 * Opens the one shared ApplicationDatabase, kept in ApplicationDatabase.appDatabase.
 */
public final class ApplicationDatabaseCompanion {

    /**
     * Synchronized on the class so that two threads arriving together cannot both see null and
     * build two databases.
     */
    public static synchronized ApplicationDatabase getInstance(Context context) {
        if (ApplicationDatabase.appDatabase == null) {
            // The application context keeps the database from holding on to the caller's activity.
            ApplicationDatabase.appDatabase = Room.databaseBuilder(context.getApplicationContext(), ApplicationDatabase.class, ApplicationDatabase.DBNAME).build();
        }
        return ApplicationDatabase.appDatabase;
    }
}
