/*
 * Renders a fisheye camera's video with OpenGL ES 2.0. The picture is drawn either as a flat
 * textured quad or on a sphere mesh seen from the origin, in one view or in four quadrant tiles.
 * update() takes each frame under _lock, has a native call write the Y, U and V planes into heap
 * buffers, and requests a render. onDrawFrame runs on the GL thread under the same lock:
 * prepareRender uploads the planes as three luminance textures, and m_nDRAW_VIEW_TYPE,
 * m_nFourDrawPosition and bIsExpand choose the draw path. Touch, cruise and animation methods
 * change camera targets, per-tile angles and projectSMatrix, and Handler runnables tick every 100
 * ms and call requestRender. When recording is enabled, the mode and camera are saved to
 * SharedPreferences after a 3 s delay and restored on the first frame.
 */
package pnv.pnv2.fisheye;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pnv.pnv2.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * GLSurfaceView calls the three Renderer callbacks on its render thread. The Handler fields are
 * made with new Handler(), which binds them to the Looper of the thread that constructs this
 * renderer, so all their runnables run on that thread. Only onDrawFrame and update() take _lock.
 */
public class FisheyeC61SRenderer implements GLSurfaceView.Renderer {

    /**
     * Values for m_nDRAW_VIEW_TYPE. onDrawFrame draws only for these two; any other value leaves
     * just the cleared screen.
     */
    public static final int ONE_DRAW_VIEW = 0;
    public static final int FOUR_DRAW_VIEW = 4;

    /**
     * Used to size the direct buffers: the eight quad coordinates need 8 * 4 = 32 bytes.
     */
    private static final int FLOAT_SIZE_BYTES = 4;      		//浮点型字节数
    /**
     * Each position is multiplied by uProjectMatrix and the texture coordinate is passed through.
     * The quad feeds a_position two components and the sphere three; GL fills a missing z with 0
     * and w with 1.
     */
    private static final String VERTEX_SHADER = 			//顶点着色器
            "attribute vec4 a_position;\n" +				//顶点的位置坐标
                    "attribute vec2 a_texcoord;\n" +				//纹理坐标
                    "uniform mat4 uProjectMatrix;\n" +
                    "varying vec2 v_texcoord;\n" +					//纹理坐标，可产生渐变效果
                    "void main() {\n" +
                    "  gl_Position =uProjectMatrix * a_position;\n" +
                    "  v_texcoord = a_texcoord;\n" +
                    "}\n";
    /**
     * Converts the three plane samples to RGB with video-range YUV coefficients: luma is offset by
     * 16/255 and stretched by 1.164, and chroma is centred on 128/255. For Y=16 and U=V=128 every
     * term is 0, giving black. For Y=235 with neutral chroma, (235-16)/255*1.164 is about 1.0 on
     * each channel, giving white. Alpha is forced to 1.
     */
    private static final String FRAGMENT_SHADER = 			//片元着色器
            "precision mediump float;\n" +
                    "uniform sampler2D tex_y;\n" +					//采样器对象纹理0
                    "uniform sampler2D tex_u;\n" +					//采样器对象纹理1
                    "uniform sampler2D tex_v;\n" +					//采样器对象纹理2
                    "varying vec2 v_texcoord;\n" +					//纹理坐标，向片元着色器传数据，可产生渐变效果
                    "void main() {\n" +							//计算具体每个片元的颜色值，并传递出片元着色器
                    "vec4 c = vec4((texture2D(tex_y, v_texcoord).r - 16./255.) * 1.164);\n" +
                    "vec4 U = vec4(texture2D(tex_u, v_texcoord).r - 128./255.);\n" +
                    "vec4 V = vec4(texture2D(tex_v, v_texcoord).r - 128./255.);\n" +
                    "c += V * vec4(1.596, -0.813, 0, 0);\n" +
                    "c += U * vec4(0, -0.392, 2.017, 0);\n" +
                    "c.a = 1.0;\n" +
                    "gl_FragColor = c;\n" +					//c为片元颜色值(RGBA)
                    "}\n";

    /**
     * t is 1 at the bottom vertices and 0 at the top. The first row uploaded by glTexImage2D sits
     * at t=0, so it appears at the top of the quad and the image is upright.
     */
    private static final float texture_s[] = //纹理坐标数组(顺序：左下→右下→左上→右上)
            {
                    0,1, 1,1, 0,0, 1,0,
            };
    /**
     * Drawn as GL_TRIANGLE_STRIP, these four corners form triangles (BL, BR, TL) and (BR, TL, TR),
     * covering the square from -1 to 1 before projectSMatrix scales it.
     */
    private static final float vertices[]=    //顶点位置坐标数组(顺序：左下→右下→左上→右上)
            {
                    -1,-1, 1,-1, -1,1, 1,1,
            };

    /**
     * Returned by HitPointLocation and stored in m_nFourDrawPosition. The values 0 to 3 are also
     * the position index used by the touch paths and moveAngleEnd; -1 means no single tile.
     */
    public static final int EYE_POSITION_NOT = -1;
    public static final int EYE_TOP_LEFT_VIEW = 0;
    public static final int EYE_TOP_RIGHT_VIEW = 1;
    public static final int EYE_BOTTOM_LEFT_VIEW = 2;
    public static final int EYE_BOTTOM_RIGHT_VIEW = 3;

    //四路显示模式位置开关,-1标识所有路显示，否则，只显示指定的位置的一路
    private int m_nFourDrawPosition = -1;
    //四路显示类型
    private int m_nDRAW_VIEW_TYPE = ONE_DRAW_VIEW;
    //缩放四路镜头时，左上角的轴向旋转角度
    private float fLTAngleX = 0;
    //缩放四路镜头时，右上角的轴向旋转角度
    private float fRTAngleX = 255;
    //缩放四路镜头时，左下角的轴向旋转角度
    private float fLBAngleX = 0;
    //缩放四路镜头时，右下角的轴向旋转角度
    private float fRBAngleX = 200;

    //注意任何地方修改摄像机位置,摄像机方向都要一处修改，全部修改
    //缩放四路镜头时，上方两路的摄像机位置
    private float fcam_Eye_x = 0.000591f;
    /**
     * These are targets, not positions: the eye stays at the origin and setLookAtM receives them
     * as the point looked at. Top-left uses fcam_Eye_z and top-right fcam_Eye_zz; both return to
     * 0.703862 after the zoom easing.
     */
    private float fcam_Eye_y = 0.710337f;
    private float fcam_Eye_z = 0.703862f;
    private float fcam_Eye_zz = 0.703862f;
    //缩放四路镜头时，上方两路的摄像机方向
    private float fcam_Eye_head_x = -0.000586f;
    /**
     * The up vector is perpendicular to the top target: 0.710337 * -0.703861 + 0.703862 * 0.710337
     * is about -0.49998 + 0.49998, close to 0, so setLookAtM gets a proper frame while z is at its
     * default.
     */
    private float fcam_Eye_head_y = -0.703861f;
    private float fcam_Eye_head_z = 0.710337f;

    //缩放四路镜头时，下方两路的摄像机位置
    private float fcam_Eye_x1 = 0.000591f;
    private float fcam_Eye_y1 = 0.710337f;
    /**
     * The bottom tiles start at a negative z baseline, -0.651137, which the easing runnable and
     * StopCruise restore. Bottom-left owns fcam_Eye_z1 and bottom-right fcam_Eye_zz1.
     */
    private float fcam_Eye_z1 = -0.651137f;
    private float fcam_Eye_zz1 = -0.651137f;
    //缩放四路镜头时，下方两路的摄像机方向
    private float fcam_Eye_head_x1 = -0.000586f;
    private float fcam_Eye_head_y1 = -0.703861f;
    private float fcam_Eye_head_z1 = 0.710337f;

    /**
     * Either transByPointF sets this when it accepts a drag, and moveAngleEnd clears it. A release
     * without an accepted drag therefore starts no easing.
     */
    private boolean bMoveAngle = false;


