/*
 * Adds no behaviour to GLSurfaceView; its two constructors serve creation in code and XML
 * inflation, and the render mode and renderer are left to callers.
 */
package com.meldelix.decode;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface that video frames are drawn on; layouts place it by class name, and the
 * renderers (GLFrameRenderer, FisheyeRenderer) are set on it by their users.
 */
public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
        super(context);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
