/*
 * Base checked exception for the app, built with or without a message.
 */
package net.zenrabex.framework.exception;

public class ApplicationException extends Exception {

	public ApplicationException() {
	}

	public ApplicationException(String message) {
		super(message);
	}
	
}
