package org.andengine.entity.text.exception;

/**
 * Stand-in for AndEngine's TextException: an abstract layer over RuntimeException that only
 * forwards the text argument.
 */
public abstract class TextException extends RuntimeException {
    public TextException(String text) {
        super(text);
    }
}
