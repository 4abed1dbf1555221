/*
 * An OkHttp interceptor that copies a shared header map onto every outgoing request before passing
 * it down the chain.
 */
package me.lanvitia.lib.network.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers to each request; with none set the request goes on unchanged.
 */
public class CommonHeadersInterceptor implements Interceptor {

	private Map<String, String> headers;

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		// The field is read on every request, so a later setHeaders call applies to requests made
		// after it.
		if (headers == null) return chain.proceed(request);
		Request.Builder builder = request.newBuilder();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			// addHeader appends, so a name the request already carries is sent twice rather than
			// replaced.
			builder.addHeader(header.getKey(), header.getValue());
		}
		return chain.proceed(builder.build());
	}
}
