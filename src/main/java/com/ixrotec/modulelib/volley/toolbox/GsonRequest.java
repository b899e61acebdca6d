/*
 * A Volley request that turns a JSON body into an object of the given class on the network thread
 * and hands it to the listener on delivery. The caller supplies the Gson, so field naming and type
 * adapters are its choice.
 */
package com.ixrotec.modulelib.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

/**
 * Request whose JSON answer is parsed into clazz with the given Gson.
 */
public class GsonRequest<T> extends Request<T> {
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	private final Gson gson;

	public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener, Gson gson) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
		this.gson = gson;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, with UTF-8 when the header names
			// none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// The response's cache headers decide how long Volley may serve this result from its
			// cache.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// JSON syntax errors and unknown charsets are caught alike and both reach the error
			// listener as a ParseError.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
