/*
 * An RxJava Subscriber that sorts each error by type and hands it to a subclass handler. Before a
 * handler runs, the matching NetCallback hook is asked. Each item from onNext goes straight to
 * onSuccess, and onCompleted does nothing.
 */
package me.lanvitia.lib.network;

import java.io.IOException;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class AbstractResponseProcessor<T> extends Subscriber<T> implements NetCallback<T> {

	public static final int STATUS_OK = 200;

	protected abstract void handleException(IOException e);

	protected abstract void handleFailure(BusinessException e);

	protected abstract void handleUnknownThrowable(Throwable throwable);

	@Override
	public final void onCompleted() {

	}

	@Override
	public void onError(Throwable error) {
		if (error instanceof IOException) {
			// When the hook returns false, the handler is skipped and the error goes no further.
			if (onException((IOException) error)) handleException((IOException) error);
		} else if (error instanceof HttpException) {
			HttpException exp = (HttpException) error;
			// If building the BusinessException throws an IOException, that error goes to
			// handleUnknownThrowable, not handleException.
			try {
				BusinessException be = new BusinessException(exp);
				if(onFailure(be)) handleFailure(be);
			} catch (IOException e) {
				handleUnknownThrowable(e);
			}
		} else if (error instanceof BusinessException) {
			if(onFailure((BusinessException) error)) handleFailure((BusinessException) error);
		} else {
			handleUnknownThrowable(error);
		}
	}

	@Override
	public void onNext(T response) {
			onSuccess(response);
	}

}
