/*
 * Routes network errors to a BaseView as toasts: connection failures get a fixed retry message,
 * other I/O and business failures show their own message, and any other throwable is only printed.
 */
package com.drarazo;

import com.drarazo.view.base.BaseView;

import java.io.IOException;
import java.net.ConnectException;

import me.lanvitia.lib.network.AbstractResponseProcessor;
import me.lanvitia.lib.network.BusinessException;

public abstract class ResponseProcessor<T> extends AbstractResponseProcessor<T>{
	private BaseView view;
	public ResponseProcessor(BaseView view) {
		this.view = view;
	}
	@Override
	protected void handleUnknownThrowable(Throwable e) {
		e.printStackTrace();
	}
	
	@Override
	protected void handleException(IOException e) {
		String msg = e.getMessage();
		if (e instanceof ConnectException) {
			msg = "网络连接异常, 请重试！";
		}
		view.toast(msg);
	}
	
	@Override
	protected void handleFailure(BusinessException e) {
		view.toast(e.getMessage());
	}
}
