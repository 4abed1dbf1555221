package me.lanvitia.lib.network;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A call that failed at business level: the code and message the server gave, or the HTTP status
 * when its error body is not a wrapper.
 */
public class BusinessException extends RuntimeException {

	private int code;
	private String message;

	public BusinessException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Reads the error body; an object holding "code" and "message" gives those, anything else the
	 * HTTP status code and message.
	 */
	public BusinessException(HttpException exception) throws IOException {
		code = exception.code();
		message = exception.message();
		// The error body can be read only once. Reading it here consumes it, and a failed read
		// throws IOException.
		String body = exception.response().errorBody().string();
		try {
			JsonObject wrapper = new Gson().fromJson(body, JsonObject.class);
			if (wrapper != null && wrapper.has("code") && wrapper.has("message")) {
				// The code is read first and assigned last. If either field fails to parse, both
				// code and message stay at the HTTP values.
				int bodyCode = wrapper.get("code").getAsInt();
				message = wrapper.get("message").getAsString();
				code = bodyCode;
			}
		} catch (RuntimeException notWrapper) {
			// Not JSON, or not a wrapper: the HTTP status stands.
		}
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
