package com.selvavik.hotel.protocol;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.data.Constants;
import com.selvavik.hotel.http.HttpClientHolder;
import com.selvavik.hotel.http.exception.HttpException;
import com.selvavik.hotel.log.debuglog.LogSink;
import com.selvavik.hotel.log.debuglog.LogSourceFactory;
import com.selvavik.hotel.utility.Logger;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Sends requests to the app's server. Every request carries the common parameters taken from
 * Constants in its query string; a POST sends its own parameters as a form body, a GET in the
 * query. Network, HTTP and parse failures surface as the unchecked HttpException. With
 * Constants.isDebug each exchange is also written to the network debug log.
 */
public final class BaseProtocol {

	public enum METHOD {
		GET, POST
	}

	private BaseProtocol() {
	}

	public static String buildUrl(String path) {
		return Constants.unionBaseUrl + path;
	}

	public static Result request(String url, Class<?> cls, Parser parser, NameValue... params) {
		return send(url, METHOD.GET, true, cls, parser, asList(params));
	}

	public static Result requestWithMethod(String url, METHOD method, Class<?> cls, NameValue... params) {
		return send(url, method, true, cls, null, asList(params));
	}

	public static Result requestWithList(String url, METHOD method, boolean withCommon, Class<?> cls, Parser parser,
			List<NameValue> params, boolean flag) {
		return send(url, method, withCommon, cls, parser, params);
	}

	public static Result requestWithOptions(String url, METHOD method, boolean withCommon, boolean flag, Class<?> cls,
			Parser parser, NameValue... params) {
		return send(url, method, withCommon, cls, parser, asList(params));
	}

	/** The parameters every request carries; null values are left out. */
	public static List<NameValue> commonParams() {
		List<NameValue> list = new ArrayList<NameValue>();
		list.add(new NameValue("token", Constants.token));
		list.add(new NameValue("uid", Constants.uid));
		list.add(new NameValue("uuid", Constants.uuid));
		list.add(new NameValue("channel", Constants.appChannel));
		list.add(new NameValue("apptype", Constants.appType));
		list.add(new NameValue("brand", Constants.appBrand));
		list.add(new NameValue("clientversion", Constants.clientVersion));
		list.add(new NameValue("appinfo", Constants.appVersion));
		list.add(new NameValue("imei", Constants.deviceId));
		return list;
	}

	/** A parameter value as sent: lists and maps as JSON, everything else as its string form. */
	public static String valueOf(Object value) {
		if (value instanceof Collection || value instanceof Map || value instanceof Object[]) {
			return JSON.toJSONString(value);
		}
		return String.valueOf(value);
	}

	private static List<NameValue> asList(NameValue[] params) {
		return params == null ? new ArrayList<NameValue>() : Arrays.asList(params);
	}

	private static Result send(String url, METHOD method, boolean withCommon, Class<?> cls, Parser parser,
			List<NameValue> params) {
		if (params == null) {
			params = new ArrayList<NameValue>();
		}
		HttpUrl parsed = HttpUrl.parse(url);
		if (parsed == null) {
			throw new HttpException("bad url: " + url, null);
		}
		HttpUrl.Builder ub = parsed.newBuilder();
		if (withCommon) {
			for (NameValue nv : commonParams()) {
				if (nv.getValue() != null && !contains(params, nv.getName())) {
					ub.addQueryParameter(nv.getName(), valueOf(nv.getValue()));
				}
			}
		}
		Request.Builder rb = new Request.Builder();
		if (method == METHOD.POST) {
			FormEncodingBuilder form = new FormEncodingBuilder();
			for (NameValue nv : params) {
				if (nv != null && nv.getName() != null && nv.getValue() != null) {
					form.add(nv.getName(), valueOf(nv.getValue()));
				}
			}
			rb.post(form.build());
		} else {
			for (NameValue nv : params) {
				if (nv != null && nv.getName() != null && nv.getValue() != null) {
					ub.addQueryParameter(nv.getName(), valueOf(nv.getValue()));
				}
			}
		}
		HttpUrl full = ub.build();
		rb.url(full);
		String body;
		try {
			Response response = HttpClientHolder.getInstance().getClient().newCall(rb.build()).execute();
			body = response.body().string();
			if (!response.isSuccessful()) {
				throw new HttpException(response.code(), "HTTP " + response.code() + " " + full.encodedPath());
			}
		} catch (IOException e) {
			throw new HttpException("network error: " + full.encodedPath(), e);
		}
		Logger.debug("BaseProtocol", method + " " + full.encodedPath() + " -> " + body.length() + " chars");
		if (Constants.isDebug) {
			LogSink sink = LogSourceFactory.create();
			synchronized (sink) {
				sink.writeLog(method + " " + full + "\n" + (method == METHOD.POST ? describe(params) + "\n" : "") + body);
			}
		}
		try {
			Object result;
			if (parser != null) {
				result = parser.parse(body);
			} else if (cls == null || cls == String.class) {
				result = body;
			} else {
				result = JSON.parseObject(body, cls);
			}
			return new Result(result, body);
		} catch (Exception e) {
			throw new HttpException("parse error: " + full.encodedPath(), e);
		}
	}

	private static String describe(List<NameValue> params) {
		StringBuilder sb = new StringBuilder();
		for (NameValue nv : params) {
			if (nv != null && nv.getValue() != null) {
				sb.append(sb.length() == 0 ? "" : "&").append(nv.getName()).append('=').append(valueOf(nv.getValue()));
			}
		}
		return sb.toString();
	}

	private static boolean contains(List<NameValue> params, String name) {
		for (NameValue nv : params) {
			if (nv != null && name.equals(nv.getName())) {
				return true;
			}
		}
		return false;
	}
}
