package models;

/**
 * One row of the Completed list: the file path, its database id, duration text, file name and
 * size text.
 */
public final class FinishedDownloadItem {
    public final String videoLink;
    public final int downloadId;
    public final String info;
    public final String title;
    public final String extra;

    public FinishedDownloadItem(String videoLink, int downloadId, String info, String title, String extra) {
        this.videoLink = videoLink;
        this.downloadId = downloadId;
        this.info = info;
        this.title = title;
        this.extra = extra;
    }
}
