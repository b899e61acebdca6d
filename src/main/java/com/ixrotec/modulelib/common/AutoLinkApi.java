/*
 * Lazy, synchronized singleton that holds the library's application context.
 */
package com.ixrotec.modulelib.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ixrotec.modulelib.service.DcsService;

/**
 * Entry point of the module library: keeps the application context and starts DcsService.
 */
public class AutoLinkApi {
	private static AutoLinkApi instance;

	private Context context;

	public static synchronized AutoLinkApi getInstance() {
		if (instance == null) {
			instance = new AutoLinkApi();
		}
		return instance;
	}

	/**
	 * Must run before startService() or getContext(); until then context is null and
	 * startService() throws NullPointerException.
	 */
	public void init(Application application) {
		// Keeps the application context, not the given activity or application object, so the
		// stored context lives as long as the process.
		context = application.getApplicationContext();
	}

	public void startService() {
		context.startService(new Intent(context, DcsService.class));
	}

	public Context getContext() {
		return context;
	}
}
