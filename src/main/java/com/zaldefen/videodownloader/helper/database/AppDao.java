/*
 * Declares the Room queries on the DownloadEntity table, splitting rows by the downloadCompleted
 * flag into finished (1) and pending (0). The LiveData methods re-emit whenever the table changes,
 * while the plain-list and single-row methods run on the calling thread.
 */
package com.zaldefen.videodownloader.helper.database;

import androidx.annotation.Keep;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Keep
@Dao
public interface AppDao {

    @Delete
    void deletePendingDownload(DownloadEntity downloadEntity);

    /**
     * Returns the SQLite rowid of the new row, which getDownloadID can turn into the stored
     * downloadId.
     */
    @Insert
    long insertNewDownload(DownloadEntity downloadEntity);

    /**
     * Both update methods match rows by primary key and return how many rows changed, so 0 means
     * no row matched.
     */
    @Update
    int updateDownload(DownloadEntity downloadEntity);

    @Update
    int updateMultipleDownloads(List<DownloadEntity> list);

    @Query("DELETE FROM DownloadEntity WHERE downloadId==:id")
    void deletePendingDownload(int id);

    @Query("DELETE FROM DownloadEntity")
    void emptyDatabase();

    @Query("SELECT downloadId FROM DownloadEntity WHERE rowid = :rowId")
    int getDownloadID(int rowId);

    @Query("SELECT * FROM DownloadEntity")
    LiveData<List<DownloadEntity>> getDownloadsList();

    @Query("SELECT * FROM DownloadEntity where downloadCompleted==1")
    LiveData<List<DownloadEntity>> getFinishedDownloadsList();

    @Query("SELECT * FROM DownloadEntity where downloadCompleted==1")
    List<DownloadEntity> getFinishedDownloadsListData();

    @Query("SELECT * FROM DownloadEntity where downloadCompleted==0")
    List<DownloadEntity> getPendingDownloads();

    @Query("SELECT * FROM DownloadEntity where downloadCompleted==0")
    LiveData<List<DownloadEntity>> getPendingDownloadsList();

    /**
     * Returns null when no row has that downloadId.
     */
    @Query("SELECT * FROM DownloadEntity WHERE downloadId=:id ")
    DownloadEntity getRecordByID(int id);
}
