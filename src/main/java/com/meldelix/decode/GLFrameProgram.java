/*
 * Draws one video frame held as three planes with OpenGL ES 2.0. buildProgram compiles the shaders
 * and looks up their handles, buildTextures uploads each frame's Y, U and V planes, and drawFrame
 * binds them to units 0 to 2 and draws the quad as a four-vertex triangle strip. All calls must
 * run on the thread that owns the GL context, with buildProgram before the first drawFrame.
 */
package com.meldelix.decode;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL program that draws one YUV420 frame: three luminance textures (Y, U, V) turned into RGB
 * in the fragment shader, on a quad whose corners createBuffers sets.
 */
public class GLFrameProgram {

    /**
     * Corners in strip order: bottom-left, bottom-right, top-left, top-right, covering the whole
     * viewport.
     */
    public static final float[] squareVertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /**
     * Texture coordinates for the same corners with t flipped: the bottom screen corners get t =
     * 1, so the first row of the uploaded plane, at t = 0, is drawn at the top.
     */
    private static final float[] coordVertices = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private static final String VERTEX_SHADER = "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = vPosition;\n"
            + "  tc = a_texCoord;\n"
            + "}\n";
    /**
     * Luminance textures return the byte in the red channel scaled to 0..1; U and V are shifted by
     * 0.5 so they centre on zero before the RGB mix.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = texture2D(tex_y, tc).r;\n"
            + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    private final int mWinPosition;
    private int program = -1;
    private int positionHandle, coordHandle, yHandle, uHandle, vHandle;
    private int[] textures;
    /**
     * Starting at -1 makes the first frame always count as a size change.
     */
    private int videoWidth = -1, videoHeight = -1;
    private FloatBuffer vertexBuffer, coordBuffer;
    private boolean isProgBuilt = false;

    public GLFrameProgram(int position) {
        mWinPosition = position;
        createBuffers(squareVertices);
    }

    public boolean isProgramBuilt() {
        return isProgBuilt;
    }

    public void buildProgram() {
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        yHandle = GLES20.glGetUniformLocation(program, "tex_y");
        uHandle = GLES20.glGetUniformLocation(program, "tex_u");
        vHandle = GLES20.glGetUniformLocation(program, "tex_v");
        isProgBuilt = true;
    }

    /** Uploads the three planes; the textures are (re)made when the frame size changes. */
    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        // New textures are made only on the first frame or a size change; otherwise the same three
        // textures are overwritten each frame.
        boolean resized = width != videoWidth || height != videoHeight;
        if (textures == null || resized) {
            if (textures != null) {
                GLES20.glDeleteTextures(3, textures, 0);
            }
            textures = new int[3];
            GLES20.glGenTextures(3, textures, 0);
            videoWidth = width;
            videoHeight = height;
        }
        upload(textures[0], y, width, height);
        // Chroma planes are half size each way: a 640x480 frame uploads Y as 640x480 and U and V
        // as 320x240.
        upload(textures[1], u, width / 2, height / 2);
        upload(textures[2], v, width / 2, height / 2);
    }

    private void upload(int texture, ByteBuffer plane, int w, int h) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        // Filter and clamp settings are stored per texture, so they are set on each texture while
        // it is bound.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void drawFrame() {
        // Nothing to draw until buildTextures has run once.
        if (textures == null) {
            return;
        }
        GLES20.glUseProgram(program);
        vertexBuffer.position(0);
        coordBuffer.position(0);
        // Two floats per vertex, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coordBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        int[] units = {GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2};
        int[] handles = {yHandle, uHandle, vHandle};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(units[i]);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Sampler i reads texture unit i, so the Y, U and V uniforms get 0, 1 and 2.
            GLES20.glUniform1i(handles[i], i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // glFinish blocks until the GPU has finished drawing.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
    }

    /** The quad's corners (x,y pairs, strip order); the texture covers the whole quad. */
    public void createBuffers(float[] vert) {
        vertexBuffer = floats(vert);
        // Only the vertex buffer is replaced; the texture coordinates are built once.
        if (coordBuffer == null) {
            coordBuffer = floats(coordVertices);
        }
    }

    private static FloatBuffer floats(float[] values) {
        // A direct buffer in native byte order at 4 bytes per float, as GL reads it; eight floats
        // need 32 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int prog = GLES20.glCreateProgram();
        GLES20.glAttachShader(prog, vertex);
        GLES20.glAttachShader(prog, fragment);
        GLES20.glLinkProgram(prog);
        return prog;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
