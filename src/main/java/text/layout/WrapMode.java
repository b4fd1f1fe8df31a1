/*
 * Line-wrapping choices; every value except NONE wraps at LabelStyle.wrapWidth.
 */
package text.layout;

public enum WrapMode {
    NONE,
    WORDS,
    LETTERS,
    CJK
}
