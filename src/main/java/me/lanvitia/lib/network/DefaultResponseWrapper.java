/*
 * Holds the envelope's code, message and payload once deserialized. isOk is true only when code
 * equals AbstractResponseProcessor.STATUS_OK, and any other code marks a failed call.
 */
package me.lanvitia.lib.network;

/**
 * The API's envelope: {"code": ..., "message": ..., "data": ...}.
 */
public class DefaultResponseWrapper<T> implements ResponseWrapper<T> {

	private int code;
	private String message;
	private T data;

	@Override
	public T getData() {
		return data;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public int getCode() {
		return code;
	}

	@Override
	public boolean isOk() {
		return code == AbstractResponseProcessor.STATUS_OK;
	}
}
