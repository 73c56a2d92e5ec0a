/*
 * Takes YUV420 frames from update() on any thread and draws them on the GL thread. Each
 * onDrawFrame first advances the running moves in step(), then uploads the three planes as
 * luminance textures. It then builds the matrix from the shared angles, scales and eye distance,
 * and draws the prebuilt triangle mesh with a shader that turns YUV into RGB. The object's lock
 * guards everything the two threads share; the setters change state and ask the surface for a
 * frame. Moves and the cruise advance one step per drawn frame and never request a frame
 * themselves.
 */
package pnv.pnv2.fisheye;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of a VR (fisheye) camera's YUV420 frames: the picture is laid on the inside of a half
 * sphere (SphereMath) and looked at from its centre. The touch code turns it with the angles,
 * zooms it with the scale, and switches between the 180° overview (get180Open() == 1, the whole
 * picture, flat) and the turned close-up (0). setAngleIng and Open180ing move there frame by
 * frame; DelayedCruise turns the view slowly once it has been left alone for a while.
 */
public class FisheyeRenderer implements GLSurfaceView.Renderer {

    /**
     * Starting scale, and the scale Open180 restores in the overview. scaleX and scaleY copy these
     * values when the object is built, so a later change here takes effect only at the next
     * overview reset.
     */
    public float scaleInitX = 0.9f;
    public float scaleInitY = 0.9f;
    /** Below this scale a pinch-out goes on shrinking towards the 180° overview. */
    public float miniScaleX = 1.2f;

    /**
     * Limits of MoveAngle in degrees. MAX_ANGLE_X is also where the cruise wraps round, from +60
     * to -60.
     */
    private static final float MAX_ANGLE_X = 60f;
    private static final float MAX_ANGLE_Y = 45f;
    /**
     * Degrees an animated turn moves per drawn frame.
     */
    private static final float ANIMATION_STEP = 2f;
    private static final long CRUISE_DELAY_MS = 3000;
    /**
     * Degrees added to angleX per drawn frame while cruising; a sweep from -60 to 60 takes 600
     * frames.
     */
    private static final float CRUISE_STEP = 0.2f;

    private final GLSurfaceView surface;
    private final int mode;

    private float scaleX = scaleInitX;
    private float scaleY = scaleInitY;
    private float angleX = 0f;
    private float angleY = 0f;
    /**
     * Offset of the eye along the viewing axis, used only in the close-up. wheelEvent keeps it
     * within ±0.5, and the overview reset sets it to 0.
     */
    private float eyeDistance = 0f;
    /**
     * Starts at 1, so the first frames show the overview.
     */
    private int open180 = 1;

    private boolean animatingX, animatingY;
    private float targetAngleX, targetAngleY;
    /**
     * Uptime at which the cruise is due; 0 means none is pending.
     */
    private long cruiseAt = 0;
    private boolean cruising = false;

    /**
     * 0 until the first update(); a change of size reallocates the three planes.
     */
    private int videoWidth, videoHeight;
    private ByteBuffer yBuffer, uBuffer, vBuffer;
    /**
     * 1 rather than 0, so the aspect ratio in computeMatrix never divides by zero before
     * onSurfaceChanged.
     */
    private int viewWidth = 1, viewHeight = 1;

    private int program = -1;
    private int[] textures;
    private int vertexCount;
    private FloatBuffer positions, uvs;
    private final float[] mvp = new float[16];

    /** mode 1 = the camera looks down from the ceiling (the only mount the callers use). */
    public FisheyeRenderer(Context context, GLSurfaceView surface, int mode) {
        this.surface = surface;
        this.mode = mode;
    }

    public synchronized float getScaleX() {
        return scaleX;
    }

    public synchronized float getScaleY() {
        return scaleY;
    }

