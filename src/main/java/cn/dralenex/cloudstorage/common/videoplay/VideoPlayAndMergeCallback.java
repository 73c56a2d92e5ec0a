package cn.dralenex.cloudstorage.common.videoplay;

/**
 * What the native clip player and MP4 merger report, on their own threads.
 */
public interface VideoPlayAndMergeCallback {
    /**
     * A frame of the clip file url: type 0, 1, 17 or 18 a YUV picture of width x height, 6 audio
     * (PCM), 100 the end of the file. stamp is the frame's recording time (unix seconds), pos the
     * part of the file played.
     */
    void playBack(String url, byte[] data, int type, int length, int width, int height, int stamp, float pos, float cachePos);

    /**
     * index files of the merge are joined, pos their part of it (1 at the end); status 0 is an
     * error.
     */
    void mergeVideoBack(String did, float pos, int index, int status);
}
