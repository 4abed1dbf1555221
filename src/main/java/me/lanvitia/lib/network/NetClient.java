/*
 * Holds a shared static Retrofit whose requests all get common headers and parameters. init must
 * run first: it creates both interceptors, sets initialized and builds Http. The setters throw
 * until then, and create dereferences Http. newRetrofit builds a separate instance on a client
 * that logs at BASIC level and speaks HTTP/1.1 only, without the common interceptors.
 */
package me.lanvitia.lib.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import me.lanvitia.lib.network.adapter.ObserveOnMainCallAdapterFactory;
import me.lanvitia.lib.network.interceptor.CommonHeadersInterceptor;
import me.lanvitia.lib.network.interceptor.CommonParamsInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class NetClient {

	/**
	 * Stays false until init has created the interceptors, and the two setters check it.
	 */
	private static boolean initialized = false;
	private static CommonHeadersInterceptor commonHeadersInterceptor;
	private static CommonParamsInterceptor commonParamsInterceptor;

	public static Retrofit Http;

	private static Retrofit buildRetrofit(String host, OkHttpClient httpClient) {

		Retrofit.Builder builder = new Retrofit.Builder();

		// Retrofit consults call adapter factories in the order they are added, so
		// ObserveOnMainCallAdapterFactory is asked first. The RxJava factory subscribes each call
		// on the io scheduler.
		return builder
						.baseUrl(host)
						.client(httpClient)
						.addConverterFactory(GsonConverterFactory.create())
						.addCallAdapterFactory(new ObserveOnMainCallAdapterFactory())
						.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
						.build();
	}

	public static <T> T create(Class<T> service) {
		return Http.create(service);
	}

	private static OkHttpClient buildOkClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		// An application interceptor runs once for each call.
		builder.addInterceptor(commonHeadersInterceptor);
		// A network interceptor runs for each request actually sent, so it runs again on every
		// redirect or retry.
		builder.addNetworkInterceptor(commonParamsInterceptor);

		return builder.build();
	}

	public static OkHttpClient getHttpClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
		builder.addInterceptor(logging);

		ArrayList<Protocol> protocols = new ArrayList<Protocol>();
		// OkHttp needs HTTP/1.1 in this list, and with only that entry, HTTP/2 is never
		// negotiated.
		protocols.add(Protocol.HTTP_1_1);

		builder.protocols(protocols);
		return builder.build();
	}

	public static void setCommonParams(Map<String, String> params) {
		if (!initialized) throw new RuntimeException("Must invoke init() first");
		commonParamsInterceptor.setParams(params);
	}

	public static void setCommonHeaders(Map<String, String> headers) {
		if (!initialized) throw new RuntimeException("Must invoke init() first");
		commonHeadersInterceptor.setHeaders(headers);
	}

	public static void init(Context context, String hosts) {
		if (context == null) throw new IllegalArgumentException("Context can`t be null, it will be used by Tracker");
		if (hosts == null || hosts.isEmpty()) throw new IllegalArgumentException("The hosts can`t be empty, it must include one baseUrl");
		// A second call to init replaces both interceptors and Http, which drops any headers or
		// params set before it.
		commonHeadersInterceptor = new CommonHeadersInterceptor();
		commonParamsInterceptor = new CommonParamsInterceptor();
		initialized = true;
		// The whole hosts string becomes a single base URL, so Retrofit's baseUrl rules apply,
		// such as the trailing '/'.
		Http = buildRetrofit(hosts, buildOkClient());
	}

	public static Retrofit newRetrofit(String host) {
		Retrofit.Builder builder = new Retrofit.Builder();
		return builder
						.baseUrl(host)
						.client(NetClient.getHttpClient())
						.addConverterFactory(GsonConverterFactory.create())
						.addCallAdapterFactory(new ObserveOnMainCallAdapterFactory())
						.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
						.build();
	}
}
