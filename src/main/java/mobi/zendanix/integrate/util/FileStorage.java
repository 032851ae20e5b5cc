package mobi.zendanix.integrate.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Text kept in the app's private files, UTF-8. */
public class FileStorage {

	/** Replaces the file's content with data. */
	public static void write(Context context, String data, String name) {
		try {
			OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				out.write(data.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			DebugLog.log("write " + name + " failed: " + e);
		}
	}

	/** The file's content, or "" when it is missing or unreadable. */
	public static String read(Context context, String name) {
		try {
			return read(context.openFileInput(name));
		} catch (IOException e) {
			return "";
		}
	}

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
