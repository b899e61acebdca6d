/*
 * Holds one process-wide Volley RequestQueue and an ImageLoader that runs on it with an in-memory
 * bitmap cache. init must run before either getter, which throws IllegalStateException otherwise;
 * a second init replaces both objects.
 */
package com.ixrotec.modulelib.volley.app;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ixrotec.modulelib.volley.toolbox.BitmapLruCache;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class MyVolley {
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	private MyVolley() {

	}
	public static void init(Context context) {
		// Only on versions newer than M is the queue built on a HurlStack with the
		// SSLSocketFactoryExtended socket factory; older versions use Volley's default stack.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M){
			try {
				mRequestQueue = Volley.newRequestQueue(context, new HurlStack(null, new SSLSocketFactoryExtended()));

			} catch (NoSuchAlgorithmException e) {
				// On either exception mRequestQueue keeps its previous value, and the ImageLoader
				// below is still built with it.
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			}
		}else{
			mRequestQueue = Volley.newRequestQueue(context);
		}


		// Memory class is in megabytes, so 256 gives a cache of 1024*1024*256/8 = 33554432 bytes.
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// 1/8 of the available memory for this memory cache.
		int cacheSize = 1024 * 1024 * memClass / 8;
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	public static ImageLoader getImageLoader() {
		if (mImageLoader != null) {
			return mImageLoader;
		} else {
			throw new IllegalStateException("ImageLoader not initialized");
		}
	}
}