    public synchronized void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        requestRender();
    }

    public synchronized void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        requestRender();
    }

    public synchronized float getAngleX() {
        return angleX;
    }

    public synchronized float getAngleY() {
        return angleY;
    }

    public synchronized void setAngleX(float angleX) {
        this.angleX = angleX;
        requestRender();
    }

    public synchronized void setAngleY(float angleY) {
        this.angleY = angleY;
        requestRender();
    }

    public synchronized int get180Open() {
        return open180;
    }

    public synchronized void set180Open(int open) {
        // Only stores the state: unlike Open180ing, it resets nothing and requests no frame.
        open180 = open;
    }

    /** How far (degrees) the view may be turned at the present zoom before it snaps back. */
    public synchronized float GetMaxBase() {
        // Grows in steps with the zoom: scaleX 1.2 gives 1.5 and 1.8 gives 3. Above 2 the limit
        // grows linearly, so 3.0 gives (3 - 1) * 20 = 40.
        if (scaleX <= 1.5f) {
            return 1.5f;
        }
        if (scaleX <= 2f) {
            return 3f;
        }
        return (scaleX - 1f) * 20f;
    }

    /** Turns the view to (x, y), within the limits of the sphere; stops cruising for a while. */
    public synchronized void MoveAngle(float x, float y) {
        // Clamps rather than rejects: MoveAngle(75, -50) leaves angleX at 60 and angleY at -45. A
        // setAngleIng move still running is not stopped, and it goes on from here on the next
        // frame.
        angleX = Math.max(-MAX_ANGLE_X, Math.min(MAX_ANGLE_X, x));
        angleY = Math.max(-MAX_ANGLE_Y, Math.min(MAX_ANGLE_Y, y));
        // Cancels both a running cruise and one still pending from DelayedCruise.
        cruising = false;
        cruiseAt = 0;
        requestRender();
    }

    /** The drag is over: a turn still running stops where it is. */
    public synchronized void moveAngleEnd() {
        animatingX = false;
        animatingY = false;
        requestRender();
    }

    /** Moves the X angle (if moveX) and the Y angle (if moveY) to the given ends, a step a frame. */
    public synchronized void setAngleIng(float endX, boolean moveX, float endY, boolean moveY) {
        // The ends are not clamped. Both targets are stored even for an axis that stays still, and
        // a false flag stops a move already running on that axis.
        targetAngleX = endX;
        targetAngleY = endY;
        animatingX = moveX;
        animatingY = moveY;
        requestRender();
    }

    /** A pinch of dist pixels moves the eye towards (positive) or away from the picture. */
    public synchronized void wheelEvent(float dist) {
        // 0.001 units per pixel: a pinch of 100 adds 0.1, and starting from 0.45 the value stops
        // at 0.5.
        eyeDistance = Math.max(-0.5f, Math.min(0.5f, eyeDistance + dist * 0.001f));
        requestRender();
    }

    /** Applies the present 180° state: the overview shows the whole picture, unturned. */
    public synchronized void Open180() {
        if (open180 == 1) {
            angleX = 0;
            angleY = 0;
            eyeDistance = 0;
            scaleX = scaleInitX;
            scaleY = scaleInitY;
            cruising = false;
            cruiseAt = 0;
        } else if (scaleX < 1f) {
            scaleX = 1f;
            scaleY = 1f;
        }
        requestRender();
    }

    /** Goes to the overview (1) or the close-up (0). */
    public synchronized void Open180ing(int open) {
        open180 = open;
        Open180();
    }

    /** Starts the slow turn a few seconds from now, unless the view is touched again. */
    public synchronized void DelayedCruise() {
        // Replaces any earlier deadline. If the view is still in the overview when the deadline
        // passes, it stays pending and the cruise starts on the first close-up frame, unless
        // MoveAngle or an overview reset clears it first.
        cruiseAt = SystemClock.uptimeMillis() + CRUISE_DELAY_MS;
        requestRender();
    }

    /** A YUV420 frame of w x h; len bytes of buf hold it. */
    public void update(byte[] buf, int w, int h, int len) {
        // Frames with no data or no size are dropped silently, as are frames shorter than the
        // three planes need.
        if (buf == null || w <= 0 || h <= 0) {
            return;
        }
        // I420 layout: Y, then U, then V, each chroma plane a quarter the size of Y. For 1280 x
        // 720, ySize is 921600 and uvSize is 230400, so at least 1382400 bytes are needed.
        int ySize = w * h;
        int uvSize = ySize / 4;
        if (len < ySize + 2 * uvSize || buf.length < ySize + 2 * uvSize) {
            return;
        }
        // Copying under the lock means onDrawFrame never uploads a half-written frame; in turn,
        // the caller waits while a frame is being uploaded.
        synchronized (this) {
            if (w != videoWidth || h != videoHeight) {
                videoWidth = w;
                videoHeight = h;
                yBuffer = ByteBuffer.allocate(ySize);
                uBuffer = ByteBuffer.allocate(uvSize);
                vBuffer = ByteBuffer.allocate(uvSize);
            }
            yBuffer.clear();
            yBuffer.put(buf, 0, ySize);
            uBuffer.clear();
            uBuffer.put(buf, ySize, uvSize);
            vBuffer.clear();
            vBuffer.put(buf, ySize + uvSize, uvSize);
        }
        requestRender();
    }

    /** One frame of the running moves: the turns towards their ends, and the cruise. */
    synchronized void step(long now) {
        if (animatingX) {
            angleX = approach(angleX, targetAngleX);
            // approach lands exactly on the target, so the != test ends the move on the frame it
            // arrives.
            animatingX = angleX != targetAngleX;
        }
        if (animatingY) {
            angleY = approach(angleY, targetAngleY);
            animatingY = angleY != targetAngleY;
        }
        // The cruise starts only in the close-up; in the overview the deadline is left pending.
        if (cruiseAt != 0 && now >= cruiseAt && open180 == 0) {
            cruising = true;
            cruiseAt = 0;
        }
        if (cruising) {
            angleX += CRUISE_STEP;
            // Wraps round so the cruise keeps turning one way: past 60 it jumps to -60.
            if (angleX > MAX_ANGLE_X) {
                angleX = -MAX_ANGLE_X;
            }
        }
    }

    private static float approach(float value, float target) {
        // With a step of 2: from 10 towards 15 gives 12, from 14 gives 15, and from 20 towards 15
        // gives 18.
        if (Math.abs(target - value) <= ANIMATION_STEP) {
            return target;
        }
        return value + Math.signum(target - value) * ANIMATION_STEP;
    }

    private void requestRender() {
        if (surface != null) {
            surface.requestRender();
        }
    }

    // ---------------------------------------------------------------- GL

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs again whenever the GL context is recreated, so the program, mesh and texture names
        // are all rebuilt here rather than in the constructor.
        program = createProgram();
        buildSphere();
        textures = new int[3];
        GLES20.glGenTextures(3, textures, 0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero width or height is raised to 1 to keep the aspect ratio finite.
        viewWidth = Math.max(1, width);
        viewHeight = Math.max(1, height);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Called before the lock below and takes the lock itself, so moves advance once per drawn
        // frame even before any video has arrived.
        step(SystemClock.uptimeMillis());
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (this) {
            // Until the first frame arrives, or before onSurfaceCreated, only the black clear is
            // shown.
            if (yBuffer == null || textures == null) {
                return;
            }
            // The put() calls left each position at its end, and glTexImage2D reads from the
            // current position, so the buffers are rewound first.
            yBuffer.position(0);
            uBuffer.position(0);
            vBuffer.position(0);
            upload(0, yBuffer, videoWidth, videoHeight);
            // The chroma planes are half width and half height, matching the quarter-size copies
            // made in update.
            upload(1, uBuffer, videoWidth / 2, videoHeight / 2);
            upload(2, vBuffer, videoWidth / 2, videoHeight / 2);
            // Built inside the lock, so the angles, scales and 180 state all come from the same
            // moment.
            computeMatrix();
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // Rewound for the same reason: the attribute pointers read from each buffer's current
        // position.
        positions.position(0);
        uvs.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, uvs);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVP"), 1, false, mvp, 0);
        String[] names = {"tex_y", "tex_u", "tex_v"};
        // Binds plane i to texture unit i and points sampler names[i] at that unit; these names
        // must match the shader's.
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }

    /** The overview looks at the sphere from outside, the close-up from its centre, turned. */
    private void computeMatrix() {
        float[] view = new float[16];
        float[] projection = new float[16];
        float aspect = (float) viewWidth / viewHeight;
        if (open180 == 1) {
            // Overview: the eye sits on the -y axis at 2.5 / scaleX and looks at the origin
            // through an orthographic projection, so the picture looks flat. At scaleX 0.9 the
            // view spans ±aspect/0.9 across and ±1/scaleY up and down. Mode 1 takes +z as up and
            // any other mode takes -z, which turns the picture upside down.
            Matrix.setLookAtM(view, 0, 0, -2.5f / scaleX, 0, 0, 0, 0, 0, 0, mode == 1 ? 1 : -1);
            Matrix.orthoM(projection, 0, -aspect / scaleX, aspect / scaleX, -1 / scaleY, 1 / scaleY, 0.1f, 10f);
        } else {
            // Close-up: the eye sits at (0, eyeDistance, 0) and looks along +y, pitched by angleY
            // about x and then turned by angleX about z.
            Matrix.setLookAtM(view, 0, 0, eyeDistance, 0, 0, 1, 0, 0, 0, mode == 1 ? 1 : -1);
            Matrix.rotateM(view, 0, angleY, 1, 0, 0);
            Matrix.rotateM(view, 0, angleX, 0, 0, 1);
            // The field of view narrows as the zoom grows: scaleY 1 gives 90 degrees, and 2 gives
            // 45.
            Matrix.perspectiveM(projection, 0, 90f / scaleY, aspect, 0.01f, 10f);
        }
        Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);
    }

    private void buildSphere() {
        // A 3-unit grid over 0..180 in both directions gives 60 x 60 = 3600 quads. At two
        // triangles each, that makes 21600 vertices, 64800 position floats and 43200 texture
        // floats.
        int step = 3;
        int quads = (180 / step) * (180 / step);
        vertexCount = quads * 6;
        float[] vec = new float[vertexCount * 3];
        float[] uv = new float[vertexCount * 2];
        int pos = 0;
        for (int v = 0; v < 180; v += step) {
            for (int h = 0; h < 180; h += step) {
                SphereMath.Vertex a = new SphereMath.Vertex(1f, h, v);
                SphereMath.Vertex b = new SphereMath.Vertex(1f, h + step, v);
                SphereMath.Vertex c = new SphereMath.Vertex(1f, h + step, v + step);
                SphereMath.Vertex d = new SphereMath.Vertex(1f, h, v + step);
                // Each quad a-b-c-d becomes triangles a-b-d and b-c-d. put is given the running
                // vertex index and the per-vertex sizes 3 and 2 that the arrays were sized for.
                for (SphereMath.Vertex p : new SphereMath.Vertex[]{a, b, d, b, c, d}) {
                    p.put(vec, 3, uv, 2, pos++);
                }
            }
        }
        // Direct buffers in native byte order, as glVertexAttribPointer needs for client-side
        // arrays; they are rewound after filling.
        positions = ByteBuffer.allocateDirect(vec.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        positions.put(vec).position(0);
        uvs = ByteBuffer.allocateDirect(uv.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        uvs.put(uv).position(0);
    }

    private void upload(int index, ByteBuffer plane, int w, int h) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
        // GL_LUMINANCE stores one byte per texel, which the shader reads back as .r. The whole
        // texture is specified again every frame.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    private static int createProgram() {
        String vertex = "uniform mat4 uMVP;\nattribute vec4 aPosition;\nattribute vec2 aTexCoord;\n"
                + "varying vec2 tc;\nvoid main() { gl_Position = uMVP * aPosition; tc = aTexCoord; }\n";
        // Full-range BT.601 conversion: u and v are centred by subtracting 0.5 before the
        // coefficients are applied.
        String fragment = "precision mediump float;\nuniform sampler2D tex_y;\nuniform sampler2D tex_u;\n"
                + "uniform sampler2D tex_v;\nvarying vec2 tc;\nvoid main() {\n"
                + "  float y = texture2D(tex_y, tc).r; float u = texture2D(tex_u, tc).r - 0.5;\n"
                + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
                + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n}\n";
        int prog = GLES20.glCreateProgram();
        GLES20.glAttachShader(prog, shader(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(prog, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(prog);
        return prog;
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }
}
