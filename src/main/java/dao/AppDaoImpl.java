/*
 * Implements the download table's data access on Room, using the roomDatabase handle inherited
 * from DatabaseHolder. The constructor builds the statement helpers once; entity writes go through
 * the adapters, and the id and bulk deletes go through pooled statements via runDelete. Reads take
 * three shapes: a single downloadId through a cursor, LiveData lists kept current by the
 * invalidation tracker, and one-shot lists from DownloadEntityListQuery.queryEntities.
 */
package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldefen.videodownloader.helper.database.AppDao;
import com.zaldefen.videodownloader.helper.database.DownloadEntity;

import data.DatabaseHolder;

import java.util.List;

import roomdb.DownloadEntityDeleteQuery;
import roomdb.DownloadEntityDeleteUpdateAdapter;
import roomdb.DownloadEntityInsertionAdapter;
import roomdb.DownloadEntityListQuery;

/**
 * AppDao over Room. Every write runs in a transaction, because ending it is what tells the
 * invalidation tracker to refresh the LiveData lists.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AppDaoImpl extends DatabaseHolder implements AppDao {
    private final DownloadEntityInsertionAdapter insertionAdapter;
    private final DownloadEntityDeleteUpdateAdapter deletionAdapter;
    private final DownloadEntityDeleteUpdateAdapter updateAdapter;
    private final DownloadEntityDeleteQuery deleteByIdQuery;
    private final DownloadEntityDeleteQuery deleteAllQuery;

    public AppDaoImpl(RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.insertionAdapter = new DownloadEntityInsertionAdapter(roomDatabase);
        // One adapter class serves both entity deletion and update; the int chosen here decides
        // which statement each field runs.
        this.deletionAdapter = new DownloadEntityDeleteUpdateAdapter(roomDatabase, 0);
        this.updateAdapter = new DownloadEntityDeleteUpdateAdapter(roomDatabase, 1);
        // Likewise one query class backs both the deleteByIdQuery and deleteAllQuery fields,
        // picked by 0 and 1.
        this.deleteByIdQuery = new DownloadEntityDeleteQuery(roomDatabase, 0);
        this.deleteAllQuery = new DownloadEntityDeleteQuery(roomDatabase, 1);
    }

    @Override
    public void deletePendingDownload(DownloadEntity downloadEntity) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            deletionAdapter.handle(downloadEntity);
            // Marking success before endTransaction commits; if handle throws, endTransaction
            // rolls the work back.
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public long insertNewDownload(DownloadEntity downloadEntity) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // The returned rowid can be passed to getDownloadID to read that row's downloadId.
            long rowId = insertionAdapter.insertAndReturnId(downloadEntity);
            roomDatabase.setTransactionSuccessful();
            return rowId;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public int updateDownload(DownloadEntity downloadEntity) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // rows counts the updated rows, 0 when no stored row matches the entity.
            int rows = updateAdapter.handle(downloadEntity);
            roomDatabase.setTransactionSuccessful();
            return rows;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public int updateMultipleDownloads(List<DownloadEntity> list) {
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // The whole list commits or fails together; an empty list returns 0.
            int rows = updateAdapter.handleMultiple(list);
            roomDatabase.setTransactionSuccessful();
            return rows;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public void deletePendingDownload(int id) {
        roomDatabase.assertNotSuspendingTransaction();
        // acquire hands out a shared statement that must go back through release, which runDelete
        // does.
        SupportSQLiteStatement statement = deleteByIdQuery.acquire();
        // Placeholders are 1-based, so 1 is the first question mark.
        statement.bindLong(1, id);
        runDelete(deleteByIdQuery, statement);
    }

    @Override
    public void emptyDatabase() {
        roomDatabase.assertNotSuspendingTransaction();
        runDelete(deleteAllQuery, deleteAllQuery.acquire());
    }

    // release sits in finally after endTransaction, so the statement returns to its pool even when
    // the delete throws.
    private void runDelete(DownloadEntityDeleteQuery query, SupportSQLiteStatement statement) {
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            query.release(statement);
        }
    }

    @Override
    public int getDownloadID(int rowId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT downloadId FROM DownloadEntity WHERE rowid = ?", 1);
        query.bindLong(1, rowId);
        roomDatabase.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor, and no cancellation signal is passed.
        Cursor cursor = DBUtil.query(roomDatabase, query, false, null);
        try {
            // A missing rowid returns 0; for example rowid 42 with no row gives 0,
            // indistinguishable from a stored downloadId of 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    private LiveData<List<DownloadEntity>> liveList(String sql, int variant) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        // false means the query is not run inside a transaction; while observed, any change to
        // DownloadEntity re-runs it.
        return roomDatabase.getInvalidationTracker().createLiveData(new String[]{"DownloadEntity"}, false, new DownloadEntityListQuery(this, query, variant));
    }

    // The one-shot lists leave releasing the query to DownloadEntityListQuery.finalize.
    private List<DownloadEntity> listOnce(RoomSQLiteQuery query) {
        roomDatabase.assertNotSuspendingTransaction();
        // Variant 0 here, while liveList passes 0, 1 or 2 depending on the list.
        return new DownloadEntityListQuery(this, query, 0).queryEntities();
    }

    @Override
    public LiveData<List<DownloadEntity>> getDownloadsList() {
        return liveList("SELECT * FROM DownloadEntity", 0);
    }

    @Override
    public LiveData<List<DownloadEntity>> getFinishedDownloadsList() {
        return liveList("SELECT * FROM DownloadEntity where downloadCompleted==1", 1);
    }

    @Override
    public List<DownloadEntity> getFinishedDownloadsListData() {
        return listOnce(RoomSQLiteQuery.acquire("SELECT * FROM DownloadEntity where downloadCompleted==1", 0));
    }

    @Override
    public List<DownloadEntity> getPendingDownloads() {
        return listOnce(RoomSQLiteQuery.acquire("SELECT * FROM DownloadEntity where downloadCompleted==0", 0));
    }

    @Override
    public LiveData<List<DownloadEntity>> getPendingDownloadsList() {
        return liveList("SELECT * FROM DownloadEntity where downloadCompleted==0", 2);
    }

    @Override
    public DownloadEntity getRecordByID(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DownloadEntity WHERE downloadId=? ", 1);
        query.bindLong(1, id);
        List<DownloadEntity> rows = listOnce(query);
        // Only the first matching row is returned, and no match gives null.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
