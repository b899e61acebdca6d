/*
 * A Volley request that returns the response body bytes unchanged.
 */
package com.ixrotec.modulelib.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Request that hands the raw answer bytes (a downloaded file) to the listener. The form params are
 * the POST body.
 */
public class InputStreamRequest extends Request<byte[]> {
	private final Response.Listener<byte[]> listener;
	private final Map<String, String> params;

	public InputStreamRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, url, errorListener);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley builds the form body from this map only for methods that carry a body; a null or
		// empty map gives no body.
		return params;
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		// The whole file is held in memory as one array. Volley has already sent error status
		// codes to the error listener before this point.
		return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(byte[] response) {
		listener.onResponse(response);
	}
}
