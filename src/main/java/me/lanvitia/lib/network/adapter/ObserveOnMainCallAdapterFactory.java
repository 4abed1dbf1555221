package me.lanvitia.lib.network.adapter;

import android.support.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Hands Observable methods on to the next factory and delivers their results on Android's main
 * thread; other return types are left to the next factories.
 */
public class ObserveOnMainCallAdapterFactory extends CallAdapter.Factory {

	@Override
	public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations, @NonNull Retrofit retrofit) {
		if (getRawType(returnType) != Observable.class) {
			// Returning null lets Retrofit try the factories after this one.
			return null;
		}

		// Passing this makes Retrofit skip this factory and every one before it. Without that the
		// lookup would find this factory again. Retrofit throws if no later factory handles the
		// type.
		final CallAdapter<Object, Observable<?>> delegate
						= (CallAdapter<Object, Observable<?>>) retrofit.nextCallAdapter(this, returnType, annotations);

		return new CallAdapter<Object, Object>() {
			@Override
			public Object adapt(@NonNull Call<Object> call) {
				return delegate.adapt(call).observeOn(AndroidSchedulers.mainThread());
			}

			@Override
			public Type responseType() {
				// The response type is the delegate's, so body conversion is unchanged.
				return delegate.responseType();
			}
		};
	}
}
