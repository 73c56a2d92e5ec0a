/*
 * The first download call creates one daemon worker, which waits on this object's monitor while
 * paused or idle. download, resume and stop all call notifyAll to wake it. Task.compareTo orders
 * the queue, and mOrder gives each task a sequence number that breaks ties. Each fetch writes to a
 * .part file and renames it into place, so a half-written file is never taken for a cached clip.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.PriorityBlockingQueue;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads clips one at a time on its own thread, the highest priority first (in the order they
 * were asked for among equals), into the clip cache as uid/date/(the address's file name). A clip
 * already there is not fetched again. Each download ends with taskEnd. It starts paused: queued
 * clips wait for resume; stop drops them and ends the thread.
 */
public class VideoDownloader {
    private final PriorityBlockingQueue<Task> mTasks = new PriorityBlockingQueue<>();
    private final OkHttpClient mClient = new OkHttpClient();
    private VideoDownloadListener mListener;
    /**
     * Because this starts true, download alone only queues; nothing runs until resume.
     */
    private volatile boolean mPaused = true;
    /**
     * Once stop sets this it is never cleared: later download calls are ignored and the worker
     * exits.
     */
    private volatile boolean mStopped;
    /**
     * isDownloading reads this from other threads without the lock, hence volatile.
     */
    private volatile Task mRunning;
    private Thread mThread;
    /**
     * This is only changed under the monitor in download. It grows by one per task, which keeps
     * tasks of equal priority first in, first out.
     */
    private long mOrder;

    public void setVideoDownloadListener(VideoDownloadListener listener) {
        mListener = listener;
    }

    public synchronized void download(String uid, String date, String key, String videoUrl, int priority,
                                      Integer interruptIndexTag, Boolean downloadTag) {
        if (mStopped) {
            return;
        }
        mTasks.add(new Task(uid, date, key, videoUrl, priority, mOrder++, interruptIndexTag, downloadTag));
        // Only one worker is ever created. mThread is never cleared, and after stop the download
        // call returns early, so no new worker starts.
        if (mThread == null) {
            mThread = new Thread(this::work, "VideoDownloader");
            // A daemon thread does not keep the process alive while a download is pending.
            mThread.setDaemon(true);
            mThread.start();
        }
        notifyAll();
    }

    public synchronized void pause() {
        // Pausing does not interrupt a running fetch; it only stops the worker from taking the
        // next task.
        mPaused = true;
    }

    public synchronized void resume() {
        mPaused = false;
        notifyAll();
    }

    public synchronized void stop() {
        mStopped = true;
        // A fetch already running still completes, but its taskEnd is suppressed because mStopped
        // is checked before the listener is called.
        mTasks.clear();
        notifyAll();
    }

    /**
     * Not paused, with a clip downloading or waiting.
     */
    public boolean isDownloading() {
        return !mPaused && (mRunning != null || !mTasks.isEmpty());
    }

    private void work() {
        while (true) {
            Task task;
            synchronized (this) {
                // The condition is checked again after every wake-up, which covers spurious
                // wake-ups and notifyAll calls made for other changes.
                while (!mStopped && (mPaused || mTasks.isEmpty())) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (mStopped) {
                    return;
                }
                // The task is polled under the same lock as the wait check, and stop is
                // synchronized, so the queue cannot be cleared between the check and the poll.
                task = mTasks.poll();
                mRunning = task;
            }
            // The network work runs outside the lock, so download, pause and stop never block on a
            // fetch.
            File file = fetch(task);
            mRunning = null;
            if (mListener != null && !mStopped) {
                // taskEnd is called on this worker thread, with file null on failure and the tags
                // passed back unchanged.
                mListener.taskEnd(task.key, file, task.interruptIndexTag, task.downloadTag);
            }
        }
    }

    /**
     * The clip's file, or null when it can't be had (no address, an HTTP error, no connection).
     */
    private File fetch(Task task) {
        File part = null;
        try {
            File file = new File(VideoDownloadUtil.cacheDir(),
                    task.uid + "/" + task.date + "/" + Uri.parse(task.url).getLastPathSegment());
            if (VideoDownloadUtil.fileExists(file)) {
                return file;
            }
            file.getParentFile().mkdirs();
            part = new File(file.getPath() + ".part");
            // try-with-resources closes the response on every path, including the early return on
            // an HTTP error.
            try (Response response = mClient.newCall(new Request.Builder().url(task.url).build()).execute()) {
                if (!response.isSuccessful()) {
                    return null;
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // The clip appears under its final name only after the whole body has been written.
            return part.renameTo(file) ? file : null;
        } catch (IOException | RuntimeException e) {
            // The partial file is removed, so a broken transfer leaves no leftover .part. The
            // .part is created only once the stream opens.
            if (part != null) {
                part.delete();
            }
            return null;
        }
    }

    private static class Task implements Comparable<Task> {
        final String uid, date, key, url;
        final int priority;
        final long order;
        final Integer interruptIndexTag;
        final Boolean downloadTag;

        Task(String uid, String date, String key, String url, int priority, long order,
             Integer interruptIndexTag, Boolean downloadTag) {
            this.uid = uid;
            this.date = date;
            this.key = key;
            this.url = url;
            this.priority = priority;
            this.order = order;
            this.interruptIndexTag = interruptIndexTag;
            this.downloadTag = downloadTag;
        }

        @Override
        public int compareTo(Task another) {
            if (priority != another.priority) {
                // Higher priority sorts first. For example, priority 5 against 2 gives 2 - 5 = -3,
                // so the task with 5 leaves the queue first.
                return another.priority - priority;
            }
            // Equal priorities keep the order the tasks were asked for, through their sequence
            // numbers.
            return Long.compare(order, another.order);
        }
    }
}
