/*
 * A checked ApplicationException subtype, built with or without a message.
 */
package net.zenrabex.framework.exception;

public class NotFoundException extends ApplicationException {

	public NotFoundException() {
	}
	
	public NotFoundException(String message) {
		super(message);
	}

}
