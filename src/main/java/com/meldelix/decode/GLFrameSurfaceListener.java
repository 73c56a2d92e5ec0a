/*
 * Implementers get two callbacks: a start signal and an int state.
 */
package com.meldelix.decode;

/**
 * Told by a video surface when playback starts and when its play state changes.
 */
public interface GLFrameSurfaceListener {

    void onPlayStart();

    void onPlayState(int playState);
}
