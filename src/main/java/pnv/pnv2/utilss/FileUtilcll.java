/*
 * Writes a Bitmap, as a JPEG, or raw bytes to a file and returns the path written. The Bitmap
 * overloads convert through bitmapToBytes and then delegate to the byte-array overload. A null or
 * blank path falls back to a timestamped folder on external storage.
 */
package pnv.pnv2.utilss;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtilcll {

	public static String saveFile(Context context,String filename,
			Bitmap bitmap) {
		return saveFile(context,"",filename,bitmap);
	}

	
	public static String saveFile(Context context,String path,String filename,
			Bitmap bitmap) {
		
		return saveFile(context,path,filename,bitmapToBytes(bitmap));
	}

	public static byte[] bitmapToBytes(Bitmap bitmap){
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		// JPEG at quality 100 keeps the most detail that format allows, but any alpha channel is
		// lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
		return baos.toByteArray();
	}
	
	public static String saveFile(Context context,String path,String filename,
			byte[] data) {
		FileOutputStream fos = null;
		String filepath ="";
		String info ="";
		// A fourteen-digit timestamp, year through second, so saves within the same second share
		// one folder.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		Date date = new Date();
		String currtime = format.format(date);
		
		try {
			if(path == null || path.trim().length()==0){
				// Used only when no usable path is given; an existing file of the same name in
				// that folder is overwritten.
				path = Environment.getExternalStorageDirectory()+"/cxs/"+currtime+"/";
			}
	
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			String targetPath = new File(path,info + filename).getPath();
			fos = new FileOutputStream(new File(path,info + filename));

			fos.write(data);

			fos.close();
			// the path is only returned once the file was fully written and closed
			filepath = targetPath;
		} catch (Exception e) {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
				}
			}
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		// On any exception filepath stays "", so callers can detect failure by an empty result.
		return filepath;
	}
}
