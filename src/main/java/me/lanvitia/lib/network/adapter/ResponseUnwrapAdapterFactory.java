/*
 * A Retrofit call adapter factory that lets service methods return an Observable of the bare
 * payload while the body is parsed as a wrapper. For each Observable method without
 * WithoutWrapper, it wraps the return type in the wrapper class and asks the next factory for an
 * adapter of that type. It then maps each wrapper to its data or throws BusinessException.
 */
package me.lanvitia.lib.network.adapter;

import android.support.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import me.lanvitia.lib.network.BusinessException;
import me.lanvitia.lib.network.DefaultResponseWrapper;
import me.lanvitia.lib.network.ResponseWrapper;
import me.lanvitia.lib.network.Utils;
import me.lanvitia.lib.network.WithoutWrapper;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;

public class ResponseUnwrapAdapterFactory extends CallAdapter.Factory {

	private Class<? extends ResponseWrapper> wrapper;

	public ResponseUnwrapAdapterFactory() {
		wrapper = DefaultResponseWrapper.class;
	}

	public ResponseUnwrapAdapterFactory(Class<? extends ResponseWrapper> wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {

		// Returning null tells Retrofit this factory declines, so the next factory in the chain
		// gets the method.
		if (getRawType(returnType) != Observable.class || isWithoutWrapper(annotations)) {
			return null;
		}

		final Type actualReturnType = Utils.buildWrapperType(returnType, this.wrapper);
		// nextCallAdapter starts its search after this factory, so this call cannot resolve back
		// to this factory.
		final CallAdapter<Object, Observable<ResponseWrapper<?>>> delegate
						= (CallAdapter<Object, Observable<ResponseWrapper<?>>>) retrofit.nextCallAdapter(this, actualReturnType, annotations);

		return new CallAdapter<Object, Object>() {
			@Override
			public Object adapt(@NonNull Call<Object> call) {
				return delegate.adapt(call).map(new Func1<ResponseWrapper<?>, Object>() {
					@Override
					public Object call(ResponseWrapper<?> response) {
						return pick(response);
					}
				});
			}

			@Override
			public Type responseType() {
				// The response type is the wrapped type, so the converter parses the full wrapper
				// body, not the bare payload.
				return delegate.responseType();
			}
		};
	}

	private boolean isWithoutWrapper(Annotation[] anns) {
		for(Annotation annotation : anns) {
			if (WithoutWrapper.class.isInstance(annotation)) {
				return true;
			}
		}
		return false;
	}

	private Object pick(ResponseWrapper<?> response) {
		if (response.isOk()) {
			return response.getData();
		} else {
			// An exception thrown inside map reaches the subscriber's onError. There,
			// AbstractResponseProcessor passes it to onFailure and then handleFailure.
			throw new BusinessException(response.getCode(), response.getMessage());
		}
	}
}
