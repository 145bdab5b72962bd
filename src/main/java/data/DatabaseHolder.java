package data;

import androidx.room.RoomDatabase;

/**
 * The database field of the DAO implementation, shared with the list queries that read through it.
 */
public abstract class DatabaseHolder {
    public final RoomDatabase roomDatabase;

    public DatabaseHolder(RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
    }
}
