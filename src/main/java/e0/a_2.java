package e0;

/**
 * Concrete form of b_2 that only passes its text upward.
 */
public class a_2 extends b_2 {

    public a_2(String text) {
        super(text);
    }
}
