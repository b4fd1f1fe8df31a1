package e0;

/**
 * Abstract layer over RuntimeException that only forwards the text argument.
 */
public abstract class b_2 extends RuntimeException {
    public b_2(String text) {
        super(text);
    }
}
