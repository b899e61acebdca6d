/*
 * Keeps decoded images for Volley's ImageLoader in memory and evicts the least recently used ones
 * first.
 */
package com.ixrotec.modulelib.volley.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of ImageLoader, sized in bytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Counting bytes makes maxSize a byte budget. For example, 4 MiB holds four 512x512
		// ARGB_8888 bitmaps of 1 MiB each.
		return value.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
