package org.andengine.entity.text.exception;

/**
 * Stand-in for AndEngine's OutOfCharactersException: the text is longer than the room made for it.
 */
public class OutOfCharactersException extends RuntimeException {
	public OutOfCharactersException(final String pMessage) {
		super(pMessage);
	}
}
