package graphics.gl;

public abstract class MatrixUtil {
    // Column-major lookup: elements of one column are stored contiguously
    public static float getElement(float[] m, int row, int col, int stride) {
        // With stride 4, row 0, column 3 reads m[12].
        return m[stride * col + row];
    }
}
