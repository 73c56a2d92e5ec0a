/*
 * Draws planar YUV video frames on a GLSurfaceView through GLFrameProgram, and zooms and pans by
 * changing the GL viewport instead of the geometry. update(int, int) sizes one full-size Y buffer
 * and two quarter-size chroma buffers and builds an aspect-fit quad. The byte-array update methods
 * fill those planes and request a render, which onDrawFrame uploads as textures and draws.
 * screenDoubleClick, setScaleOffset and screenMove change the shared zoom, offset, direct and xy
 * fields under this object's lock. When a pan reaches an edge, the handler gets a message carrying
 * the direction code.
 */
package com.meldelix.decode;

import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import pnv.pnv2.utils.LogTools;

public class GLFrameRenderer implements GLSurfaceView.Renderer
{
    private static final String TAG = null;

    private GLSurfaceView mTargetSurface;
    private GLFrameProgram mFrameProgram = new GLFrameProgram(0);

    private Handler mHandler;

    /**
     * Each chroma plane in a packed frame is a quarter of the luma length.
     */
    private static final int chromaDivisor = 4;
    private int mVideoWidth, mVideoHeight;
    private ByteBuffer yBuffer, uBuffer, vBuffer;
    private int mScreenWidth, mScreenHeight;
    /**
     * Never reassigned in this class, so the zoom bounds below reduce to 3/8 of the view size.
     */
    private int maxOffset = 0;
    /**
     * Pan direction from screenMove: 1 to 4, or 0 for none. It is cleared after each viewport
     * update, so one move call gives one step.
     */
    private int direct = 0;
    /**
     * Pan step in pixels, applied once per direction step.
     */
    private int xy = 0;
    private int oldX = 0;
    private int oldY = 0;

    /**
     * Zoom level in steps. Each step widens the viewport by 8 px and shifts its origin by 4 px.
     */
    private int offset = 0;
    /**
     * 1 while zooming in, -1 while zooming out, 0 when the viewport is the plain surface.
     */
    private int zoom = 0;

    private int screenW = 0;
    private int screenH = 0;
    /**
     * Becomes false once the zoom limit is hit, which stops setScaleOffset from adding further
     * steps.
     */
    private boolean isZoomIn = true;
    private boolean isZoomOut = false;

    /**
     * Last applied viewport rectangle. It persists between frames so that pan steps accumulate.
     */
    private int xx = 0;
    private int yy = 0;
    private int ww=0;
    private int hh = 0;

    /**
     * Centred origin at the current zoom. Panning keeps xx between 2*newxx and 0; for example, at
     * offset 10, newxx is -40 and xx ranges from -80 to 0, which keeps the screen covered.
     */
    private int newxx = 0;
    private int newyy = 0;
    /**
     * True after a pan, so changeGLViewport keeps the panned origin instead of recentring;
     * pinching and surface changes reset it.
     */
    boolean isbig=false;


    public GLFrameRenderer(GLSurfaceView surface)
    {
        mTargetSurface = surface;
    }
    public GLFrameRenderer(GLSurfaceView surface,Handler handler)
    {
        mTargetSurface = surface;
        mHandler = handler;
    }

    /**
     * True while zooming is active and the limit has not been reached.
     */
    public boolean getZoom(){
        return zoom!=0 && isZoomIn;
    }

    /**
     * True when no zoom is applied.
     */
    public boolean getOffset(){
        return offset==0;
    }

    public void setMoveHandler(Handler handler){
        mHandler=handler;
    }

    /**
     * Must be set before update(int, int), or no aspect-fit quad is built. It also sets the zoom
     * limits.
     */
    public void setViewSize(int width, int height)
    {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Frame data and gesture state are written from other threads, so the draw holds the same
        // lock.
        synchronized (this)
        {

            // Nothing is drawn until update(int, int) has allocated the planes.
            if(yBuffer != null)
            {
                // The puts left each position at the end, so rewinding lets the whole plane be
                // uploaded.
                yBuffer.position(0);
                uBuffer.position(0);
                vBuffer.position(0);

                mFrameProgram.buildTextures(yBuffer, uBuffer, vBuffer, mVideoWidth, mVideoHeight);

                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

                mFrameProgram.drawFrame();

                // The viewport is set after drawing, so it takes effect on the next frame.
                changeGLViewport(gl);

            }
        }
    }

