/*
 * A Volley request that maps an XML body onto an object of the given class with Simple XML on the
 * network thread. The form params, when present, are sent as the request body.
 */
package com.ixrotec.modulelib.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.simpleframework.xml.core.Persister;

import java.util.Map;

/**
 * Request whose XML answer is read into clazz with Simple XML (elements without a field are
 * skipped). Form params, when given, are the POST body.
 */
public class SimpleXmlRequest<T> extends Request<T> {
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	private final Map<String, String> params;

	public SimpleXmlRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Passes null params, so getParams returns null and the request carries no form body.
		this(method, url, clazz, listener, errorListener, null);
	}

	public SimpleXmlRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String xml = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// A new Persister for each response means no parser state is shared between requests.
			return Response.success(new Persister().read(clazz, xml, false), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Persister.read declares Exception, so malformed XML, a type mismatch or an unknown
			// charset all end here as a ParseError.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}
}
