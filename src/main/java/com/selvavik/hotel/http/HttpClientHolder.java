/*
 * Holds one OkHttpClient, with 20 s connect and 30 s read timeouts, created when the class loads,
 * and sends multipart POSTs with it. upload puts the app's common parameters into the URL's query
 * string and the caller's fields and optional file into the form body. It then runs the call
 * synchronously on the calling thread, so it must not run on Android's main thread. It returns the
 * status and body, or throws IOException for a bad URL, a network failure or a non-2xx status.
 */
package com.selvavik.hotel.http;

import com.selvavik.hotel.protocol.BaseProtocol;
import com.selvavik.hotel.protocol.NameValue;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the one OkHttp client of the app and sends multipart uploads with it.
 */
public final class HttpClientHolder {
	private static final HttpClientHolder INSTANCE = new HttpClientHolder();

	private final OkHttpClient client = new OkHttpClient();

	private HttpClientHolder() {
		client.setConnectTimeout(20, TimeUnit.SECONDS);
		client.setReadTimeout(30, TimeUnit.SECONDS);
	}

	public static HttpClientHolder getInstance() {
		return INSTANCE;
	}

	public OkHttpClient getClient() {
		return client;
	}

	/** A finished upload: the HTTP status and the response body. */
	public static final class UploadResult {
		private final int code;
		private final String body;

		UploadResult(int code, String body) {
			this.code = code;
			this.body = body;
		}

		public int getCode() {
			return code;
		}

		public String getBody() {
			return body;
		}
	}

	/**
	 * Posts the fields and, when filePath names an existing file, that file under fileField as
	 * multipart/form-data. fileName is the name sent for the file; empty means the file's own.
	 */
	public UploadResult upload(String url, List<NameValue> fields, String fileField, String filePath, String fileName)
			throws IOException {
		// HttpUrl.parse returns null for anything that is not a valid http or https URL; that case
		// is turned into an IOException.
		HttpUrl parsed = HttpUrl.parse(url);
		if (parsed == null) {
			throw new IOException("bad url: " + url);
		}
		HttpUrl.Builder ub = parsed.newBuilder();
		// Common parameters go into the query string, not the form body, and those with a null
		// value are left out.
		for (NameValue nv : BaseProtocol.commonParams()) {
			if (nv.getValue() != null) {
				ub.addQueryParameter(nv.getName(), BaseProtocol.valueOf(nv.getValue()));
			}
		}
		MultipartBuilder mb = new MultipartBuilder().type(MultipartBuilder.FORM);
		if (fields != null) {
			for (NameValue nv : fields) {
				// A form part needs both a name and a value, so entries missing either are
				// skipped.
				if (nv != null && nv.getName() != null && nv.getValue() != null) {
					mb.addFormDataPart(nv.getName(), BaseProtocol.valueOf(nv.getValue()));
				}
			}
		}
		boolean hasPart = fields != null && !fields.isEmpty();
		if (filePath != null && filePath.length() > 0) {
			File file = new File(filePath);
			if (file.isFile()) {
				String name = fileName == null || fileName.length() == 0 ? file.getName() : fileName;
				// The file is always sent as application/octet-stream, whatever its real type.
				mb.addFormDataPart(fileField, name, RequestBody.create(MediaType.parse("application/octet-stream"), file));
				hasPart = true;
			}
		}
		// OkHttp's MultipartBuilder will not build a body with no parts. An upload with no fields
		// and no file therefore gets a placeholder field "_" with an empty value.
		if (!hasPart) {
			mb.addFormDataPart("_", "");
		}
		Request request = new Request.Builder().url(ub.build()).post(mb.build()).build();
		Response response = client.newCall(request).execute();
		// Reading the body with string() also closes the response, so the connection is released
		// on both the success path and the error path.
		String body = response.body().string();
		if (!response.isSuccessful()) {
			// On failure the body already read is discarded, and callers see only the status code
			// in the message.
			throw new IOException("HTTP " + response.code());
		}
		return new UploadResult(response.code(), body);
	}
}
