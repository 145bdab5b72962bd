/*
 * Room entity for one download. It records the destination path, source and thumbnail links,
 * title, byte progress, speed, total size, status and status icon, creation time and completion
 * flag. The download manager inserts it as queued, updates its sizes and speed while bytes arrive,
 * and marks it paused or completed. Room reads and writes the private fields through the getters
 * and setters, and the all-field constructor builds a row.
 */
package com.zaldefen.videodownloader.helper.database;

import androidx.annotation.Keep;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the DownloadEntity table. createdTime is in seconds; downloadingStatus is
 * "queued", "downloading", "pause" or "completed".
 */
@Keep
@Entity
public final class DownloadEntity {
    /**
     * With autoGenerate, inserting a row whose id is 0 lets Room assign the next id. The manager
     * inserts with 0 and then stores the id it reads back.
     */
    @PrimaryKey(autoGenerate = true)
    private int downloadId;
    private String destFilePath;
    private String url;
    private String videoTitle;
    private String thumbUrl;
    /**
     * Bytes in the destination file so far. On resume it restarts from the partial file's length
     * rather than from a saved count.
     */
    private long downloadedSize;
    /**
     * Bytes per second over about the last second of reading. It is set to 0 when the download
     * pauses or completes.
     */
    private long currentSpeed;
    /**
     * Expected size in bytes, where 0 or less means unknown. The manager keeps the first positive
     * value it learns and otherwise fills in the final file length.
     */
    private long totalFileSize;
    private String downloadingStatus;
    /**
     * An Android drawable resource id, stored as a plain int.
     */
    private int downloadStatusIcon;
    private int createdTime;
    /**
     * Set to true only together with the completed status.
     */
    private boolean downloadCompleted;

    public DownloadEntity(int downloadId, String destFilePath, String url, String videoTitle, String thumbUrl, long downloadedSize, long currentSpeed, long totalFileSize, String downloadingStatus, int downloadStatusIcon, int createdTime, boolean downloadCompleted) {
        this.downloadId = downloadId;
        this.destFilePath = destFilePath;
        this.url = url;
        this.videoTitle = videoTitle;
        this.thumbUrl = thumbUrl;
        this.downloadedSize = downloadedSize;
        this.currentSpeed = currentSpeed;
        this.totalFileSize = totalFileSize;
        this.downloadingStatus = downloadingStatus;
        this.downloadStatusIcon = downloadStatusIcon;
        this.createdTime = createdTime;
        this.downloadCompleted = downloadCompleted;
    }

    public int getDownloadId() { return downloadId; }
    public void setDownloadId(int downloadId) { this.downloadId = downloadId; }
    public String getDestFilePath() { return destFilePath; }
    public void setDestFilePath(String destFilePath) { this.destFilePath = destFilePath; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVideoTitle() { return videoTitle; }
    public void setVideoTitle(String videoTitle) { this.videoTitle = videoTitle; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public long getDownloadedSize() { return downloadedSize; }
    public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
    public long getCurrentSpeed() { return currentSpeed; }
    public void setCurrentSpeed(long currentSpeed) { this.currentSpeed = currentSpeed; }
    public long getTotalFileSize() { return totalFileSize; }
    public void setTotalFileSize(long totalFileSize) { this.totalFileSize = totalFileSize; }
    public String getDownloadingStatus() { return downloadingStatus; }
    public void setDownloadingStatus(String downloadingStatus) { this.downloadingStatus = downloadingStatus; }
    public int getDownloadStatusIcon() { return downloadStatusIcon; }
    public void setDownloadStatusIcon(int downloadStatusIcon) { this.downloadStatusIcon = downloadStatusIcon; }
    public int getCreatedTime() { return createdTime; }
    public void setCreatedTime(int createdTime) { this.createdTime = createdTime; }
    public boolean getDownloadCompleted() { return downloadCompleted; }
    public void setDownloadCompleted(boolean downloadCompleted) { this.downloadCompleted = downloadCompleted; }
}
