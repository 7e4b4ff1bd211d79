/*
 * A checked ApplicationException subtype for network errors, with an optional message.
 */
package net.zenrabex.framework.exception;

/**
 * ネットワーク系の例外
 */
public class NetworkException extends ApplicationException {

	public NetworkException() {
	}
	
	public NetworkException(String message) {
		super(message);
	}

}
