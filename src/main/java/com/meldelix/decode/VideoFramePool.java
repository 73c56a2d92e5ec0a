/*
 * A producer–consumer thread: pushBytes, on any thread, appends a copy of the frame and its length
 * under the frames lock and wakes the thread. run takes frames oldest first, hands each to the
 * renderer outside the lock and then sleeps one frame interval, and exit stops the loop.
 */
package com.meldelix.decode;

import android.opengl.GLSurfaceView;

import java.util.LinkedList;

/**
 * Evens out the frames of a live stream: pushBytes queues a copy of each YUV frame with its Y-plane
 * size (width * height), and a thread hands one frame a tick (setFrameRate per second) to the
 * renderer, which asks the surface to draw.
 * The queue holds at most a second of frames; older ones are dropped when it is full.
 */
public class VideoFramePool extends Thread {

    private final GLFrameRenderer renderer;
    private final LinkedList<byte[]> frames = new LinkedList<>();
    /**
     * Kept in step with frames: every add and remove touches both lists under the frames lock.
     */
    private final LinkedList<Integer> lengths = new LinkedList<>();
    private volatile boolean running = true;
    private int frameRate = 15;

    public VideoFramePool(GLSurfaceView surface, GLFrameRenderer renderer) {
        super("VideoFramePool");
        // A daemon thread does not keep the process alive.
        setDaemon(true);
        this.renderer = renderer;
    }

    public void setFrameRate(int rate) {
        if (rate > 0) {
            frameRate = rate;
        }
    }

    public void pushBytes(byte[] data, int len) {
        if (data == null || len <= 0) {
            return;
        }
        byte[] copy = data.clone();
        synchronized (frames) {
            // At frameRate 15 the queue holds 15 frames, and the 16th push drops the oldest first.
            while (frames.size() >= frameRate) {
                frames.removeFirst();
                lengths.removeFirst();
            }
            frames.addLast(copy);
            lengths.addLast(len);
            frames.notifyAll();
        }
    }

    public int getFramePoolSize() {
        synchronized (frames) {
            return frames.size();
        }
    }

    public void clearBuffer() {
        synchronized (frames) {
            frames.clear();
            lengths.clear();
        }
    }

    public void exit() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            byte[] frame;
            int len;
            try {
                synchronized (frames) {
                    while (frames.isEmpty()) {
                        frames.wait();
                    }
                    frame = frames.removeFirst();
                    len = lengths.removeFirst();
                }
                renderer.update(frame, len);
                // At frameRate 15 this is 1000 / 15 = 66 ms per frame; setFrameRate rejects zero,
                // so the division is always defined.
                Thread.sleep(1000 / frameRate);
            } catch (InterruptedException e) {
                // exit interrupts the wait or sleep, which ends the thread here.
                return;
            }
        }
    }
}
