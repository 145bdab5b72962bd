/*
 * Gives the UI access to the downloads table through the DAO of the shared database instance. The
 * LiveData getters feed observers that update as rows change. deleteDownload,
 * getFinishedDownloadsFiles, getRecordByID and updateDownload query on the calling thread. The
 * query methods first check that a DAO is set, which only setAppDao(null) can undo after
 * construction.
 */
package com.zaldefen.videodownloader.helper.database;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import database.ApplicationDatabaseCompanion;

import java.util.List;
import java.util.Objects;

@Keep
public final class DbViewModel extends AndroidViewModel {

    private AppDao appDao;

    public DbViewModel(Application application) {
        super(application);
        this.appDao = ApplicationDatabaseCompanion.getInstance(application).appDao();
    }

    public final void deleteDownload(int downloadId) {
        AppDao appDao = this.appDao;
        if (appDao != null) {
            appDao.deletePendingDownload(downloadId);
        }
    }

    public final AppDao getAppDao() {
        return this.appDao;
    }

    public final LiveData<List<DownloadEntity>> getDownloads() {
        LiveData<List<DownloadEntity>> downloadsList;
        AppDao appDao = this.appDao;
        if (appDao != null) {
            downloadsList = appDao.getDownloadsList();
        } else {
            downloadsList = null;
        }
        // A missing DAO surfaces here as a NullPointerException rather than a null return, and the
        // other LiveData getters do the same.
        Objects.requireNonNull(downloadsList);
        return downloadsList;
    }

    public final LiveData<List<DownloadEntity>> getFinishedDownloads() {
        LiveData<List<DownloadEntity>> finishedDownloadsList;
        AppDao appDao = this.appDao;
        if (appDao != null) {
            finishedDownloadsList = appDao.getFinishedDownloadsList();
        } else {
            finishedDownloadsList = null;
        }
        Objects.requireNonNull(finishedDownloadsList);
        return finishedDownloadsList;
    }

    /**
     * Returns a plain list read once, so Room rejects the call on the main thread unless the
     * database allows main-thread queries.
     */
    public final List<DownloadEntity> getFinishedDownloadsFiles() {
        List<DownloadEntity> finishedDownloadsListData;
        AppDao appDao = this.appDao;
        if (appDao != null) {
            finishedDownloadsListData = appDao.getFinishedDownloadsListData();
        } else {
            finishedDownloadsListData = null;
        }
        Objects.requireNonNull(finishedDownloadsListData);
        return finishedDownloadsListData;
    }

    public final LiveData<List<DownloadEntity>> getPendingDownloads() {
        LiveData<List<DownloadEntity>> pendingDownloadsList;
        AppDao appDao = this.appDao;
        if (appDao != null) {
            pendingDownloadsList = appDao.getPendingDownloadsList();
        } else {
            pendingDownloadsList = null;
        }
        Objects.requireNonNull(pendingDownloadsList);
        return pendingDownloadsList;
    }

    /**
     * Null means either no DAO or no row with that downloadId.
     */
    public final DownloadEntity getRecordByID(int downloadId) {
        AppDao appDao = this.appDao;
        if (appDao != null) {
            return appDao.getRecordByID(downloadId);
        }
        return null;
    }

    public final void setAppDao(AppDao appDao) {
        this.appDao = appDao;
    }

    /**
     * Boxed so that null can mean no DAO. Otherwise it is the changed-row count, for example 1
     * when the entity's key matched a stored row and 0 when it did not.
     */
    public final Integer updateDownload(DownloadEntity downloadEntity) {
        AppDao appDao = this.appDao;
        if (appDao != null) {
            return Integer.valueOf(appDao.updateDownload(downloadEntity));
        }
        return null;
    }
}
