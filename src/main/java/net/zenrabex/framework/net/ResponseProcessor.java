/*
 * Generic callback pair: a successful result of type T, or an ApplicationException.
 */
package net.zenrabex.framework.net;

import net.zenrabex.framework.exception.ApplicationException;

public interface ResponseProcessor<T> {

    public void onSuccess(T response);
    public void onError(ApplicationException error);
}
