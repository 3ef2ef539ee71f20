/*
 * Runs each picture load on a fixed pool of three worker threads. HttpUtil.open supplies the
 * stream and BitmapFactory decodes it. The result is posted through a Handler on the main looper,
 * so the callback runs on the main thread whichever thread made the call. Callers share the one
 * instance that getIntance creates on first use.
 */
package com.norteren.b2c.units;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the main thread through HttpUtil and hands each bitmap to its callback on
 * the main thread. A picture that cannot be loaded or decoded is handed on as null.
 */
public class AsyncImageLoader {

	private static AsyncImageLoader instance;
	/**
	 * At most three loads run at once and later ones wait in the pool's queue, so callbacks can
	 * come back in a different order from the calls.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		void bitmapLoaded(String imageUrl, Bitmap bitmap);
	}

	public static synchronized AsyncImageLoader getIntance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	public void loadDrawableComplete(final String imageUrl, final ImageCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = HttpUtil.open(imageUrl);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.bitmapLoaded(imageUrl, result);
					}
				});
			}
		});
	}
}
