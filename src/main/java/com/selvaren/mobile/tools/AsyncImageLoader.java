package com.selvaren.mobile.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images in the background. The memory cache is shared by all loaders, because the
 * adapters make a new loader for every row they bind. With cache2File set, an image is also kept
 * as a file in the cached dir and read back from there before the network is tried.
 */
public class AsyncImageLoader {

	/** Up to an eighth of the heap, counted in kilobytes. */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private Handler handler;
	private boolean cache2File = false;
	private String cachedDir;

	public AsyncImageLoader(Context context) {
		handler = new Handler(Looper.getMainLooper());
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	/** Returns the image kept in memory for this URL, or null. */
	public Bitmap getBitmapFromMemory(String url) {
		if (url == null)
			return null;
		return memoryCache.get(url);
	}

	/**
	 * Loads the image in the background and hands it to callback on the main thread. With
	 * cache2Memory the image is kept in memory for getBitmapFromMemory. A failed load calls
	 * nothing, so the caller's placeholder stays.
	 */
	public void downloadImage(final String url, final boolean cache2Memory,
			final ImageCallback callback) {
		final File file = cacheFile(url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = getBitmapFromMemory(url);
				if (bitmap == null && file != null && file.exists()) {
					bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
				if (bitmap == null) {
					byte[] data = download(url);
					if (data != null) {
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
						if (bitmap != null && file != null) {
							saveFile(file, data);
						}
					}
				}
				if (bitmap == null)
					return;
				if (cache2Memory)
					memoryCache.put(url, bitmap);
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(loaded, url);
					}
				});
			}
		});
	}

	/** The cache file for url, or null when no file cache is used. */
	private File cacheFile(String url) {
		if (!cache2File || url == null || cachedDir == null || cachedDir.length() == 0)
			return null;
		return new File(cachedDir, MD5Util.MD5(url));
	}

	private static byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static void saveFile(File file, byte[] data) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Without the file the image is only downloaded again next time.
			file.delete();
		}
	}

	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}
}
