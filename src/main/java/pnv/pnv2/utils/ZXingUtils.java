/*
 * Builds a QR code Bitmap from text with ZXing: it encodes to a BitMatrix, optionally crops the
 * white border, maps modules to opaque black and white pixels, then optionally draws a logo in the
 * center scaled to a fifth of the code's width. Any exception during creation makes createQRImage
 * return null.
 */
package pnv.pnv2.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class ZXingUtils {

    public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, boolean deleteWhite) {
        try {
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<>();
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符编码
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //容错级别，一般设为：H
            hintMap.put(EncodeHintType.MARGIN, 1);    //设置空白边距的宽度
            BitMatrix toBitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hintMap);

            // Cropping removes the border, so the bitmap can end up smaller than widthPix by
            // heightPix.
            if (deleteWhite) {
                toBitMatrix = deleteWhite(toBitMatrix);
            }

            //生成二维码边王的实际大小
            int matrixWidth = toBitMatrix.getWidth();
            int matrixHeight = toBitMatrix.getHeight();

            //二维矩阵转为一维像素数组
            int[] pixels = new int[matrixWidth * matrixHeight];
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    if (toBitMatrix.get(x, y)) {
                        // Row-major indexing y * width + x; set modules become opaque black and
                        // all others opaque white.
                        pixels[y * matrixWidth + x] = 0xff000000;
                    } else
                        pixels[y * matrixWidth + x] = 0xffffffff;
                }
            }

            //创建QR图bitmap
            Bitmap qrBitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);

            //有logo时合成
            if (logoBm != null) {
                qrBitmap = addLogo(qrBitmap, logoBm);
            }
            return qrBitmap;
        } catch (Exception e) {
        }
        return null;
    }

    //删除二位码中的白边条纹
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // rec holds the left, top, width and height of the area that contains set bits.
        int[] rec = matrix.getEnclosingRectangle();
        // One extra column and row are kept, so with a width of 200 the crop spans 201 columns
        // starting at rec[0].
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        if (qrBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrBitmap;
        }
        //Logo压缩
        int qrWidth = qrBitmap.getWidth();
        int qrHeight = qrBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        // A zero-sized code yields null, while a zero-sized logo returns the code unchanged.
        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qrBitmap;
        }
        // Scale that makes the logo width a fifth of the code width; a 500-pixel code and a
        // 200-pixel logo give 0.5, so the logo is drawn 100 pixels wide.
        float scaleFactor = qrWidth * 1.0F / 5 / logoWidth;
        Bitmap bmp = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bmp);
            //背景
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            //logo
            canvas.scale(scaleFactor, scaleFactor, qrWidth / 2, qrHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // A drawing failure returns null rather than a partly drawn bitmap.
            bmp = null;
            e.getStackTrace();
        }
        return bmp;
    }
}
