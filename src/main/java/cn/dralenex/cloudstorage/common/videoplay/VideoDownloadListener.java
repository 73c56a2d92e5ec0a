package cn.dralenex.cloudstorage.common.videoplay;

import java.io.File;

/**
 * The end of a clip download, on the downloader's thread.
 */
public interface VideoDownloadListener {
    /**
     * file is null when the download failed; the tags are the ones the download was asked with.
     */
    void taskEnd(String key, File file, Integer interruptIndexTag, Boolean downloadTag);
}
