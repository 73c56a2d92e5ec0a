/*
 * Caches drawables by path in soft references, which the runtime may clear under memory pressure;
 * a lookup whose reference was cleared loads the image again, on the calling thread, through
 * GetSnapshotImage.
 */
package pnv.pnv2.utilss;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public Drawable loadDrawableFromURl(final String imageUrl) {
		if (imageCache.containsKey(imageUrl)) {
			// 从缓存中获取
			Drawable drawable = imageCache.get(imageUrl).get();
			if (drawable != null) {
				return drawable;
			}
		}
		Drawable drawable = loadImage(imageUrl);
		// 保存在缓存中
		if (drawable != null) {
			// Only non-null results are cached, so a failed load is tried again on the next call.
			imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
			return drawable;
		}
		return null;
	}

	public static Drawable loadImage(String path) {
		return GetSnapshotImage.getDrawableFromPath(path);
	}
}
