package me.lanvitia.lib.network;

public interface ResponseWrapper<T> {
	public T getData();
	public String getMessage();
	public int getCode();

	/**
	 * Tells whether this http call successfully got data at business level.
	 * @return <code>true</code> if the response is ok; when <code>false</code> the call fails
	 * with a {@link BusinessException} built from the code and message.
	 */
	public boolean isOk();
}
