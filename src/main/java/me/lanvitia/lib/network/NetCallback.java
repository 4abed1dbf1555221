/*
 * Result callbacks for a call; in AbstractResponseProcessor, a false return from the boolean hooks
 * suppresses the default handler.
 */
package me.lanvitia.lib.network;

import java.io.IOException;

public interface NetCallback<T> {
    public abstract void onSuccess(T t);

    public abstract boolean onFailure(BusinessException e);

    public abstract boolean onException(IOException e);
}
