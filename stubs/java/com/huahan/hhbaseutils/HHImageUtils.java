/*
 * Stand-in for the com.huahan base library (not available here): image loading with a disk cache,
 * and JPEG compression. Loads run on worker threads; results are set on the main thread, and only
 * if the view still waits for that same image.
 */
package com.huahan.hhbaseutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huahan.hhbaseutils.imp.LoadImageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HHImageUtils {
	private static final Map<String, HHImageUtils> INSTANCES = new HashMap<String, HHImageUtils>();
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread thread = new Thread(r, "hh-image");
		thread.setDaemon(true);
		return thread;
	});
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private final String cacheDir;

	private HHImageUtils(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static synchronized HHImageUtils getInstance(String cacheDir) {
		HHImageUtils utils = INSTANCES.get(cacheDir);
		if (utils == null) {
			utils = new HHImageUtils(cacheDir);
			INSTANCES.put(cacheDir, utils);
		}
		return utils;
	}

	public void loadImage(int defaultResId, String url, ImageView view) {
		load(defaultResId, url, view, 1024, null);
	}

	/** With big, the image is decoded at up to twice the usual size, for full-screen viewing. */
	public void loadImage(int defaultResId, String url, ImageView view, boolean big) {
		load(defaultResId, url, view, big ? 2048 : 1024, null);
	}

	public void loadImage(int defaultResId, String url, ImageView view, LoadImageListener listener) {
		load(defaultResId, url, view, 1024, listener);
	}

	private void load(int defaultResId, final String url, final ImageView view, final int maxSize, final LoadImageListener listener) {
		view.setImageResource(defaultResId);
		synchronized (pending) {
			pending.put(view, url);
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		EXECUTOR.execute(() -> {
			final Bitmap bitmap = decode(localFile(url), maxSize, maxSize);
			if (bitmap == null) {
				return;
			}
			handler.post(() -> {
				synchronized (pending) {
					if (!url.equals(pending.get(view))) {
						return;
					}
				}
				if (listener == null) {
					view.setImageBitmap(bitmap);
				} else {
					listener.onSizeChangedListener(bitmap.getWidth(), bitmap.getHeight());
					listener.onGetBitmap(bitmap);
				}
			});
		});
	}

	/** The local path, or for an http URL its copy in the cache directory (downloaded once). */
	private String localFile(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return url;
		}
		File file = new File(cacheDir, HHEncryptUtils.encodeMD5_32(url));
		if (!file.exists()) {
			try (InputStream in = new URL(url).openStream()) {
				file.getParentFile().mkdirs();
				File part = new File(file.getPath() + ".part");
				Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
				part.renameTo(file);
			} catch (Exception e) {
				return null;
			}
		}
		return file.getPath();
	}

	/**
	 * One decode at a time: the host's native graphics set up their JNI class references on the first
	 * decode, and two threads doing that at once crash or hang the process.
	 */
	private static synchronized Bitmap decode(String path, int maxWidth, int maxHeight) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= maxWidth || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
			return bitmap;
		}
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/** Scales the image to fit maxWidth x maxHeight and writes it as a JPEG; true on success. */
	public boolean compressImageFile(String srcPath, int maxWidth, int maxHeight, String destPath, int quality) {
		Bitmap bitmap = decode(srcPath, maxWidth, maxHeight);
		if (bitmap == null) {
			return false;
		}
		File dest = new File(destPath);
		dest.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(dest)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (Exception e) {
			return false;
		}
	}
}
