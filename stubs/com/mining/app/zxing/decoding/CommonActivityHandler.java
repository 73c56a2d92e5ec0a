/*
 * Stand-in for the QR-scan helper package com.mining.app.zxing (an outside copy of the ZXing
 * Android capture sample, which no registry serves), on the served com.google.zxing core and the
 * platform camera.
 */
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan of the screen that creates it: starts the camera preview, decodes frames one at
 * a time on a worker thread and, once a code is read, calls the screen's
 * handleDecode(com.google.zxing.Result, Bitmap) on the main thread (the bitmap is null). It also
 * calls the screen's drawViewfinder() when scanning starts. Both are found by name, since any
 * screen may use this handler.
 */
public class CommonActivityHandler extends Handler {

    private static final int FRAME = 1;
    private static final int DECODED = 2;
    private static final int FAILED = 3;

    private final Activity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("CommonActivityHandler");
    private final Handler decoder;
    private volatile boolean running = true;

    public CommonActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        CameraManager.get().startPreview();
        call("drawViewfinder");
        CameraManager.get().requestPreviewFrame(this, FRAME);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case FRAME:
                decoder.obtainMessage(0, msg.arg1, msg.arg2, msg.obj).sendToTarget();
                break;
            case DECODED:
                running = false;
                call("handleDecode", msg.obj);
                break;
            case FAILED:
                CameraManager.get().requestPreviewFrame(this, FRAME);
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(FRAME);
        removeMessages(DECODED);
        removeMessages(FAILED);
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(DECODED, result).sendToTarget();
        } else {
            sendEmptyMessage(FAILED);
        }
    }

    private void call(String name, Object... result) {
        try {
            if (result.length == 0) {
                Method m = activity.getClass().getMethod(name);
                m.invoke(activity);
            } else {
                Method m = activity.getClass().getMethod(name, Result.class, Bitmap.class);
                m.invoke(activity, result[0], null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(activity.getClass().getName() + " has no public " + name, e);
        }
    }
}
