/*
 * A fixed-size stack of 32 column-major 4x4 float matrices held in one array, with offset pointing
 * at the top matrix in steps of 16. Every transform edits the top matrix in place. push copies the
 * top into the next slot and pop goes back to the previous one, so nesting is limited to 32
 * levels.
 */
package graphics.gl;

import android.opengl.Matrix;

import core.StackException;

public class MatrixStack {

    public static class StackOverflowException extends StackException {
    }

    public static class StackUnderflowException extends StackException {
    }

    int offset;
    /**
     * 16 * 32 = 512 floats, so the last slot starts at offset 496.
     */
    final float[] stack = new float[16 * 32];
    /**
     * Slot 0 holds the new transform and slot 16 holds a copy of the top matrix.
     */
    private final float[] rotationScratch = new float[16 * 2];

    public MatrixStack() {
        loadIdentity();
    }

    private static void setSkewMatrix(float[] dst, int dstOffset, float skewX, float skewY) {
        dst[dstOffset] = 1.0f;
        // The factor is -π/180, which turns degrees into radians with the sign flipped: skewX = 45
        // puts tan(-45°) = -1 in column 1, row 0, so x' = x - y.
        dst[dstOffset + 1] = (float) Math.tan(skewY * -0.017453292F);
        dst[dstOffset + 2] = 0.0f;
        dst[dstOffset + 3] = 0.0f;
        dst[dstOffset + 4] = (float) Math.tan(skewX * -0.017453292F);
        dst[dstOffset + 5] = 1.0f;
        dst[dstOffset + 6] = 0.0f;
        dst[dstOffset + 7] = 0.0f;
        dst[dstOffset + 8] = 0.0f;
        dst[dstOffset + 9] = 0.0f;
        dst[dstOffset + 10] = 1.0f;
        dst[dstOffset + 11] = 0.0f;
        dst[dstOffset + 12] = 0.0f;
        dst[dstOffset + 13] = 0.0f;
        dst[dstOffset + 14] = 0.0f;
        dst[dstOffset + 15] = 1.0f;
    }

    public void loadIdentity() {
        Matrix.setIdentityM(stack, offset);
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        // Overwrites the top matrix with the orthographic projection instead of multiplying into
        // it.
        Matrix.orthoM(stack, offset, left, right, bottom, top, near, far);
    }

    public void pop() {
        // True only when offset > 0, so popping the base matrix throws.
        if (offset - 16 > -16) {
            offset -= 16;
        } else {
            throw new StackUnderflowException();
        }
    }

    public void push() {
        // After 31 pushes the offset is 496, so a 32nd push without a pop throws.
        if (offset + 16 < stack.length) {
            System.arraycopy(stack, offset, stack, offset + 16, 16);
            offset += 16;
        } else {
            throw new StackOverflowException();
        }
    }

    public void rotate(float angle, float x, float y, float z) {
        Matrix.setRotateM(rotationScratch, 0, angle, x, y, z);
        // The top is copied out first because multiplyMM must not write over its own inputs; the
        // product is top × rotation, so the rotation acts on vertices before the existing
        // transform.
        System.arraycopy(stack, offset, rotationScratch, 16, 16);
        Matrix.multiplyMM(stack, offset, rotationScratch, 16, rotationScratch, 0);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(stack, offset, x, y, z);
    }

    public void skew(float skewX, float skewY) {
        setSkewMatrix(rotationScratch, 0, skewX, skewY);
        System.arraycopy(stack, offset, rotationScratch, 16, 16);
        Matrix.multiplyMM(stack, offset, rotationScratch, 16, rotationScratch, 0);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(stack, offset, x, y, z);
    }

    public void reset() {
        offset = 0;
        loadIdentity();
    }
}
