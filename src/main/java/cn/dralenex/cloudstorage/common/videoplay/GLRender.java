/*
 * A thin subclass that sets the GL ES version when it is built and passes each frame to the
 * renderer, first its size and then its bytes.
 */
package cn.dralenex.cloudstorage.common.videoplay;

import android.opengl.GLSurfaceView;

import com.meldelix.decode.GLFrameRenderer;

/**
 * Draws the cloud player's YUV 4:2:0 frames on its GLSurfaceView with the app's frame renderer
 * (OpenGL ES 2).
 */
public class GLRender extends GLFrameRenderer {

    public GLRender(GLSurfaceView surface) {
        super(surface);
        // 须在 setRenderer 之前
        surface.setEGLContextClientVersion(2);
    }

    public void writeSample(byte[] data, int width, int height) {
        update(width, height);
        // The second argument is the pixel count width × height; for example, 1920 × 1080 gives
        // 2073600.
        update(data, width * height);
    }
}
