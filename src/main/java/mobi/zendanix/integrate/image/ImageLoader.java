package mobi.zendanix.integrate.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoader {

	/** The bitmap of the file at path; null for no path or a missing or undecodable file. */
	public static Bitmap loadBitmap(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
