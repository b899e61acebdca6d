/*
 * Uploads one file with form fields as a single multipart body that getBody builds in memory, then
 * hands the reply text to the listener. getBodyContentType and getBody must name the same
 * BOUNDARY, which is why it is one constant. The body holds the fields in map order, then the file
 * part, then the closing delimiter.
 */
package com.ixrotec.modulelib.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * multipart/form-data POST of the form params and one file part; the answer is read as text.
 */
public class MultiPartRequest extends Request<String> {
	/**
	 * Made once, when the class loads, from the clock, so all requests of a run share it. It must
	 * not appear inside any field value or in the file's bytes, or the server would split the body
	 * at that point.
	 */
	private static final String BOUNDARY = "----MultiPartRequest" + System.currentTimeMillis();

	private final Map<String, String> params;
	private final File file;
	private final String fileName;
	private final String partName;
	private final Response.Listener<String> listener;

	public MultiPartRequest(String url, Map<String, String> params, File file, String fileName, String partName, Response.ErrorListener errorListener, Response.Listener<String> listener) {
		super(Method.POST, url, errorListener);
		this.params = params;
		this.file = file;
		this.fileName = fileName;
		this.partName = partName;
		this.listener = listener;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		// The fields and the whole file sit in this buffer at once, so memory use grows with the
		// file size.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Each field part is the delimiter, a Content-Disposition line, a blank line, the
				// value as UTF-8 and a CRLF.
				write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n");
			}
			write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + partName + "\"; filename=\"" + fileName + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n");
			// A missing or unreadable file lands in the catch below, and try-with-resources closes
			// the stream on every path.
			try (InputStream in = new FileInputStream(file)) {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			}
			// The leading CRLF ends the file data, and the trailing "--" marks the last part.
			write(out, "\r\n--" + BOUNDARY + "--\r\n");
		} catch (IOException e) {
			VolleyLog.e(e, "MultiPartRequest: cannot read %s", file);
			// With a null body, Volley sends the POST without any data.
			return null;
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		// Writing to a ByteArrayOutputStream cannot fail, so this helper throws nothing.
		out.write(bytes, 0, bytes.length);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// The reply text uses the charset from the headers, or UTF-8 when the headers name
			// none.
			return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onResponse(response);
	}
}
