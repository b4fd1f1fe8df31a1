package e0;

/**
 * Abstract layer over r1.b_2 that only forwards the text argument.
 */
public abstract class b_2 extends r1.b_2 {
    public b_2(String text) {
        super(text);
    }
}
