package cn.dralenex.cloudstorage.common.videoplay;

/**
 * What the clip-group player tells its screen, on the main thread. Times are in seconds.
 */
public interface VideoPlayListener {
    /**
     * The group can be played, or not (ready false, with the reason).
     */
    void playReady(boolean ready, Throwable e);

    /**
     * The group's last clip has ended.
     */
    void playFinished();

    /**
     * Shown while the clip that is to play next is still downloading.
     */
    void showLoading(boolean show);

    /**
     * currentTime is the time played since the group's start of its totalTime; actualTime is the
     * recording's own time (unix seconds).
     */
    void updateVideoTimeInfo(int totalTime, int currentTime, int actualTime);

    /**
     * Saving clips as one MP4: count of total clips downloaded (download true) or merged (download
     * false); stopped when it failed or ended, saved when the MP4 is complete.
     */
    void updateDownload(boolean download, boolean stopped, boolean saved, int count, int total);
}
