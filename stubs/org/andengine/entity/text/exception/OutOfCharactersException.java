package org.andengine.entity.text.exception;

/**
 * Stand-in for AndEngine's OutOfCharactersException, a TextException: the text is longer than the
 * room made for it.
 */
public class OutOfCharactersException extends TextException {

    public OutOfCharactersException(String text) {
        super(text);
    }
}
