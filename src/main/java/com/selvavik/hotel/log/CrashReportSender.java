/*
 * An ACRA report sender that turns each non-null report field into a form field named after its
 * ReportField constant. It posts the form synchronously with the shared OkHttp client. A report
 * with no non-null fields returns without posting. A non-2xx status, or any failure on the way, is
 * raised as ReportSenderException.
 */
package com.selvavik.hotel.log;

import com.selvavik.hotel.http.HttpClientHolder;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import java.util.Map;

/**
 * ACRA sender that posts each crash report to its URL as a form, one field per report field.
 */
public final class CrashReportSender implements ReportSender {
	private final String url;

	public CrashReportSender(String url) {
		this.url = url;
	}

	@Override
	public void send(CrashReportData report) throws ReportSenderException {
		FormEncodingBuilder form = new FormEncodingBuilder();
		int n = 0;
		for (Map.Entry<ReportField, String> e : report.entrySet()) {
			if (e.getValue() != null) {
				form.add(e.getKey().name(), e.getValue());
				n++;
			}
		}
		if (n == 0) {
			// Returns normally, so an all-null report is not treated as a send failure.
			return;
		}
		try {
			Response response = HttpClientHolder.getInstance().getClient()
					.newCall(new Request.Builder().url(url).post(form.build()).build()).execute();
			// Only the status matters, so the body is closed at once to free the connection.
			response.body().close();
			if (!response.isSuccessful()) {
				throw new ReportSenderException("crash report rejected: HTTP " + response.code());
			}
		} catch (ReportSenderException e) {
			// Rethrown unchanged so the rejection is not wrapped again by the generic catch below.
			throw e;
		} catch (Exception e) {
			throw new ReportSenderException("crash report not sent to " + url, e);
		}
	}
}