    private int lastxx=0;


    private void changeGLViewport(GL10 gl){

        switch (zoom){
            case 1: //放大
                // Caps offset at 3/8 of the smaller screen side. For 1080x1920 the limits are 405
                // and 720, so an offset of 406 is clamped to 405 and zooming in stops.
                if(((mScreenWidth*3 - (maxOffset*2))/8 >= offset)&&
                        ((mScreenHeight*3 - (maxOffset*2))/8 >= offset)){
                    isZoomIn = true;
                }else{
                    isZoomIn = false;
                    xy = 0;
                    offset = Math.min((mScreenWidth*3 - (maxOffset*2))/8,
                            (mScreenHeight*3 - (maxOffset*2))/8);
                }
                break;
            case -1: //缩小
                // With maxOffset at 0, this keeps zooming out while offset is positive; otherwise
                // offset settles at 0.
                if(offset * 4 > maxOffset){
                    isZoomOut = true;
                }else {
                    isZoomOut = false;
                    offset = -maxOffset/4;
                    xy = 0;
                }
                break;
            // When not zooming, the viewport is reset to the full surface and it returns.
            default:
                zoom = 0;
                offset = 0;
                gl.glViewport(0, 0, screenW, screenH);
                return;
        }

        // Recentres the enlarged viewport. The vertical growth is scaled by the aspect ratio using
        // left-to-right integer maths: offset 10 on 1080x1920 gives 10*1920/1080 = 17, then *4 =
        // 68, so yy is -68.
        if(!isbig) {
            xx = maxOffset - offset * 4;
            yy = maxOffset - offset * mScreenHeight / mScreenWidth * 4;
            ww = screenW + offset * 2 * 4 + maxOffset*2;
            hh = screenH + offset * mScreenHeight / mScreenWidth * 2 * 4 + maxOffset*2;
            newxx = xx;
            newyy = yy;
        }

        switch (direct){
            case 1://向右
                LogTools.api(" 向右====xx ==="+xx + " xy==="+xy+"== newxx  "+newxx );
                // Direction 1 pushes xx further negative by xy, clamped at 2*newxx. At the limit,
                // the handler gets message 1 instead. mHandler must have been supplied by then.
                if(Math.abs(xx) < Math.abs(newxx)*2){
                    if(xx<=0) {
                        xx = -(Math.abs(xx) + Math.abs(xy));
                        if (Math.abs(xx) > Math.abs(newxx)*2) {
                            xx = newxx*2;
                        }
                        LogTools.api(" 向右====xx ==="+xx + " xy==="+xy);
                    }else {
                        LogTools.api("向右 handle");
                        mHandler.sendEmptyMessage(1);
                    }
                }else {
                    LogTools.api("向右 handle");
                    mHandler.sendEmptyMessage(1);
                }
                break;
            case 2:
                LogTools.api(" 向左====xx ==="+xx + " xy==="+xy+"== newxx  "+newxx );
                // Direction 2 moves xx back toward 0, clamped at 0. Once there, message 2 is sent.
                if (Math.abs(xx) > Math.abs(newxx)*2) {
                    LogTools.api("向左 handle");
                    mHandler.sendEmptyMessage(2);
                }else {
                    if (xx<0) {
                        xx = -(Math.abs(xx) - Math.abs(xy));
                        if (xx > 0) {
                            xx = 0;
                        }
                        LogTools.api(" 向左====xx ==="+xx + " xy==="+xy);
                    } else{
                        LogTools.api("向左 handle");
                        mHandler.sendEmptyMessage(2);
                    }
                }
                break;
                case 3:
                    LogTools.api(" 向上====yy ==="+yy + " xy==="+xy+ " newyy"+newyy);
                    // Direction 3 mirrors direction 2 on yy, with message 3 at the edge.
                    if (Math.abs(yy) > Math.abs(newyy)*2) {
                        LogTools.api("向上 handle");
                        mHandler.sendEmptyMessage(3);
                    }else {
                        if (yy<0) {
                            yy = -(Math.abs(yy) - Math.abs(xy));
                            if (yy > 0) {
                                yy = 0;
                            }
                            LogTools.api(" 向上====yy ==="+yy + " xy==="+xy);
                        } else{
                            LogTools.api("向上 handle");
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                    break;
                case 4:
                    LogTools.api(" 向xia====yy ==="+yy + " xy==="+xy+ " newyy"+newyy);
                    // Direction 4 mirrors direction 1 on yy, clamped at 2*newyy, with message 4 at
                    // the edge.
                    if(Math.abs(yy) < Math.abs(newyy)*2) {
                        if (yy <= 0) {
                            yy = -(Math.abs(yy) + Math.abs(xy));
                            if (Math.abs(yy) > Math.abs(newyy)*2) {
                                yy = newyy*2;
                            }
                            LogTools.api(" 向下====xx ==="+xx + " xy==="+xy);
                        }else {
                            LogTools.api("向下 handle");
                            mHandler.sendEmptyMessage(4);
                        }
                    }else{
                        LogTools.api("向下 handle");
                        mHandler.sendEmptyMessage(4);
                    }
                    break;
        }


        direct=0;

        LogTools.api("imageframe: x = " + xx + " y = " + yy + " ww = " + ww + " hh = " + hh+" offset = "+offset + ";hhh"+Math.round(ww*mScreenHeight/mScreenWidth));
        // A viewport larger than the surface with a negative origin crops the drawn quad, which
        // produces the zoom.
        gl.glViewport(xx,yy,ww,hh);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        LogTools.d(TAG, "GLFrameRenderer :: onSurfaceChanged");

        if (height == 0) {
            height = 1;
        }
        screenW = width;
        screenH= height;
        // A new surface size drops the zoom offset and the panned origin.
        offset = 0;
        isbig=false;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        LogTools.d(TAG, "GLFrameRenderer :: onSurfaceCreated");

        // The shader program is built only once for this renderer.
        if(!mFrameProgram.isProgramBuilt())
        {
            mFrameProgram.buildProgram();
            LogTools.d(TAG, "GLFrameRenderer :: buildProgram done");
        }

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    //double click
    public void screenDoubleClick(){
        synchronized (this){
            // Toggles the zoom. When zoomed it resets; otherwise the offset is negative: for
            // 1080x1920, -(int)(324/8) = -40 and -72 give -40, so the viewport later shrinks by
            // 320 px and moves 160 px inward.
            if(offset!=0){
                zoom = 0;
                offset = 0;
                isZoomIn = true;
                isZoomOut = false;
            }else {
                offset = Math.max(-(int) ((mScreenWidth*0.3 - (maxOffset*2))/8),
                        -(int) ((mScreenHeight*0.3 - (maxOffset*2))/8));
                zoom = 1;
                isZoomIn = true;
                isZoomOut = true;
            }
        }
        mTargetSurface.requestRender();
    }


    //两指缩放
    public void setScaleOffset(float scaleFactor){
        synchronized (this){
            // Ignores factors above 3 and an exact 1.
            if(scaleFactor>3.f||scaleFactor==1.0f)
                return;
            if(scaleFactor>1){
                zoom = 1;
                isZoomOut = true;
                // Each spreading event adds 5 steps, widening the viewport by 40 px, until the
                // limit clears isZoomIn.
                if(isZoomIn)
                    offset += 5;
                direct=0;
            }else if(scaleFactor<1&&isZoomOut){
                zoom = -1;
                offset-=5;
                // Pinching stops at offset 0 and leaves zoom mode.
                if(offset<0){
                    isZoomOut = false;
                    offset = 0;
                    zoom = 0;
                }
                direct=0;
            }
            // Any pinch recentres the viewport.
            isbig=false;

        }
        mTargetSurface.requestRender();
    }



    //滑动
    public void screenMove(int x,int y){
        synchronized (this){
            // Panning is ignored while unzoomed. Here x is the step size and y is the direction
            // code.
            if(offset==0){
                xy =0;
                direct = 0;
            }else {
                bBottom = true;
                bLeft = true;
                bRight = true;
                bTop = true;
                xy = x;
                direct = y;
                isbig=true;
            }
        }
        mTargetSurface.requestRender();
    }

    private boolean bRight = false,bLeft = false,bTop= false,bBottom = false;

    //视频数据
    public void update(byte[] bytes, byte[] bytes2, byte[] bytes3)
    {
        synchronized (this)
        {

            // Needs update(int, int) to have run first; each array must fit its buffer (w*h, then
            // w*h/4).
            yBuffer.clear();
            uBuffer.clear();
            vBuffer.clear();
            yBuffer.put(bytes, 0, bytes.length);
            uBuffer.put(bytes2, 0, bytes2.length);
            vBuffer.put(bytes3, 0, bytes3.length);

        }

        mTargetSurface.requestRender();
    }

    //视频数据
    public void update(byte[] data, int width){
        synchronized (this){
            if(width<=0)
                return;

            // The layout is Y, then U, then V. Here width is the luma byte count: for 1280x720,
            // width 921600 and vi 230400 put U at 921600 and V at 1152000.
            int vi = width/chromaDivisor;

            try {

                if(yBuffer!=null) {
                    yBuffer.clear();
                    yBuffer.put(data, 0, width);
                }
                if(uBuffer!=null) {
                    uBuffer.clear();
                    uBuffer.put(data, width, vi);
                }
                if(vBuffer!=null) {
                    vBuffer.clear();
                    vBuffer.put(data, width + vi, vi);
                }
            }catch (Exception e){
            }

        }
        mTargetSurface.requestRender();
    }

    public void update(int w, int h)
    {
        if (w > 0 && h > 0)
        {
            if (mScreenWidth > 0 && mScreenHeight > 0)
            {

                // Fits the video into the screen: screen 1080x1920 (f1 1.778) with video 1280x720
                // (f2 0.5625) gives 0.5625/1.778 = 0.316, so the quad spans y from -0.316 to
                // 0.316.
                float f1 = mScreenHeight * 1.0f / mScreenWidth;
                float f2 = h * 1.0f / w;

                if (f1 == f2)
                {
                    mFrameProgram.createBuffers(GLFrameProgram.squareVertices);

                } else if (f1 < f2)
                {
                    // Video is taller than the screen, so the quad is narrowed horizontally.
                    f2 = f1 / f2;
                    mFrameProgram.createBuffers(new float[] { -f2, -1.0f, f2, -1.0f, -f2, 1.0f, f2, 1.0f });

                } else
                {
                    f2 = f2 / f1;
                    mFrameProgram.createBuffers(new float[] { -1.0f, -f2, 1.0f, -f2, -1.0f, f2, 1.0f, f2 });
                }
            }

            // Buffers are reallocated only when the size changes, under the lock that onDrawFrame
            // reads them with.
            if (w != mVideoWidth || h != mVideoHeight)
            {
                int yarraySize = w * h;
                int uvarraySize = yarraySize / 4;
                synchronized (this)
                {
                    this.mVideoWidth = w;
                    this.mVideoHeight = h;
                    yBuffer = ByteBuffer.allocate(yarraySize);
                    uBuffer = ByteBuffer.allocate(uvarraySize);
                    vBuffer = ByteBuffer.allocate(uvarraySize);
                }
            }
        }
    }


    public void updateState(Drawable dw){
        mTargetSurface.setBackgroundDrawable(dw);
    }

}
