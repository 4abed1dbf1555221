/*
 * An OkHttp interceptor that appends a shared map of query parameters to every request URL before
 * it goes on down the chain.
 */
package me.lanvitia.lib.network.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common params to each request's query; with none set the request goes on unchanged.
 */
public class CommonParamsInterceptor implements Interceptor {

	private Map<String, String> params;

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		if (params == null) return chain.proceed(request);
		HttpUrl.Builder url = request.url().newBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// addQueryParameter encodes and appends the pair, so a name already in the URL appears
			// twice; for example, ?a=1 plus a=2 gives ?a=1&a=2.
			url.addQueryParameter(param.getKey(), param.getValue());
		}
		// Only the URL is rebuilt; method, headers and body carry over from the original request.
		return chain.proceed(request.newBuilder().url(url.build()).build());
	}
}