    /**
     * Returns 0 only when glCreateShader fails. A compile error deletes the shader and throws with
     * the info log, so a caller never receives a shader that failed to compile.
     */
    public static int loadShader(int shaderType, String source){
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0){
            GLES20.glShaderSource(shader, source);              //加载着色器
            GLES20.glCompileShader(shader);                     //编译着色器
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);//检查是否编译成功
            if (compiled[0] == 0){
                String msg = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                throw new RuntimeException("Could not compile shader "+shaderType+":"+msg);
            }
        }
        return shader;
    }
    //绘图用的程序
    public static int createProgram(String vs, String fs){
        // A 0 from either shader returns 0 here. A link failure deletes the program and throws.
        // The shader objects stay attached and are not deleted in this method.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vs);			//加载顶点着色器
        if (vertexShader == 0){
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fs);		//加载片元着色器
        if (fragmentShader == 0){
            return 0;
        }
        int prog = GLES20.glCreateProgram();									//创建程序
        if (prog != 0){
            GLES20.glAttachShader(prog, vertexShader);						//向程序中加入顶点着色器
            GLES20.glAttachShader(prog, fragmentShader);					//向程序中加入片元着色器
            GLES20.glLinkProgram(prog);		                                //链接程序
            int[] link = new int[1];
            GLES20.glGetProgramiv(prog, GLES20.GL_LINK_STATUS, link, 0);	//检查是否链接成功
            if (link[0] != GLES20.GL_TRUE){
                String msg = GLES20.glGetProgramInfoLog(prog);
                GLES20.glDeleteProgram(prog);
                throw new RuntimeException("Could not link program: "+msg);
            }
        }
        return prog;
    }

    //参数定义
    private int mProgram;				//绘图用的程序
    /**
     * Looked up in onSurfaceCreated. These locations belong to mProgram in the current context and
     * are fetched again whenever a new surface builds a new program.
     */
    private int mUProjectMatrixHandler; //变化矩阵
    private int mATextureCoordHandler;			//获取纹理坐标属性引用
    private int mAPositionHandler;				//获取顶点位置属性引用

    /**
     * Texture names for Y, U and V on units 0, 1 and 2. They are created in onSurfaceCreated and
     * refilled with plane data on every draw.
     */
    int[] textureID = new int[3];
    /**
     * Locations of tex_y, tex_u and tex_v, which prepareRender points at units 0, 1 and 2.
     */
    int[] textureSlot = new int[3];		//纹理数组

    /**
     * Direct, native-order copies of texture_s and vertices, built in onSurfaceCreated for
     * glVertexAttribPointer.
     */
    private FloatBuffer textureBuffer;		//纹理缓存
    private FloatBuffer vertexBuffer;		//顶点缓存

    private GLSurfaceView mTargetSurface; //渲染器所在View对象的引用
    //摄像机到球体直线距离
    private float geo_r = 10.0f;
    //球面划分的角度间隔
    private int geo_angleStep = 1;
    // 垂直范围
    private int geo_vrange = 180;
    // 水平范围
    private int geo_hrange = 180;
    // 初始摄像机放大缩小比例,不要乱改动
    private float cam_scale = 1.0f;
    //初始设定的摄像机位置
    private SphereMath.Point3F cam_eye = new SphereMath.Point3F(0,1,0);
    //初始设定的看到哪个物体
    private SphereMath.Point3F cam_head = new SphereMath.Point3F(0, 0, 1);
    //球面上的点坐标
    private FloatBuffer positionVertices;
    //纹理坐标
    private FloatBuffer colorVertices;
    //顶点数目
    private int vCount;
    // 投影矩阵
    private final float[] mProjectionMatrix = new float[16];
    //基本的投影矩阵，其他矩阵由它变化而来,展开原始视频图像时，使用这个投影
    private final float[] projectSMatrix = new float[16];
    //巡航时当前视图绕Y轴旋转角度
    private float fCruiseAngleX = 0;
    //当前是否为展开视图
    private boolean bIsExpand = false;
    //是否第一次重绘，用于初始化一些变量
    private boolean bSwitchFirstDraw = true;
    //展开原始视频时显示视频的放大倍数
    private float fExpandViewScale = 2f;
    //y ,u, v数据比例 : 1 , 1/4, 1/4
    private int mVideoWidth, mVideoHeight;
    /**
     * These are the ByteBuffers' own backing arrays, so the native call writes straight into the
     * storage that prepareRender uploads.
     */
    private byte []ydata;
    private byte []udata;
    private byte []vdata;
    /**
     * Null until the first update(). Their sizes follow mVideoWidth and mVideoHeight, with U and V
     * each one quarter the size of Y.
     */
    ByteBuffer mUByteBuffer = null;
    ByteBuffer mVByteBuffer = null;
    ByteBuffer mYByteBuffer = null;

    /**
     * Set in onSurfaceChanged. Every aspect ratio, viewport and quadrant split is computed from
     * these two values.
     */
    private int view_w = 0; //显示视频View 宽度
    private int view_h = 0; //显示视频View 高度

    /**
     * The per-tick step for the expand and collapse animations: one twentieth of the element-wise
     * difference between the start and end projection.
     */
    private float[] matrixAveSubExpandView;
    private final int N_EXPAND_COUNT = 20;//展开视图动画次数
    /**
     * Counts animation ticks. IsOpenTimeRun treats 1 to 19 as running, and each runnable sets it
     * back to 0 on its last tick.
     */
    private int Expand_index = 0;

    //切换到展开视图的动画
    Handler handlerExpandView = new Handler();
    /**
     * Each run adds one step to projectSMatrix. After 20 runs at 100 ms, about two seconds, the
     * matrix reaches the target built by StartExpandViewIng, and the renderer then switches to the
     * sphere view.
     */
    Runnable runnableExpandView = new Runnable() {
        @Override
        public void run() {
            Expand_index++;
            float[] tmp_Matrix;
            // The increment comes first, so the 20th run still adds its step before finishing: 19
            // reposting runs plus this one make exactly 20 additions.
            if(Expand_index >= N_EXPAND_COUNT)
            {
                tmp_Matrix = Matrix4Add(matrixAveSubExpandView,projectSMatrix);
                System.arraycopy(tmp_Matrix,0,projectSMatrix,0,16);

                handlerExpandView.removeCallbacks(runnableExpandView);
                Expand_index = 0;
                // Switching only after the last step keeps the flat quad on screen while it grows
                // and tilts. setExpandView also resets the camera and schedules a save.
                setExpandView(true);
            }
            else
            {
                tmp_Matrix = Matrix4Add(matrixAveSubExpandView,projectSMatrix);
                System.arraycopy(tmp_Matrix,0,projectSMatrix,0,16);
                handlerExpandView.postDelayed(this,100);
            }
            mTargetSurface.requestRender();
        }
    };

    //退出展开视图的动画
    Handler handlerCloseExpandView = new Handler();
    /**
     * Mirrors the expand tick. Each run subtracts one step from the enlarged matrix that
     * StartExpandViewIng put in projectSMatrix until it is back at normal scale, then
     * setExpandView(false) runs.
     */
    Runnable runnableCloseExpandView = new Runnable() {
        @Override
        public void run() {
            Expand_index++;
            float[] tmp_Matrix;
            if(Expand_index >= N_EXPAND_COUNT)
            {
                tmp_Matrix = Matrix4Sub(projectSMatrix,matrixAveSubExpandView);
                System.arraycopy(tmp_Matrix,0,projectSMatrix,0,16);

                handlerCloseExpandView.removeCallbacks(runnableCloseExpandView);
                Expand_index = 0;
                setExpandView(false);
            }
            else
            {
                tmp_Matrix = Matrix4Sub(projectSMatrix,matrixAveSubExpandView);
                System.arraycopy(tmp_Matrix,0,projectSMatrix,0,16);
                handlerCloseExpandView.postDelayed(this,100);
            }
            mTargetSurface.requestRender();
        }
    };

    //自动巡航帧间隔时间：100ms
    boolean bIsCruise = false;
    /**
     * Cruise ticks are posted here every 100 ms. bIsCruise tells whether one is pending.
     */
    Handler handlerCruise = new Handler();

    //移动角度间隔时间：100ms
    private int moveAngleCountIndex = 0;
    /**
     * Ten z decrements built by moveAngleEnd and applied one per 100 ms tick. moveAngleCountIndex
     * points at the next one, and moveAnglePosition chooses which z field receives them.
     */
    private float moveAngleTimeZvalue[] = new float[10];
    private int moveAnglePosition = 0;
    /**
     * True while the easing runs. StopCruise cancels the easing and sets every z back to its
     * baseline.
     */
    boolean bIsMoveAngleTimeIng = false;
    Handler handlermoveAngleTime = new Handler();
    
    /**
     * While fewer than ten steps have run, each run subtracts the next decrement and reposts. The
     * eleventh run writes every z field back to its baseline, which also removes float drift, and
     * stops without reposting.
     */
    Runnable runnablemoveAngleTime = new Runnable() {
        @Override
        public void run() {
            if(moveAngleCountIndex >= 10)
            {
                cam_eye.z = 0.703862f;
                fcam_Eye_z = 0.703862f;
                fcam_Eye_zz = 0.703862f;
                fcam_Eye_z1 = -0.651137f;
                fcam_Eye_zz1 = -0.651137f;
                bIsMoveAngleTimeIng = false;
                DelayedSaveLastOperateRecord();
            }
            else
            {
                float tmp_value = moveAngleTimeZvalue[moveAngleCountIndex];
                // In single view only cam_eye.z moves. In four views, positions 0 to 3 map to z,
                // zz, z1 and zz1; any other position changes nothing.
                if (m_nDRAW_VIEW_TYPE == ONE_DRAW_VIEW)
                {
                    cam_eye.z -= tmp_value;
                }
                else
                {
                    if(moveAnglePosition == 0)
                    {
                        fcam_Eye_z -= tmp_value;
                    }
                    else if(moveAnglePosition == 1)
                    {
                        fcam_Eye_zz -= tmp_value;
                    }
                    else if(moveAnglePosition == 2)
                    {
                        fcam_Eye_z1 -= tmp_value;
                    }
                    else if(moveAnglePosition == 3)
                    {
                        fcam_Eye_zz1 -= tmp_value;
                    }
                }

                // The index is advanced only here; moveAngleEnd resets it to 0 before the next
                // easing.
                moveAngleCountIndex++;
                handlermoveAngleTime.postDelayed(this, 100);
            }
            mTargetSurface.requestRender();
        }
    };
    
    /**
     * Turns by 0.5 degrees every 100 ms: 5 degrees per second, one full turn in 72 seconds. In
     * four-view mode it turns only the full-screen tile, or all four tiles when no single tile is
     * chosen.
     */
    Runnable runnableCruise = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the cycle going regardless of the branch taken below.
            // StopCruise removes the pending post.
            handlerCruise.postDelayed(this,100);	//每100ms重绘一次屏幕
            if(FOUR_DRAW_VIEW == m_nDRAW_VIEW_TYPE){
                    if(m_nFourDrawPosition == EYE_TOP_LEFT_VIEW){
                        fLTAngleX+=0.5;
                        // Reaching 360 wraps to 0.01 rather than 0, so the angle keeps climbing
                        // from a small positive value.
                        if(fLTAngleX>=360)
                            fLTAngleX=0.01f;
                    }
                    else if(m_nFourDrawPosition == EYE_TOP_RIGHT_VIEW){
                        fRTAngleX+=0.5;
                        if(fRTAngleX>=360)
                            fRTAngleX=0.01f;
                    }
                    else if(m_nFourDrawPosition == EYE_BOTTOM_LEFT_VIEW){
                        fLBAngleX+=0.5;
                        if(fLBAngleX>=360)
                            fLBAngleX=0.01f;
                    }
                    else if(m_nFourDrawPosition == EYE_BOTTOM_RIGHT_VIEW){
                        fRBAngleX+=0.5;
                        if(fRBAngleX>=360)
                            fRBAngleX=0.01f;
                    }
                    else{
                        // Every tile is advanced and wrapped on its own. Tiles that start at
                        // different angles, such as 0 and 255, keep their 255-degree offset until
                        // one of them wraps.
                        LogTools.d("mk","cruise ====>");
                        fLTAngleX += 0.5;
                        fRTAngleX += 0.5;
                        fLBAngleX += 0.5;
                        fRBAngleX += 0.5;

                        if (fLTAngleX >= 360)
                            fLTAngleX = 0.01f;
                        if (fRTAngleX >= 360)
                            fRTAngleX = 0.01f;
                        if (fLBAngleX >= 360)
                            fLBAngleX = 0.01f;
                        if (fRBAngleX >= 360)
                            fRBAngleX = 0.01f;
                    }

            }
            else{
                // The single-view angle wraps to 0.1, which keeps DrawFisheye in its
                // positive-angle branch.
                fCruiseAngleX +=0.5;
                if(fCruiseAngleX >=360)
                    fCruiseAngleX=0.1f;
            }

            mTargetSurface.requestRender(); //重绘屏幕
        }
    };

    //记录上次显示方式的参数
    private boolean m_isEnableRecOpt= false;
    /**
     * Context and preference file name, both given by EnableLastOperateRecord. m_isEnableRecOpt
     * gates every read and write.
     */
    private Context mContext;
    /**
     * True until the first update(), which clears it and restores the saved mode once.
     */
    private boolean m_bLastOperateRecord = true;
    private String  m_strLastOperateRecordKey;
    Handler handlerLastOperateRecord = new Handler();
    /**
     * The save posted by DelayedSaveLastOperateRecord. Removing callbacks first drops any other
     * copy still queued before the write.
     */
    Runnable runnableLastOperateRecord = new Runnable() {
        @Override
        public void run() {
            handlerLastOperateRecord.removeCallbacks(runnableLastOperateRecord);
            SaveLastOperateRecord();
        }
    };
    /**
     * Key names inside the preference file. The zoom key holds cam_scale in sphere mode and
     * fExpandViewScale in flat mode, matching the branches in the save and restore methods.
     */
    String STR_RECORDOPT_OPEN_KEY     = "RECORDOPT_OPEN_KEY_C61S";
    String STR_RECORDOPT_ZOOMSCALEVALUE_KEY = "RECORDOPT_ZOOMSCALEVALUE_KEY";
    String STR_RECORDOPT_CAM_EYE_X_KEY  = "RECORDOPT_CAM_EYE_X_KEY";
    String STR_RECORDOPT_CAM_EYE_Y_KEY  = "RECORDOPT_CAM_EYE_Y_KEY";
    String STR_RECORDOPT_CAM_EYE_Z_KEY  = "RECORDOPT_CAM_EYE_Z_KEY";
    String STR_RECORDOPT_CAM_HEAD_X_KEY = "RECORDOPT_CAM_HEAD_X_KEY";
    String STR_RECORDOPT_CAM_HEAD_Y_KEY = "RECORDOPT_CAM_HEAD_Y_KEY";
    String STR_RECORDOPT_CAM_HEAD_Z_KEY = "RECORDOPT_CAM_HEAD_Z_KEY";
    String STR_RECORDOPT_CRUISEANGLEX_KEY = "RECORDOPT_CRUISEANGLEX_KEY";


    /**
     * Builds the sphere mesh in plain Java arrays, with no GL calls, so this can run before any
     * context exists. GL objects are created later, in onSurfaceCreated.
     */
    public FisheyeC61SRenderer(GLSurfaceView view){

        setupVertex();
        mTargetSurface = view;  //绑定指定的GLSurfaceView
        //初始化默认显示效果
        if(bIsExpand)
        {
            cam_head.x = -0.000586f;
            cam_head.y = -0.703861f;
            cam_head.z = 0.710337f;

            cam_eye.x = 0.000591f;
            cam_eye.y = 0.710337f;
            cam_eye.z = 0.703862f;

            fCruiseAngleX = 0.1f;
            bSwitchFirstDraw = true;
        }
    }
    //计算平均矩阵
    private static float[] Matrix4Ave(float op_param[],int div_param){
        // Element-wise division that splits a matrix difference into equal steps. For example, a
        // difference of 0.8 over 20 steps gives 0.04 per tick. Exact zeros stay 0.
        float result_param[] = new float[16];
        for(int i = 0;i<16;i++) {
            if (op_param[i] == 0.000000) {
                result_param[i] = 0;
            } else {
                result_param[i] = op_param[i] / div_param;
            }
        }
        return result_param;
    }
    //计算矩阵和
    private static float[] Matrix4Add(float op_param1[],float op_param2[]){
        // Element-wise sum, not a matrix product. The animations use it and Matrix4Sub to move
        // each element linearly.
        float result[]= new float[16];
        for(int i=0;i<16;i++)
            result[i] = op_param1[i] + op_param2[i];
        return  result;
    }
    //计算矩阵差
    private static float[] Matrix4Sub(float op_param1[],float op_param2[])
    {
        float result[]= new float[16];
        for(int i=0;i<16;i++)
            result[i] = op_param1[i] - op_param2[i];
        return  result;
    }
    //当GLSurfaceView的size发生改变时
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height would make view_w / view_h infinite in every aspect ratio, so it is raised
        // to 1.
        if(height == 0){
            height = 1;
        }
        // Marks any expand animation as finished so IsOpenTimeRun turns false, and stops cruise
        // and easing. An animation tick already posted takes its finishing branch when it runs.
        StopExpandViewIng();
        StopCruise();
        this.view_w = width;
        this.view_h = height;

        GLES20.glViewport(0, 0, width, height); //设置视角大小
        // Forces the next draw to reset the viewport and, in flat mode, to rebuild projectSMatrix
        // for the new aspect ratio.
        bSwitchFirstDraw = true;
    }

    private Lock _lock = new ReentrantLock();
    //开始渲染 绘制图形
    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            // The lock is held for the whole draw, so update() cannot reallocate or refill the
            // plane buffers while prepareRender uploads them.
            _lock.lock();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);            //设置清屏颜色 -- 黑色
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);            //清除颜色和深度缓冲区
            // Chooses among three paths: single view; four views with one tile full-screen; or all
            // four tiles when the position is -1 or any value outside 0 to 3.
            if (m_nDRAW_VIEW_TYPE == ONE_DRAW_VIEW) {
                DrawOneView(gl);
            } else if (FOUR_DRAW_VIEW == m_nDRAW_VIEW_TYPE) {
                if (m_nFourDrawPosition == EYE_TOP_LEFT_VIEW) {
                    DrawFullFourViewTL(gl);
                } else if (m_nFourDrawPosition == EYE_TOP_RIGHT_VIEW) {
                    DrawFullFourViewTR(gl);
                } else if (m_nFourDrawPosition == EYE_BOTTOM_LEFT_VIEW) {
                    DrawFullFourViewBL(gl);
                } else if (m_nFourDrawPosition == EYE_BOTTOM_RIGHT_VIEW) {
                    DrawFullFourViewBR(gl);
                } else {
                    DrawFourView(gl);
                }
            }
            _lock.unlock();
        } catch (Exception e) {
            // An exception while drawing skips the unlock above, so the lock is released here and
            // that frame is dropped.
            _lock.unlock();
        }
    }

    /**
     * The sphere path only resets the viewport after a mode change, because DrawFisheye builds its
     * own projection every frame. The flat path also rebuilds projectSMatrix at that point.
     */
    private void DrawOneView(GL10 gl){
        if(bIsExpand) {
                if (bSwitchFirstDraw) {
                    bSwitchFirstDraw = false;
                    GLES20.glViewport(0, 0, view_w , view_h );
                }

                prepareRender();					//设置使用的渲染程序（包括着色器等）
                DrawFisheye(gl);							//绘制球面视图

        }else{
            if (bSwitchFirstDraw) {
                bSwitchFirstDraw = false;
                final float aspectRatio = (float) view_w/ (float) view_h;
                // Near plane 1, far plane 80, shift by -2 in z, then scale by fExpandViewScale. At
                // the default scale of 2, the quad's y of ±1 becomes ±2 at distance 2 and projects
                // to ±1, filling the full height. x lands at ±1/aspect, so the quad is square in
                // pixels. At scale 3 it overflows to ±1.5.
                Matrix.frustumM(projectSMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1f, 80.0f);			//设置透视投影
                Matrix.translateM(projectSMatrix, 0, 0, 0, -2);				//沿Z轴负方向平移一定距离
                Matrix.scaleM(projectSMatrix,0,fExpandViewScale,fExpandViewScale,fExpandViewScale);
                GLES20.glViewport(0, 0, view_w , view_h );
            }

            float[] mMatrix = new float[16];
            Matrix.setIdentityM(mMatrix, 0);
            // Multiplying by the identity yields a copy of projectSMatrix, so animation steps
            // written into projectSMatrix appear on the next frame.
            Matrix.multiplyMM(mMatrix, 0, projectSMatrix, 0, mMatrix, 0);
            GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, mMatrix, 0);

            prepareRender();					//设置使用的渲染程序（包括着色器等）
            DrawOriginal(gl);								//绘制原始视频
        }
    }

    private void DrawOriginal(GL10 gl){
        // The quad is drawn opaque, so blending is off.
        GLES20.glDisable(GLES20.GL_BLEND); 					//关闭混合

        textureBuffer.position(0); 							//设置纹理S坐标数据
        GLES20.glEnableVertexAttribArray(mATextureCoordHandler);			   //允许顶点纹理坐标数据
        GLES20.glVertexAttribPointer(mATextureCoordHandler, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

        vertexBuffer.position(0); 							//设置顶点坐标数据
        GLES20.glEnableVertexAttribArray(mAPositionHandler);				   //允许顶点位置数据数组
        GLES20.glVertexAttribPointer(mAPositionHandler, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // 8 floats / 2 gives the 4 strip vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertices.length/2 );
        // glFinish blocks until the GPU has finished this draw, before the attribute arrays are
        // disabled and onDrawFrame releases the lock.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(mATextureCoordHandler);			   //禁止顶点纹理s坐标数组
        GLES20.glDisableVertexAttribArray(mAPositionHandler); 			       //禁止顶点位置数据

    }

    /**
     * The eye is at the origin, looking toward cam_eye with cam_head as up. The projection's near
     * plane is cam_scale (1 by default) and its far plane 25. The model is then turned by
     * fCruiseAngleX about Y, and vCount vertices are drawn as triangles.
     */
    private void DrawFisheye(GL10 gl){
        GLES20.glEnableVertexAttribArray(mAPositionHandler);				//允许顶点位置数据数组
        positionVertices.position(0); 							//设置顶点坐标数据
        GLES20.glVertexAttribPointer(mAPositionHandler,
                3,
                GLES20.GL_FLOAT, false, 0, positionVertices);

        GLES20.glEnableVertexAttribArray(mATextureCoordHandler);			   //允许顶点纹理坐标数据
        colorVertices.position(0); 						//设置纹理S坐标数据
        GLES20.glVertexAttribPointer(mATextureCoordHandler,
                2,
                GLES20.GL_FLOAT, false, 0, colorVertices);

        //视图矩阵
        float[] mViewMatrix = new float[16];
        //总变换矩阵
        float[] mMVPMatrix = new float[16];
        //执行对摄像机观察矩阵的计算
        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 0, //观察者位置
               cam_eye.x, cam_eye.y, cam_eye.z, //目标位置
                cam_head.x, cam_head.y, cam_head.z); //观察者上向量
        Matrix.setIdentityM(mMVPMatrix, 0);

        //计算产生透视投影矩阵
        final float aspectRatio = (float) view_w / (float) view_h;
        Matrix.frustumM(mProjectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, cam_scale, 25.0f); //设置透视投影

        // With the identity as the start, the first product is just the view; the second makes
        // projection * view.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mMVPMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mMVPMatrix, 0);
        // rotateM post-multiplies, so the Y rotation acts on the sphere before the view, turning
        // the scene rather than the camera. Angles from -0.0001 to 0 fall through to the last
        // branch and draw unrotated. An angle of 0.1 takes the first branch, and -5 the second.
        if(fCruiseAngleX > 0) {
            Matrix.rotateM(mMVPMatrix, 0, fCruiseAngleX, 0f, 1.0f, 0f);
            GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, mMVPMatrix, 0);			//给变换矩阵赋值
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);//绘制球
        }else if(fCruiseAngleX < -0.0001){
            Matrix.rotateM(mMVPMatrix, 0, fCruiseAngleX, 0f, 1.0f, 0f);
            GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, mMVPMatrix, 0);			//给变换矩阵赋值
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);//绘制球
        }else{
            GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, mMVPMatrix, 0);			//给变换矩阵赋值
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);//绘制球
        }

        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(mATextureCoordHandler);			   //禁止顶点纹理s坐标数组
        GLES20.glDisableVertexAttribArray(mAPositionHandler); 			   //禁止顶点位置数据
    }

    /**
     * Reloads all three plane textures from the current buffers on every draw. Y is uploaded at
     * full size; U and V at half width and half height, matching the quarter-size arrays from
     * update(). Before any frame arrives, the sizes are 0 and the buffers null.
     */
    private void prepareRender(){
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);				//设置当前活动的纹理为纹理(0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID[0]);		//绑定插值采样器
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, //设置纹理的内容
                GLES20.GL_LUMINANCE, mVideoWidth, mVideoHeight, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, mYByteBuffer);

        //设置纹理过滤方式 (GL_TEXTURE_MAG_FILTER为放大过滤器)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置纹理包装方式 (GL_TEXTURE_WRAP_x为包装坐标x方向上的函数)
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID[1]);		//绑定插值采样器
        // Half-size planes: a 1280x720 frame gives 640x360 textures for U and V.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0,
                GLES20.GL_LUMINANCE, mVideoWidth/2, mVideoHeight/2, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, mUByteBuffer);

        //设置纹理过滤方式 (GL_TEXTURE_MAG_FILTER为放大过滤器)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置纹理包装方式 (GL_TEXTURE_WRAP_x为包装坐标x方向上的函数)
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID[2]);		//绑定插值采样器
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, //设置纹理的内容
                GLES20.GL_LUMINANCE, mVideoWidth/2, mVideoHeight/2, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, mVByteBuffer);

        //设置纹理过滤方式 (GL_TEXTURE_MAG_FILTER为放大过滤器)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置纹理包装方式 (GL_TEXTURE_WRAP_x为包装坐标x方向上的函数)
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Ties each sampler to the unit its plane was bound on. Swapping two of these would
        // exchange the colour channels that plane feeds.
        GLES20.glUniform1i(textureSlot[0], 0);
        GLES20.glUniform1i(textureSlot[1], 1);
        GLES20.glUniform1i(textureSlot[2], 2);
    }

    /**
     * Draws four tiles in one frame. One projection is shared by all; for each tile a look-at
     * toward that tile's target is built, and a helper sets the tile's viewport and rotation. The
     * flat branch matches DrawOneView's.
     */
    private void DrawFourView(GL10 gl){
        if (bIsExpand) {
            if (bSwitchFirstDraw) {
                bSwitchFirstDraw = false;
                GLES20.glViewport(0, 0, view_w , view_h );
            }

            prepareRender(); //设置使用的渲染程序（包括着色器等）

            GLES20.glEnableVertexAttribArray(mAPositionHandler);				//允许顶点位置数据数组
            positionVertices.position(0); 							//设置顶点坐标数据
            GLES20.glVertexAttribPointer(mAPositionHandler,
                    3,
                    GLES20.GL_FLOAT, false, 0, positionVertices);

            GLES20.glEnableVertexAttribArray(mATextureCoordHandler);			   //允许顶点纹理坐标数据
            colorVertices.position(0); 						//设置纹理S坐标数据
            GLES20.glVertexAttribPointer(mATextureCoordHandler,
                    2,
                    GLES20.GL_FLOAT, false, 0, colorVertices);

            float[] mProjectDefaultMatrix = new float[16];
            System.arraycopy(mProjectionMatrix, 0, mProjectDefaultMatrix, 0, 16);

            final float aspectRatio = (float) view_w / (float) view_h;
            // The aspect ratio uses the whole view. Each tile is half the width and half the
            // height, so its ratio is the same.
            Matrix.frustumM(mProjectDefaultMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, cam_scale, 25.0f); //设置透视投影

            //视图矩阵
            float[] mViewMatrix = new float[16];
            //变换矩阵
            float[] mMVPMatrix = new float[16];

            Matrix.setIdentityM(mMVPMatrix, 0);

            // The top-left target uses fcam_Eye_z. The three tiles below reuse mViewMatrix and
            // mMVPMatrix and recompute both before each draw.
            Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 0,  //观察者位置
                    fcam_Eye_x, fcam_Eye_y, fcam_Eye_z, //目标位置
                    fcam_Eye_head_x, fcam_Eye_head_y, fcam_Eye_head_z); //观察者上向量
            float[] mModelMatrix = new float[16];
            Matrix.setIdentityM(mModelMatrix, 0);

            // The model matrix is the identity, so this product leaves the view as it is, and the
            // next line sets MVP to projection * view.
            Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectDefaultMatrix, 0, mViewMatrix, 0);
            //左上角视图
            DrawFourViewTL(gl, mMVPMatrix);


            Matrix.setIdentityM(mMVPMatrix, 0);
            //右上角视图
            Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 0,
                    fcam_Eye_x, fcam_Eye_y, fcam_Eye_zz,
                    fcam_Eye_head_x, fcam_Eye_head_y,  fcam_Eye_head_z);

            Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0,mModelMatrix,0);
            Matrix.multiplyMM(mMVPMatrix,0,mProjectDefaultMatrix,0,mViewMatrix,0);
            // Top-right differs from top-left only in its z (fcam_Eye_zz) and in its rotation,
            // fRTAngleX.
            DrawFourViewTR(gl, mMVPMatrix);

            Matrix.setIdentityM(mMVPMatrix, 0);
            //左下角视图
            Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 0,
                    fcam_Eye_x1, fcam_Eye_y1, fcam_Eye_z1,
                    fcam_Eye_head_x1, fcam_Eye_head_y1, fcam_Eye_head_z1);

            Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectDefaultMatrix, 0, mViewMatrix, 0);
            // The bottom tiles use the x1/y1/z1 target and head set, which starts at a negative z.
            DrawFourViewBL(gl, mMVPMatrix);

            //右下角视图
            Matrix.setIdentityM(mMVPMatrix, 0);

            Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 0,
                    fcam_Eye_x1, fcam_Eye_y1, fcam_Eye_zz1,
                    fcam_Eye_head_x1, fcam_Eye_head_y1, fcam_Eye_head_z1);

            Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
            Matrix.multiplyMM(mMVPMatrix, 0, mProjectDefaultMatrix, 0, mViewMatrix, 0);
            DrawFourViewBR(gl, mMVPMatrix);

            // One glFinish after all four draws, then the shared attribute arrays are disabled.
            GLES20.glFinish();
            GLES20.glDisableVertexAttribArray(mATextureCoordHandler);			   //禁止顶点纹理s坐标数组
            GLES20.glDisableVertexAttribArray(mAPositionHandler); 			       //禁止顶点位置数据
        }else{
            if (bSwitchFirstDraw) {
                bSwitchFirstDraw = false;
                final float aspectRatio = (float) view_w/ (float) view_h;
                Matrix.frustumM(projectSMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1f, 80.0f);			//设置透视投影
                Matrix.translateM(projectSMatrix, 0, 0, 0, -2);				//沿Z轴负方向平移一定距离
                Matrix.scaleM(projectSMatrix,0,fExpandViewScale,fExpandViewScale,fExpandViewScale);
                GLES20.glViewport(0, 0, view_w , view_h );
            }

            float[] mMatrix = new float[16];
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.multiplyMM(mMatrix, 0, projectSMatrix, 0, mMatrix, 0);
            GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, mMatrix, 0);

            prepareRender();					//设置使用的渲染程序（包括着色器等）
            DrawOriginal(gl);									//绘制原始视频
        }
    }

    /**
     * Copies the shared MVP so this tile's rotation does not leak to the others. A viewport origin
     * of (0, view_h/2) is the upper-left quarter, because GL's origin is the bottom-left corner.
     */
    private void DrawFourViewTL(GL10 gl,float[] input_Matrix){
        float[] tmp_MVPMatrix = new float[16];
        System.arraycopy(input_Matrix, 0, tmp_MVPMatrix, 0, 16);
        GLES20.glViewport(0, view_h / 2, view_w / 2, view_h / 2);
        Matrix.rotateM(tmp_MVPMatrix, 0, fLTAngleX, 0f, 1.0f, 0f);
        GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, tmp_MVPMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    /**
     * Upper-right quarter, starting at (view_w/2, view_h/2) and turned by fRTAngleX.
     */
    private void DrawFourViewTR(GL10 gl,float[] input_Matrix) {
        GLES20.glViewport(view_w / 2, view_h / 2, view_w / 2, view_h / 2);
        float[] tmp_MVPMatrix = new float[16];
        System.arraycopy(input_Matrix, 0, tmp_MVPMatrix, 0, 16);
        Matrix.rotateM(tmp_MVPMatrix, 0, fRTAngleX, 0f, 1.0f, 0f);
        GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, tmp_MVPMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    /**
     * Lower-right quarter at (view_w/2, 0), turned by fRBAngleX. With odd sizes the integer halves
     * are floored: a width of 1081 gives two quarters 540 wide, starting at 0 and 540.
     */
    private void DrawFourViewBR(GL10 gl,float[] input_Matrix) {
        GLES20.glViewport(view_w / 2, 0, view_w / 2,view_h / 2);
        float[] tmp_MVPMatrix = new float[16];
        System.arraycopy(input_Matrix, 0, tmp_MVPMatrix, 0, 16);
        Matrix.rotateM(tmp_MVPMatrix, 0, fRBAngleX, 0f, 1.0f, 0f);
        GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, tmp_MVPMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    /**
     * Lower-left quarter at the origin, turned by fLBAngleX.
     */
    private void DrawFourViewBL(GL10 gl,float[] input_Matrix) {
        GLES20.glViewport(0,0, view_w / 2,view_h / 2);
        float[] tmp_MVPMatrix = new float[16];
        System.arraycopy(input_Matrix, 0, tmp_MVPMatrix, 0, 16);
        Matrix.rotateM(tmp_MVPMatrix, 0, fLBAngleX, 0f, 1.0f, 0f);
        GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, tmp_MVPMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    /**
     * Shows one tile full-screen, with the same target and rotation as in the grid but the whole
     * view as viewport. The viewport is set only on the first draw after bSwitchFirstDraw is
     * raised; later frames keep it.
     */
    private void DrawFullFourViewTL(GL10 gl){
            if (bSwitchFirstDraw) {
                bSwitchFirstDraw = false;
                GLES20.glViewport(0, 0, view_w , view_h );
            }

            prepareRender();						//设置使用的渲染程序（包括着色器等）
            GLES20.glEnableVertexAttribArray(mAPositionHandler);				//允许顶点位置数据数组
            positionVertices.position(0); 							//设置顶点坐标数据
            GLES20.glVertexAttribPointer(mAPositionHandler,
                    3,
                    GLES20.GL_FLOAT, false, 0, positionVertices);

            GLES20.glEnableVertexAttribArray(mATextureCoordHandler);			   //允许顶点纹理坐标数据
            colorVertices.position(0); 						//设置纹理S坐标数据
            GLES20.glVertexAttribPointer(mATextureCoordHandler,
                    2,
                    GLES20.GL_FLOAT, false, 0, colorVertices);

            //视图矩阵
            float[] mViewMatrix = new float[16];
            Matrix.setIdentityM(mViewMatrix, 0);

            Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 0, //观察者位置
                    fcam_Eye_x, fcam_Eye_y, fcam_Eye_z, //目标位置
                    fcam_Eye_head_x, fcam_Eye_head_y,  fcam_Eye_head_z); //观察者上向量

            //投影矩阵
            float[] mMVPMatrix = new float[16];
            final float aspectRatio = (float) view_w / (float) view_h;
            Matrix.frustumM(mMVPMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, cam_scale, 25.0f); //设置透视投影

            float[] tmp_MVPMatrix = new float[16];
            Matrix.setIdentityM(tmp_MVPMatrix, 0);

            // View * identity, then projection * view, then the Y rotation. The result equals what
            // DrawFourView passes for this tile with its rotation applied.
            Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, tmp_MVPMatrix, 0);
            Matrix.multiplyMM(tmp_MVPMatrix, 0, mMVPMatrix, 0, mViewMatrix, 0);
            Matrix.rotateM(tmp_MVPMatrix, 0, fLTAngleX, 0f, 1.0f, 0f);
            GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, tmp_MVPMatrix, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    /**
     * Full-screen top-right, like DrawFullFourViewTL but using fcam_Eye_zz and fRTAngleX.
     */
    private void DrawFullFourViewTR(GL10 gl) {

            if (bSwitchFirstDraw) {
                bSwitchFirstDraw = false;
                GLES20.glViewport(0, 0, view_w , view_h );
            }

            prepareRender();										//设置使用的渲染程序（包括着色器等）
            GLES20.glEnableVertexAttribArray(mAPositionHandler);				//允许顶点位置数据数组
            positionVertices.position(0); 							//设置顶点坐标数据
            GLES20.glVertexAttribPointer(mAPositionHandler,
                    3,
                    GLES20.GL_FLOAT, false, 0, positionVertices);

            GLES20.glEnableVertexAttribArray(mATextureCoordHandler);			   //允许顶点纹理坐标数据
            colorVertices.position(0); 						//设置纹理S坐标数据
            GLES20.glVertexAttribPointer(mATextureCoordHandler,
                    2,
                    GLES20.GL_FLOAT, false, 0, colorVertices);

            //视图矩阵
            float[] mViewMatrix = new float[16];
            Matrix.setIdentityM(mViewMatrix, 0);

            Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 0, //观察者位置
                    fcam_Eye_x, fcam_Eye_y, fcam_Eye_zz, //目标位置
                    fcam_Eye_head_x, fcam_Eye_head_y,
                    fcam_Eye_head_z); //观察者上向量

            //投影矩阵
            float[] mMVPMatrix = new float[16];
            final float aspectRatio = (float) view_w / (float) view_h;
            Matrix.frustumM(mMVPMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, cam_scale, 25.0f); //设置透视投影

            float[] tmp_MVPMatrix = new float[16];
            Matrix.setIdentityM(tmp_MVPMatrix, 0);
            Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, tmp_MVPMatrix, 0);
            Matrix.multiplyMM(tmp_MVPMatrix, 0, mMVPMatrix, 0, mViewMatrix, 0);
            Matrix.rotateM(tmp_MVPMatrix, 0, fRTAngleX, 0f, 1.0f, 0f);

            GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, tmp_MVPMatrix, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    /**
     * Full-screen bottom-left, using the bottom target set with fcam_Eye_z1 and fLBAngleX.
     */
    private void DrawFullFourViewBL(GL10 gl) {

       if(bSwitchFirstDraw){
           bSwitchFirstDraw = false;
           GLES20.glViewport(0,0, view_w, view_h);
       }

        prepareRender();										//设置使用的渲染程序（包括着色器等）
        GLES20.glEnableVertexAttribArray(mAPositionHandler);				//允许顶点位置数据数组
        positionVertices.position(0); 							//设置顶点坐标数据
        GLES20.glVertexAttribPointer(mAPositionHandler,
                3,
                GLES20.GL_FLOAT, false, 0, positionVertices);

        GLES20.glEnableVertexAttribArray(mATextureCoordHandler);			   //允许顶点纹理坐标数据
        colorVertices.position(0); 						//设置纹理S坐标数据
        GLES20.glVertexAttribPointer(mATextureCoordHandler,
                2,
                GLES20.GL_FLOAT, false, 0, colorVertices);

        //视图矩阵
        float[] mViewMatrix = new float[16];
        Matrix.setIdentityM(mViewMatrix, 0);

        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 0, //观察者位置
                fcam_Eye_x1, fcam_Eye_y1, fcam_Eye_z1, //目标位置
                fcam_Eye_head_x1, fcam_Eye_head_y1,  fcam_Eye_head_z1); //观察者上向量

        //投影矩阵
        float[] mMVPMatrix = new float[16];
        final float aspectRatio = (float) view_w / (float) view_h;
        Matrix.frustumM(mMVPMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, cam_scale, 25.0f); //设置透视投影

        float[] tmp_MVPMatrix = new float[16];
        Matrix.setIdentityM(tmp_MVPMatrix, 0);

        Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, tmp_MVPMatrix, 0);
        Matrix.multiplyMM(tmp_MVPMatrix, 0, mMVPMatrix, 0, mViewMatrix, 0);
        Matrix.rotateM(tmp_MVPMatrix, 0, fLBAngleX, 0f, 1.0f, 0f);

        GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, tmp_MVPMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }

    /**
     * Full-screen bottom-right, using fcam_Eye_zz1 and fRBAngleX.
     */
    private void DrawFullFourViewBR(GL10 gl) {
        if (bSwitchFirstDraw) {
            bSwitchFirstDraw = false;
            GLES20.glViewport(0, 0, view_w , view_h );
        }

        prepareRender();										//设置使用的渲染程序（包括着色器等）
        GLES20.glEnableVertexAttribArray(mAPositionHandler);				//允许顶点位置数据数组
        positionVertices.position(0); 							//设置顶点坐标数据
        GLES20.glVertexAttribPointer(mAPositionHandler,
                3,
                GLES20.GL_FLOAT, false, 0, positionVertices);

        GLES20.glEnableVertexAttribArray(mATextureCoordHandler);			   //允许顶点纹理坐标数据
        colorVertices.position(0); 						//设置纹理S坐标数据
        GLES20.glVertexAttribPointer(mATextureCoordHandler,
                2,
                GLES20.GL_FLOAT, false, 0, colorVertices);

        //视图矩阵
        float[] mViewMatrix = new float[16];
        Matrix.setIdentityM(mViewMatrix, 0);

        Matrix.setLookAtM(mViewMatrix, 0, 0, 0, 0, //观察者位置
                fcam_Eye_x1, fcam_Eye_y1, fcam_Eye_zz1, //目标位置
                fcam_Eye_head_x1, fcam_Eye_head_y1,
                fcam_Eye_head_z1); //观察者上向量

        //投影矩阵
        float[] mMVPMatrix = new float[16];
        final float aspectRatio = (float) view_w / (float) view_h;
        Matrix.frustumM(mMVPMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, cam_scale, 25.0f); //设置透视投影

        float[] tmp_MVPMatrix = new float[16];
        Matrix.setIdentityM(tmp_MVPMatrix, 0);
        Matrix.multiplyMM(mViewMatrix, 0, mViewMatrix, 0, tmp_MVPMatrix, 0);
        Matrix.multiplyMM(tmp_MVPMatrix, 0, mMVPMatrix, 0, mViewMatrix, 0);
        Matrix.rotateM(tmp_MVPMatrix, 0, fRBAngleX, 0f, 1.0f, 0f);

        GLES20.glUniformMatrix4fv(mUProjectMatrixHandler, 1, false, tmp_MVPMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }


    //创建时调用的回调函数
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // Runs for every new EGL context, so textures, program and locations are all recreated
        // here. Binding each name makes it a 2D texture; its contents come from prepareRender.
        GLES20.glGenTextures(3, textureID, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID[0]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID[1]);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID[2]);

        // createProgram throws on a compile or link failure, and the exception leaves this
        // callback.
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER); 			//创建渲染程序
        mATextureCoordHandler = GLES20.glGetAttribLocation(mProgram, "a_texcoord");//获取纹理坐标属性句柄
        mAPositionHandler = GLES20.glGetAttribLocation(mProgram, "a_position"); //获取顶点位置属性句柄
        mUProjectMatrixHandler = GLES20.glGetUniformLocation(mProgram, "uProjectMatrix");

        // Direct, native-order buffers let glVertexAttribPointer read the floats from native code.
        // position(0) rewinds after put.
        textureBuffer = ByteBuffer.allocateDirect(texture_s.length*FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(texture_s).position(0);

        vertexBuffer = ByteBuffer.allocateDirect(vertices.length*FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices).position(0);
        //数据和shader挂接
        textureSlot[0] = GLES20.glGetUniformLocation(mProgram, "tex_y");
        textureSlot[1] = GLES20.glGetUniformLocation(mProgram, "tex_u");
        textureSlot[2] = GLES20.glGetUniformLocation(mProgram, "tex_v");
    }
    
    /**
     * The buffers are reallocated only when the frame size changes. The native call receives the
     * raw frame and the three backing arrays, and each buffer is then rewound so the next draw
     * uploads from its start. For 1280x720, Y takes 921600 bytes and U and V 230400 each.
     */
    public void update(byte []yuv_data,int width,int height,int hisiEncFormat){
        try{
            _lock.lock();
            // Taking the lock before the size check stops onDrawFrame from uploading with a new
            // width while the buffers still have the old size.
            if (width != mVideoWidth || height != mVideoHeight) {
                this.mVideoWidth = width;
                this.mVideoHeight = height;
                int yarraySize = width * height;
                int uvarraySize = yarraySize / 4;
                mYByteBuffer = ByteBuffer.allocate(yarraySize);
                mUByteBuffer = ByteBuffer.allocate(uvarraySize);
                mVByteBuffer = ByteBuffer.allocate(uvarraySize);
                // allocate() makes heap buffers, so array() returns their backing arrays.
                ydata = mYByteBuffer.array();
                udata = mUByteBuffer.array();
                vdata = mVByteBuffer.array();
            }

            // clear() resets position to 0 and limit to capacity before refilling.
            mYByteBuffer.clear();
            mUByteBuffer.clear();
            mVByteBuffer.clear();
            NativeCaller.FisheyeYUVdataSplit(yuv_data, ydata, udata, vdata, mVideoWidth, mVideoHeight, 0);
            // ydata is this buffer's own backing array, so put copies the data onto itself and
            // only advances the position, which is then set back to 0 for glTexImage2D.
            mYByteBuffer.put(ydata, 0, ydata.length);
            mYByteBuffer.position(0);
            mUByteBuffer.put(udata, 0, udata.length);
            mUByteBuffer.position(0);
            mVByteBuffer.put(vdata, 0, vdata.length);
            mVByteBuffer.position(0);
            // Unlocking before requestRender lets the GL thread take the lock for the draw it was
            // just asked for.
            _lock.unlock();
            mTargetSurface.requestRender();

        }catch(Exception e){
            _lock.unlock();
        }

        // Runs once, on the first frame after construction, and restores the saved mode if
        // recording is enabled.
        if(m_bLastOperateRecord) {
            m_bLastOperateRecord = false;
            RestoreLastOperateRecord();
        }
    }
    //平移代替旋转操作
    public void transByPointF(float mouse_x, float mouse_y) {
        // Handles drags in the single sphere view; flat mode and four-view mode ignore it.
        // Horizontal input within ±0.5 is a dead zone; beyond it the angle changes by x/5 degrees,
        // so x=10 turns 2 degrees. Vertical input moves the target's z by y/500 forward, capped at
        // 3.8, or y/800 backward, floored at 0.003863. For example, y=50 adds 0.1 and y=-80
        // subtracts 0.1.
        if(!bIsExpand)
            return;
        if(FOUR_DRAW_VIEW == m_nDRAW_VIEW_TYPE)
            return;
        // Marks the drag so moveAngleEnd will ease z back. It also stops cruise and any running
        // easing.
        bMoveAngle = true;
        StopCruise();
        if (mouse_x >= 0.5){
            fCruiseAngleX += mouse_x / 5.0f;
            // Both directions wrap to 0.1, so a full turn either way restarts near zero.
            if(fCruiseAngleX >=360)
                fCruiseAngleX=0.1f;

        } else if (mouse_x <= -0.5f) {
            fCruiseAngleX += mouse_x / 5.0f;
            if(fCruiseAngleX <= -360)
                fCruiseAngleX=0.1f;
        }

        if (mouse_y >= 0.5) {

            // Forward zoom moves the look-at target, not the eye, so the view tilts toward +z.
            cam_eye.z +=  (mouse_y ) / 500.0f;
            if(cam_eye.z > 3.8){
                cam_eye.z = 3.8f;
            }
        }else if (mouse_y <= -0.5f) {

            cam_eye.z += (mouse_y ) / 800.0f;
            if(cam_eye.z < 0.003863f){
                cam_eye.z = 0.003863f;
            }
        }
        mTargetSurface.requestRender(); //重绘屏幕
    }

    /**
     * Handles drags in four-view sphere mode. With all tiles on screen the caller's position
     * chooses the tile; with one tile full-screen, that tile moves and the position argument is
     * ignored.
     */
    public void transByPointF(float mouse_x, float mouse_y,int position) {
        if(!bIsExpand)
            return;
        if(m_nDRAW_VIEW_TYPE ==ONE_DRAW_VIEW)
            return;
        bMoveAngle = true;
        StopCruise();
        if(-1 == m_nFourDrawPosition)
            moveZoomFourViewAngle2(mouse_x, mouse_y,position);
        else
            moveZoomFourViewAngle(mouse_x, mouse_y);
    }

    //移动缩放当前全屏显示的一路镜头
    private void moveZoomFourViewAngle(float sx,float sy){
        //右移动
        if (sx >= 0.5){
            // Same rules as the single view (dead zone 0.5, x/5 degrees, z limits 3.8 and
            // 0.003863), applied to the full-screen tile's fields. A position outside 0 to 3
            // changes nothing.
            if(m_nFourDrawPosition == EYE_TOP_LEFT_VIEW) {
                fLTAngleX += sx / 5.0f;
                if (fLTAngleX >= 360)
                    fLTAngleX = 0.1f;
            }
            else if(m_nFourDrawPosition == EYE_TOP_RIGHT_VIEW){
                fRTAngleX += sx / 5.0f;
                if (fRTAngleX >= 360)
                    fRTAngleX = 0.1f;
            }
            else if(m_nFourDrawPosition == EYE_BOTTOM_LEFT_VIEW){
                fLBAngleX += sx / 5.0f;
                if (fLBAngleX >= 360)
                    fLBAngleX = 0.1f;
            }
            else if(m_nFourDrawPosition == EYE_BOTTOM_RIGHT_VIEW){
                fRBAngleX += sx / 5.0f;
                if (fRBAngleX >= 360)
                    fRBAngleX = 0.1f;
            }
        } 
        //左移动
        else if (sx <= -0.5f) {
            if(m_nFourDrawPosition == EYE_TOP_LEFT_VIEW){
                fLTAngleX += sx / 5.0f;
                if(fLTAngleX <= -360)
                    fLTAngleX=0.1f;
            }
            else if(m_nFourDrawPosition == EYE_TOP_RIGHT_VIEW){
                fRTAngleX += sx / 5.0f;
                if(fRTAngleX <= -360)
                    fRTAngleX=0.1f;
            }
            else if(m_nFourDrawPosition == EYE_BOTTOM_LEFT_VIEW){
                fLBAngleX += sx / 5.0f;
                if(fLBAngleX <= -360)
                    fLBAngleX=0.1f;
            }
            else if(m_nFourDrawPosition == EYE_BOTTOM_RIGHT_VIEW){
                fRBAngleX += sx / 5.0f;
                if(fRBAngleX <= -360)
                    fRBAngleX=0.1f;
            }
        }

        //向前移动
        if (sy >= 0.5) {

            // Forward zoom per tile: top-left z, top-right zz, bottom-left z1, bottom-right zz1.
            if(m_nFourDrawPosition == EYE_TOP_LEFT_VIEW){
                fcam_Eye_z +=  (sy ) / 500.0f;
                if(fcam_Eye_z > 3.8){
                    fcam_Eye_z = 3.8f;
                }
            }else if(m_nFourDrawPosition == EYE_TOP_RIGHT_VIEW){
                fcam_Eye_zz +=  (sy ) / 500.0f;
                if(fcam_Eye_zz > 3.8){
                    fcam_Eye_zz = 3.8f;
                }
            }else if(m_nFourDrawPosition == EYE_BOTTOM_LEFT_VIEW){
                fcam_Eye_z1 +=  (sy ) / 500.0f;
                if(fcam_Eye_z1 > 3.8){
                    fcam_Eye_z1 = 3.8f;
                }
            }else if(m_nFourDrawPosition == EYE_BOTTOM_RIGHT_VIEW){
                fcam_Eye_zz1 +=  (sy ) / 500.0f;
                if(fcam_Eye_zz1 > 3.8){
                    fcam_Eye_zz1 = 3.8f;
                }
            }
        } 
        //向后移动
        else if (sy <= -0.5f) {
            // The bottom tiles start at -0.651137, below the 0.003863 floor, so a backward drag on
            // them sets z to 0.003863.
            if(m_nFourDrawPosition == EYE_TOP_LEFT_VIEW){
                fcam_Eye_z += (sy ) / 800.0f;
                if(fcam_Eye_z < 0.003863f){
                    fcam_Eye_z = 0.003863f;
                }
            }else if(m_nFourDrawPosition == EYE_TOP_RIGHT_VIEW){
                fcam_Eye_zz += (sy ) / 800.0f;
                if(fcam_Eye_zz < 0.003863f){
                    fcam_Eye_zz = 0.003863f;
                }
            }else if(m_nFourDrawPosition == EYE_BOTTOM_LEFT_VIEW){
                fcam_Eye_z1 += (sy ) / 800.0f;
                if(fcam_Eye_z1 < 0.003863f){
                    fcam_Eye_z1 = 0.003863f;
                }
            }else if(m_nFourDrawPosition == EYE_BOTTOM_RIGHT_VIEW){
                fcam_Eye_zz1 += (sy ) / 800.0f;
                if(fcam_Eye_zz1 < 0.003863f){
                    fcam_Eye_zz1 = 0.003863f;
                }
            }
        }
    }
    //移动缩放四路显示中指定位置的一路镜头
    private void moveZoomFourViewAngle2(float sx,float sy,int position) {
        //右移动
        if (sx >= 0.5){
            // Same as moveZoomFourViewAngle, but the tile comes from the position argument, used
            // while all four tiles are on screen.
            if(position == EYE_TOP_LEFT_VIEW) {
                fLTAngleX += sx / 5.0f;
                if (fLTAngleX >= 360)
                    fLTAngleX = 0.1f;
            }
            else if(position == EYE_TOP_RIGHT_VIEW){
                fRTAngleX += sx / 5.0f;
                if (fRTAngleX >= 360)
                    fRTAngleX = 0.1f;
            }
            else if(position == EYE_BOTTOM_LEFT_VIEW){
                fLBAngleX += sx / 5.0f;
                if (fLBAngleX >= 360)
                    fLBAngleX = 0.1f;
            }
            else if(position == EYE_BOTTOM_RIGHT_VIEW){
                fRBAngleX += sx / 5.0f;
                if (fRBAngleX >= 360)
                    fRBAngleX = 0.1f;
            }
        }
        //左移动
        else if (sx <= -0.5f) {
            if(position == EYE_TOP_LEFT_VIEW){
                fLTAngleX += sx / 5.0f;
                if(fLTAngleX <= -360)
                    fLTAngleX=0.1f;
            }
            else if(position == EYE_TOP_RIGHT_VIEW){
                fRTAngleX += sx / 5.0f;
                if(fRTAngleX <= -360)
                    fRTAngleX=0.1f;
            }
            else if(position == EYE_BOTTOM_LEFT_VIEW){
                fLBAngleX += sx / 5.0f;
                if(fLBAngleX <= -360)
                    fLBAngleX=0.1f;
            }
            else if(position == EYE_BOTTOM_RIGHT_VIEW){
                fRBAngleX += sx / 5.0f;
                if(fRBAngleX <= -360)
                    fRBAngleX=0.1f;
            }
        }

        //向前移动
        if (sy >= 0.5) {

            if(position == EYE_TOP_LEFT_VIEW){
                fcam_Eye_z += ( sy ) / 500.0f;
                if(fcam_Eye_z > 3.8){
                    fcam_Eye_z = 3.8f;
                }
            }else if(position == EYE_TOP_RIGHT_VIEW){
                fcam_Eye_zz +=  (sy ) / 500.0f;
                if(fcam_Eye_zz > 3.8){
                    fcam_Eye_zz = 3.8f;
                }
            }else if(position == EYE_BOTTOM_LEFT_VIEW){
                fcam_Eye_z1 +=  (sy ) / 500.0f;
                if(fcam_Eye_z1 > 3.8){
                    fcam_Eye_z1 = 3.8f;
                }
            }else if(position == EYE_BOTTOM_RIGHT_VIEW){
                fcam_Eye_zz1 +=  (sy ) / 500.0f;
                if(fcam_Eye_zz1 > 3.8){
                    fcam_Eye_zz1 = 3.8f;
                }
            }
        }
        //向后移动
        else if (sy <= -0.5f) {
            if(position == EYE_TOP_LEFT_VIEW){
                fcam_Eye_z +=  (sy ) / 800.0f;
                if(fcam_Eye_z < 0.003863f){
                    fcam_Eye_z = 0.003863f;
                }
            }else if(position == EYE_TOP_RIGHT_VIEW){
                fcam_Eye_zz +=  (sy ) / 800.0f;
                if(fcam_Eye_zz < 0.003863f){
                    fcam_Eye_zz = 0.003863f;
                }
            }else if(position == EYE_BOTTOM_LEFT_VIEW){
                fcam_Eye_z1 +=  (sy ) / 800.0f;
                if(fcam_Eye_z1 < 0.003863f){
                    fcam_Eye_z1 = 0.003863f;
                }
            }else if(position == EYE_BOTTOM_RIGHT_VIEW){
                fcam_Eye_zz1 +=  (sy ) / 800.0f;
                if(fcam_Eye_zz1 < 0.003863f){
                    fcam_Eye_zz1 = 0.003863f;
                }
            }
        }
    }

    //结束移动，开始恢复Z值
    public void moveAngleEnd(int position) {
        // Starts the z easing only after an accepted drag in sphere mode, and only if the target z
        // ended above 0.703862. The excess is then removed in ten 100 ms steps.
        if(!bIsExpand)
            return;
        if(bMoveAngle == false)
            return;
        bMoveAngle = false;
        // A positive excess can never equal -1, so -1 marks that there is nothing to undo.
        float old_value = -1;
        if(m_nDRAW_VIEW_TYPE == ONE_DRAW_VIEW){
            if(cam_eye.z > 0.703862f) {
                old_value = cam_eye.z - 0.703862f;
            }
        }else{
            // Every position is measured against 0.703862, including the bottom tiles whose
            // baseline is -0.651137. A position outside 0 to 3 leaves nothing to undo.
            if(position == 0 && fcam_Eye_z > 0.703862f){
                old_value = fcam_Eye_z - 0.703862f;
            }else if(position == 1 && fcam_Eye_zz > 0.703862f){
                old_value = fcam_Eye_zz - 0.703862f;
            }else if(position == 2 && fcam_Eye_z1 > 0.703862f){
                old_value = fcam_Eye_z1 - 0.703862f;
            }else if(position == 3 && fcam_Eye_zz1 > 0.703862f){
                old_value = fcam_Eye_zz1 - 0.703862f;
            }
        }
        if(old_value != -1){
            //分十次回位，每次间隔100ms
            old_value /= 20;
            float value = old_value / 10;
            // The ten decrements shrink linearly and add up to the excess. With o = excess/20 and
            // v = o/10, slots 0 to 4 hold 2o+5v down to 2o+v, and slots 5 to 9 hold 2o-v down to
            // 2o-5v. Each matching pair sums to 4o, and five pairs make 20o. For an excess of 2.0
            // the steps are 0.25, 0.24, 0.23, 0.22, 0.21, 0.19, 0.18, 0.17, 0.16, 0.15.
            for(int i=1;i<6;i++){
                moveAngleTimeZvalue[5-i] = value*i+2*old_value;
                moveAngleTimeZvalue[5-1+i] = 2*old_value-value*i;
            }

            // Resetting the index here restarts the sequence; the runnable never resets it.
            moveAngleCountIndex = 0;
            moveAnglePosition = position;
            // The first decrement lands 100 ms after release.
            handlermoveAngleTime.postDelayed(runnablemoveAngleTime, 100);
            bIsMoveAngleTimeIng = true;

        }
    }


    //建立球面坐标
    private void setupVertex() {
        // 180/1 by 180/1 cells, each with two triangles of three vertices: 180*180*6 = 194400
        // vertices. The *5/5 cancels in int math (972000/5). geo_angleStep must divide 180 evenly
        // for this count to match the loops.
        vCount = geo_vrange/geo_angleStep*geo_hrange/geo_angleStep*6*5/5;
        // 583200 position floats and 388800 texture floats, about 2.3 MB and 1.6 MB once copied
        // into direct buffers.
        float[] vec3 =  new float[vCount*3];//球面顶点坐标列表
        float[] uv_array = new float[vCount*2];//球面坐标纹理列表

        // Running vertex index. Each put receives the two arrays, their per-vertex widths 3 and 2
        // (matching vCount*3 and vCount*2), and pos. After the loops pos equals vCount.
        int pos = 0;
        // vrange 纵向范围
        for(int vrange=0; vrange<(geo_vrange); vrange+=geo_angleStep) {
            //hrange 横向范围
            for(int hrange=0; hrange<(geo_hrange);hrange+=geo_angleStep) {
                //获得矩形的四个点坐标
                SphereMath.Vertex vertex1 = new SphereMath.Vertex(
                        geo_r,
                        hrange,
                        vrange

                );
                //第二个点
                SphereMath.Vertex vertex2 = new SphereMath.Vertex(
                        geo_r,
                        hrange+geo_angleStep,
                        vrange
                );
                //第三个点
                SphereMath.Vertex vertex3 = new SphereMath.Vertex(
                        geo_r,
                        hrange+geo_angleStep,
                        vrange+geo_angleStep
                );
                //第四个点
                SphereMath.Vertex vertex4 = new SphereMath.Vertex(
                        geo_r,
                        hrange,
                        vrange+geo_angleStep
                );

                //组成2个3角形，6个点
                //1
                vertex1.put(vec3,3,uv_array,2,pos++);
                // Corners are 1 (h, v), 2 (h+step, v), 3 (h+step, v+step) and 4 (h, v+step). The
                // triangles 1-2-4 and 2-3-4 share the 2-4 diagonal.
                vertex2.put(vec3,3,uv_array,2,pos++);
                vertex4.put(vec3,3,uv_array,2,pos++);
                //2
                vertex2.put(vec3,3,uv_array,2,pos++);
                vertex3.put(vec3,3,uv_array,2,pos++);
                vertex4.put(vec3,3,uv_array,2,pos++);
            }
        }
        //坐标
        positionVertices = ByteBuffer.allocateDirect(vec3.length*FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound after put so the first draw starts at vertex 0; every draw path rewinds again
        // before use.
        positionVertices.put(vec3).position(0);
        //纹理UV
        colorVertices = ByteBuffer.allocateDirect(uv_array.length*FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        colorVertices.put(uv_array).position(0);
    }

    //开始自动巡航
    public void StartCruise(){
        // Does nothing while already cruising. Starting resets the single-view target, up vector
        // and angle (to 0.1), but leaves the four tile angles where they are.
        if(bIsCruise==false){
            bIsCruise=true;
            fCruiseAngleX =0.1f;
            cam_head.x = -0.000586f;
            cam_head.y = -0.703861f;
            cam_head.z = 0.710337f;

            cam_eye.x = 0.000591f;
            cam_eye.y = 0.710337f;
            cam_eye.z = 0.703862f;
            // The first tick comes after 100 ms, and each tick reposts itself.
            handlerCruise.postDelayed(runnableCruise,100);
        }
    }
    
    //停止自动巡航
    public void StopCruise(){
        // Also cancels the z easing and sets every z back to its baseline, so a new drag or resize
        // does not compete with a running easing. Either stop schedules a save.
        LogTools.e("fisheye","StopCruise");
        if(bIsCruise==true){
            handlerCruise.removeCallbacks(runnableCruise);
            bIsCruise=false;
            DelayedSaveLastOperateRecord();
        }

        if(bIsMoveAngleTimeIng)
        {
            bIsMoveAngleTimeIng = false;
            handlermoveAngleTime.removeCallbacks(runnablemoveAngleTime);
            cam_eye.z = 0.703862f;
            fcam_Eye_z =0.703862f;
            fcam_Eye_zz =0.703862f;
            fcam_Eye_z1 =-0.651137f;
            fcam_Eye_zz1 =-0.651137f;

            DelayedSaveLastOperateRecord();
        }

    }

    public boolean getCruiseStatus(){
        return bIsCruise;
    }

    //设置展开视图
    public void setExpandView(boolean exand) {
        // Ignored in four-view mode, where SetDrawViewType sets bIsExpand.
        if(FOUR_DRAW_VIEW == m_nDRAW_VIEW_TYPE)
            return;

        // Entering the sphere view restores the default target, up vector and angle 0.1; cam_scale
        // is kept. Both branches raise bSwitchFirstDraw, so the next draw resets the viewport and,
        // for the flat view, rebuilds projectSMatrix from fExpandViewScale.
        if(exand){
            cam_head.x = -0.000586f;
            cam_head.y = -0.703861f;
            cam_head.z = 0.710337f;

            cam_eye.x = 0.000591f;
            cam_eye.y = 0.710337f;
            cam_eye.z = 0.703862f;

            fCruiseAngleX =0.1f;
            bSwitchFirstDraw = true;
        }else {
            bSwitchFirstDraw = true;
        }
        bIsExpand = exand;
        mTargetSurface.requestRender(); //重绘屏幕

        DelayedSaveLastOperateRecord();
    }

    public boolean IsExpandView(){
        return bIsExpand;
    }

    //以动画方式切换展开视图
    public void setExpandViewIng(boolean exand) {
        // Ignored in four-view mode and while ticks 1 to 19 are running. Otherwise cruise and
        // easing are stopped before the animation starts.
        if(FOUR_DRAW_VIEW == m_nDRAW_VIEW_TYPE)
            return;
        if(IsOpenTimeRun()){
            return;
        }
        StopCruise();
        StartExpandViewIng(exand);

    }
    //检测当前是否正在执行时器动画
    public boolean IsOpenTimeRun(){
        // 0 means idle or not yet ticked; 20 or more means finished.
        return Expand_index > 0 && Expand_index < N_EXPAND_COUNT;
    }
    //开始展现形式转变动画
    private void StartExpandViewIng(boolean exand){
        // Both directions precompute one twentieth of the element-wise change and leave the
        // runnables to apply it.
        if(FOUR_DRAW_VIEW == m_nDRAW_VIEW_TYPE)
            return;
        Expand_index = 0;
        if(exand) {
            final float[] tmp_mProjectionMatrix = new float[16];
            System.arraycopy(projectSMatrix, 0, tmp_mProjectionMatrix, 0, 16);

            // The expand target is the current flat matrix enlarged 1.8 times and rolled -8
            // degrees about Z. The quad grows and tilts toward it before the sphere appears.
            Matrix.scaleM(tmp_mProjectionMatrix, 0, 1.8f, 1.8f, 1.8f);
            Matrix.rotateM(tmp_mProjectionMatrix, 0, -8.0f, 0, 0, 1.0f);

            // Interpolation is per matrix element, not per scale and angle, so in-between frames
            // are blends of the two matrices. An element going from 1.0 to 1.8 moves 0.04 per
            // tick.
            float[] matrixSubExpandView = Matrix4Sub(tmp_mProjectionMatrix, projectSMatrix);
            matrixAveSubExpandView = Matrix4Ave(matrixSubExpandView, N_EXPAND_COUNT);
            handlerExpandView.postDelayed(runnableExpandView, 100 );
        }
        else {
            // Collapse starts from the flat matrix for the current fExpandViewScale enlarged 1.8
            // times, and shrinks back to that matrix.
            final float aspectRatio = (float) view_w / (float) view_h;
            final float[] tmp_mProjectionMatrix = new float[16];

            Matrix.frustumM(tmp_mProjectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1f, 80.0f);			//设置透视投影
            Matrix.translateM(tmp_mProjectionMatrix, 0, 0, 0, -2);				//沿Z轴负方向平移一定距离
            Matrix.scaleM(tmp_mProjectionMatrix,0,fExpandViewScale,fExpandViewScale,fExpandViewScale);

            final float tmp_mProjectionMatrix_backup[] = new float[16];
            System.arraycopy(tmp_mProjectionMatrix, 0, tmp_mProjectionMatrix_backup, 0, 16);

            Matrix.scaleM(tmp_mProjectionMatrix, 0, 1.8f, 1.8f, 1.8f);

            float[] matrixSubExpandView = Matrix4Sub(tmp_mProjectionMatrix, tmp_mProjectionMatrix_backup);
            matrixAveSubExpandView = Matrix4Ave(matrixSubExpandView, N_EXPAND_COUNT);
            // The enlarged matrix is installed at once and bIsExpand is cleared. The flat quad
            // replaces the sphere on the next draw and then shrinks over 20 ticks.
            System.arraycopy(tmp_mProjectionMatrix, 0, projectSMatrix, 0, 16);
            bIsExpand = false;
            handlerCloseExpandView.postDelayed(runnableCloseExpandView, 100);
        }
    }

    private void StopExpandViewIng(){
        // Marks the animation done for IsOpenTimeRun without removing posted ticks. A pending tick
        // then increments past 20 and takes its finishing branch.
        Expand_index = N_EXPAND_COUNT;
    }
    //设置原始视图放大缩小倍数
    public void scaleExpandView(float value) {
        // Pinch zoom, ignored in four-view mode and during animations. In sphere view only a
        // non-positive value has an effect: it returns to the flat view. In flat view the scale
        // moves by value within 2 to 3, and pushing past 3 when already at 3 opens the sphere
        // view.
        if(FOUR_DRAW_VIEW == m_nDRAW_VIEW_TYPE)
            return;
        if(IsOpenTimeRun()){
            return;
        }
        StopCruise();
        // The save fires three seconds later, so it records the scale this call sets.
        DelayedSaveLastOperateRecord();
        if(bIsExpand)
        {
            if(!(value > 0)){
                //切换回普通模式
                setExpandView(false);
            }
            return;
        }
        if(value > 0){
            float set_value = fExpandViewScale + value;
            // For example, at 2.8, adding 0.5 gives 3.3, which is clamped to 3. A further +0.1
            // then finds the scale at exactly 3 and opens the sphere view instead.
            if(set_value >3){
                if(fExpandViewScale == 3){
                    setExpandView(true);
                    return;
                }else{
                    set_value = 3;
                }
            }

            // projectSMatrix is rebuilt from scratch, so any leftover animation step is replaced
            // by the plain frustum, shift and scale.
            fExpandViewScale = set_value;
            final float aspectRatio = (float) view_w / (float) view_h;
            final float[] tmp_mProjectionMatrix = new float[16];
            Matrix.frustumM(tmp_mProjectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1f, 80.0f);			//设置透视投影
            Matrix.translateM(tmp_mProjectionMatrix, 0, 0, 0, -2);				//沿Z轴负方向平移一定距离
            Matrix.scaleM(tmp_mProjectionMatrix,0,fExpandViewScale,fExpandViewScale,fExpandViewScale);
            System.arraycopy(tmp_mProjectionMatrix, 0, projectSMatrix, 0, 16);
        }else{
            float set_value = fExpandViewScale + value;
            // Values below 2 clamp to 2, and further shrinking at 2 is ignored. A value of 0 lands
            // in this branch and rebuilds the same matrix.
            if( set_value < 2){
                if(fExpandViewScale == 2){
                    return;
                }else{
                    set_value = 2;
                }
            }
            fExpandViewScale = set_value;
            final float aspectRatio = (float) view_w / (float) view_h;
            final float[] tmp_mProjectionMatrix = new float[16];
            Matrix.frustumM(tmp_mProjectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1f, 80.0f);			//设置透视投影
            Matrix.translateM(tmp_mProjectionMatrix, 0, 0, 0, -2);				//沿Z轴负方向平移一定距离
            Matrix.scaleM(tmp_mProjectionMatrix,0,fExpandViewScale,fExpandViewScale,fExpandViewScale);

            System.arraycopy(tmp_mProjectionMatrix, 0, projectSMatrix, 0, 16);
        }
    }

    //设置一路或四路显示
    public void SetDrawViewType(int nFourViewType){
        // Four-view mode sets bIsExpand so the tiles draw the sphere. Switching back to
        // ONE_DRAW_VIEW keeps whatever bIsExpand was.
        m_nDRAW_VIEW_TYPE = nFourViewType;
        bSwitchFirstDraw = true;
        if(m_nDRAW_VIEW_TYPE == FOUR_DRAW_VIEW)
        {
            bIsExpand = true;
        }
    }

    public int getDrawViewType() {
        return m_nDRAW_VIEW_TYPE;
    }

    //计算触摸点处于四路显示的哪一路位置
    public int HitPointLocation(int nViewWidth,int nViewHeight,int x,int y){
        // Touch coordinates have a top-left origin, so the top tiles are at y below half the
        // height, unlike the GL viewports. Rect.contains excludes the right and bottom edges. For
        // a 1080x1920 view, (540, 100) is top-right and (539, 960) bottom-left. Points outside the
        // view, including the far edges, return EYE_POSITION_NOT.
        int nHalfWidth,nHalfHeight;
        nHalfWidth = nViewWidth / 2;
        nHalfHeight = nViewHeight / 2;

        Rect topLeft = new Rect(0,0,nHalfWidth,nHalfHeight);
        Rect topRight = new Rect(nHalfWidth,0,nViewWidth,nHalfHeight);
        Rect bottomLeft = new Rect(0,nHalfHeight,nHalfWidth,nViewHeight);
        Rect bottomRight = new Rect(nHalfWidth,nHalfHeight,nViewWidth,nViewHeight);

        if(topLeft.contains(x,y)){
            return EYE_TOP_LEFT_VIEW;
        }
        if(topRight.contains(x,y)){
            return EYE_TOP_RIGHT_VIEW;
        }
        if(bottomLeft.contains(x,y)){
            return EYE_BOTTOM_LEFT_VIEW;
        }
        if(bottomRight.contains(x,y)){
            return EYE_BOTTOM_RIGHT_VIEW;
        }
        return EYE_POSITION_NOT;
    }

    //设置四路显示时单独显示的位置，-1为显示全部四路
    public void SetDrawPosition(int nFourDrawpostion){
        // With -1 every tile sets its own viewport each frame, so only a single-tile choice needs
        // bSwitchFirstDraw to restore the full viewport.
        m_nFourDrawPosition = nFourDrawpostion;
        if(-1 != m_nFourDrawPosition)
            bSwitchFirstDraw = true;
    }

    public int GetDrawPosition(){
        return m_nFourDrawPosition;
    }

    //启用记录上次操作的显示方式
    public void EnableLastOperateRecord(Context context,String strKey){
        // Recording stays off until this is called. strKey names the preference file, and an empty
        // key leaves reads and writes off.
        mContext = context;
        m_isEnableRecOpt = true;
        m_strLastOperateRecordKey = strKey;
    }
    //恢复上次操作的显示方式，用于初始化
    public void RestoreLastOperateRecord(){
        // Sphere mode restores cam_scale, target, up vector and angle; flat mode restores only
        // fExpandViewScale, and bSwitchFirstDraw rebuilds the flat projection from it on the next
        // draw. The draw type and tile angles are not stored.
        if(m_isEnableRecOpt && !m_strLastOperateRecordKey.isEmpty()){
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(m_strLastOperateRecordKey,
                    Context.MODE_PRIVATE);

            bIsExpand = sharedPreferences.getBoolean(STR_RECORDOPT_OPEN_KEY,false);
            if(bIsExpand){
                cam_scale = sharedPreferences.getFloat(STR_RECORDOPT_ZOOMSCALEVALUE_KEY,1.0f);

                cam_eye.x = sharedPreferences.getFloat(STR_RECORDOPT_CAM_EYE_X_KEY,0.000591f);
                cam_eye.y = sharedPreferences.getFloat(STR_RECORDOPT_CAM_EYE_Y_KEY,0.710337f);
                cam_eye.z = sharedPreferences.getFloat(STR_RECORDOPT_CAM_EYE_Z_KEY,0.710337f);

                cam_head.x = sharedPreferences.getFloat(STR_RECORDOPT_CAM_HEAD_X_KEY,-0.000586f);
                cam_head.y = sharedPreferences.getFloat(STR_RECORDOPT_CAM_HEAD_Y_KEY,-0.703861f);
                cam_head.z = sharedPreferences.getFloat(STR_RECORDOPT_CAM_HEAD_Z_KEY,0.710337f);

                fCruiseAngleX = sharedPreferences.getFloat(STR_RECORDOPT_CRUISEANGLEX_KEY,0.1f);
            }else {
                fExpandViewScale = sharedPreferences.getFloat(STR_RECORDOPT_ZOOMSCALEVALUE_KEY,2.0f);
            }

            bSwitchFirstDraw = true;
            LogTools.e("FisheyeC61SRenderer","RestoreLastOperateRecord");
        }

    }
    private void DelayedSaveLastOperateRecord(){
        // Each call cancels the pending save and posts a new one 3000 ms ahead. A burst of changes
        // therefore writes once, three seconds after the last change. With recording off, only the
        // log line runs.
        if(m_isEnableRecOpt && !m_strLastOperateRecordKey.isEmpty()) {
            handlerLastOperateRecord.removeCallbacks(runnableLastOperateRecord);
            handlerLastOperateRecord.postDelayed(runnableLastOperateRecord, 3000);
        }
        LogTools.e("FisheyeC61SRenderer","DelayedSaveLastOperateRecord");
    }
    private void SaveLastOperateRecord(){
        // Writes what RestoreLastOperateRecord reads, using the same keys and the same sphere/flat
        // split.
        if(m_isEnableRecOpt && !m_strLastOperateRecordKey.isEmpty()){
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(m_strLastOperateRecordKey,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putBoolean(STR_RECORDOPT_OPEN_KEY, bIsExpand);
            if( bIsExpand) {
                editor.putFloat(STR_RECORDOPT_ZOOMSCALEVALUE_KEY,cam_scale);

                editor.putFloat(STR_RECORDOPT_CAM_EYE_X_KEY, cam_eye.x);
                editor.putFloat(STR_RECORDOPT_CAM_EYE_Y_KEY, cam_eye.y);
                editor.putFloat(STR_RECORDOPT_CAM_EYE_Z_KEY, cam_eye.z);

                editor.putFloat(STR_RECORDOPT_CAM_HEAD_X_KEY, cam_head.x);
                editor.putFloat(STR_RECORDOPT_CAM_HEAD_Y_KEY, cam_head.y);
                editor.putFloat(STR_RECORDOPT_CAM_HEAD_Z_KEY, cam_head.z);

                editor.putFloat(STR_RECORDOPT_CRUISEANGLEX_KEY,fCruiseAngleX);
            }else {
                editor.putFloat(STR_RECORDOPT_ZOOMSCALEVALUE_KEY,fExpandViewScale);
            }

            // commit() writes synchronously on the Handler's thread.
            editor.commit();
            LogTools.e("FisheyeC61SRenderer","SaveLastOperateRecord");
        }

    }
}
