/*
 * Mirrors the GL state last set through it, so that repeated binds, program switches, blend
 * settings and capability toggles skip the GLES20 call. It also owns a model-view and a projection
 * MatrixStack, which getMvpMatrix combines on demand. init must run on a thread with a current GL
 * context before any other method, and again for each new context. It queries the device limits
 * and resets the cached bindings to -1, so the next bind always reaches GL. State changes must go
 * through this object, or the cache stops matching the driver.
 */
package graphics.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;

import listener.GlConfig;
import engine.GlContext;
import texture.TextureFormat;

/**
 * Caches GL state so that redundant GLES20 calls are skipped.
 */
public class GlStateCache {

    /**
     * One-element out array reused by the gen, delete and query calls.
     */
    private final int[] scratchInt = new int[1];

    private String glVersion;
    private String glRenderer;
    private String glExtensions;
    private int maxVertexAttribs;
    private int maxTextureSize;

    /**
     * A value of -1 means unknown, which forces the next bind or use to issue the GL call.
     */
    private int boundBuffer = -1;
    private int lastBoundBuffer = -1;
    private int program = -1;
    /**
     * Cached 2D texture for each texture unit, indexed by activeTexture.
     */
    private final int[] boundTextures = new int[31];
    private int unusedTexture = -1;
    private int activeTexture = 0;
    /**
     * With -1 here, the first setBlendFunc call always reaches GL.
     */
    private int blendSrc = -1;
    private int blendDst = -1;
    private boolean ditherEnabled = true; // On by default per spec
    private boolean depthTestEnabled = false; // Off by default per spec
    private boolean stencilEnabled = false;
    private boolean blendEnabled = false;
    private boolean cullFaceEnabled = false;

    private float pixelScale = 1f;

    private final MatrixStack modelView = new MatrixStack();
    private final MatrixStack projection = new MatrixStack();
    private int maxVertexUniformVectors;
    private int maxFragmentUniformVectors;
    private int maxTextureUnits;

    private final float[] scratchMatrix1 = new float[16];
    private final float[] scratchMatrix2 = new float[16];
    /**
     * Output of getMvpMatrix, reused by every call.
     */
    private final float[] mvpMatrix = new float[16];

    public GlStateCache() {
    }

    public void rotateProjection(float angle, float x, float y, float z) {
        projection.rotate(angle, x, y, z);
    }

    public void scaleModelView(float x, float y, int z) {
        modelView.scale(x, y, z);
    }

    public boolean setDitherEnabled(boolean enabled) {
        // Passes through the return value of enableDither or disableDither, whose meanings differ;
        // see those methods.
        return enabled ? enableDither() : disableDither();
    }

    public void skewModelView(float x, float y) {
        modelView.skew(x, y);
    }

    public void translateModelView(float x, float y, float z) {
        modelView.translate(x, y, z);
    }

    public void translateProjection(float x, float y, float z) {
        projection.translate(x, y, z);
    }

    public void useProgram(int programId) {
        if (program != programId) {
            program = programId;
            GLES20.glUseProgram(programId);
        }
    }

    public void bindBuffer(int buffer) {
        if (boundBuffer != buffer) {
            boundBuffer = buffer;
            // Only the GL_ARRAY_BUFFER target is tracked.
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
        }
    }

    public void bindTexture(int textureId) {
        // Checks only the slot of the active unit, since a texture binding belongs to one unit.
        if (boundTextures[activeTexture] != textureId) {
            boundTextures[activeTexture] = textureId;
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
    }

    public void setBlendFunc(int sFactor, int dFactor) {
        if (blendSrc != sFactor || blendDst != dFactor) {
            blendSrc = sFactor;
            blendDst = dFactor;
            GLES20.glBlendFunc(sFactor, dFactor);
        }
    }

    public void deleteBuffer(int buffer) {
        // The cache entry is cleared because GL may hand the same name out again from genBuffer,
        // and a stale entry would make bindBuffer skip the real bind.
        if (boundBuffer == buffer) {
            boundBuffer = -1;
        }
        scratchInt[0] = buffer;
        GLES20.glDeleteBuffers(1, scratchInt, 0);
    }

    public void deleteTexture(int texture) {
        // Only the active unit's slot is checked; other units keep their cached value.
        if (boundTextures[activeTexture] == texture) {
            boundTextures[activeTexture] = -1;
        }
        scratchInt[0] = texture;
        GLES20.glDeleteTextures(1, scratchInt, 0);
    }

    /**
     * Returns true only when this call actually disabled blending; the other disable methods
     * follow the same rule.
     */
    public boolean disableBlend() {
        if (blendEnabled) {
            blendEnabled = false;
            GLES20.glDisable(GLES20.GL_BLEND);
            return true;
        }
        return false;
    }

    public boolean disableCullFace() {
        if (cullFaceEnabled) {
            cullFaceEnabled = false;
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            return true;
        }
        return false;
    }

    public boolean disableDepthTest() {
        if (depthTestEnabled) {
            depthTestEnabled = false;
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            return true;
        }
        return false;
    }

    public boolean disableDither() {
        if (ditherEnabled) {
            ditherEnabled = false;
            GLES20.glDisable(GLES20.GL_DITHER);
            return true;
        }
        return false;
    }

    /**
     * Unlike the disable methods, returns true when blending was already on and false when this
     * call turned it on.
     */
    public boolean enableBlend() {
        if (blendEnabled) {
            return true;
        }
        blendEnabled = true;
        GLES20.glEnable(GLES20.GL_BLEND);
        return false;
    }

    public boolean enableDepthTest() {
        if (depthTestEnabled) {
            return true;
        }
        depthTestEnabled = true;
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        return false;
    }

    public boolean enableDither() {
        if (ditherEnabled) {
            return true;
        }
        ditherEnabled = true;
        GLES20.glEnable(GLES20.GL_DITHER);
        return false;
    }

    public int genBuffer() {
        GLES20.glGenBuffers(1, scratchInt, 0);
        return scratchInt[0];
    }

    public int genTexture() {
        GLES20.glGenTextures(1, scratchInt, 0);
        return scratchInt[0];
    }

    /**
     * Suits names that report a single integer, since the out array holds one value.
     */
    public int getInteger(int name) {
        GLES20.glGetIntegerv(name, scratchInt, 0);
        return scratchInt[0];
    }

    // Calculate the current MVP matrix
    public float[] getMvpMatrix() {
        // Computes projection times model-view from the top of each stack into the shared
        // mvpMatrix, so the returned array changes on the next call.
        Matrix.multiplyMM(mvpMatrix, 0, projection.stack, projection.offset, modelView.stack, modelView.offset);
        return mvpMatrix;
    }

    public void uploadSubImage(int target, int level, int xoffset, int yoffset, Bitmap bitmap, TextureFormat format) {
        // Always packed big-endian. The texture must already be bound and allocated large enough
        // for the bitmap at the given offset, because glTexSubImage2D only updates existing
        // storage.
        Buffer buffer = BitmapBuffers.toBuffer(bitmap, format, ByteOrder.BIG_ENDIAN);
        GLES20.glTexSubImage2D(
                target, level, xoffset, yoffset, bitmap.getWidth(), bitmap.getHeight(),
                format.getGlFormat(), format.getGlType(), buffer);
    }

    public void resetModelView() {
        modelView.loadIdentity();
    }

    public void resetProjection() {
        projection.loadIdentity();
    }

    /**
     * Multiply the current projection matrix by an orthographic matrix.
     */
    public void orthoProjection(float left, float right, float bottom, float top, float near, float far) {
        projection.ortho(left, right, bottom, top, near, far);
    }

    /**
     * Pop the top matrix from the current matrix stack.
     * If there is at least two matrices currently in the stack,
     * then the second from the top will become the new top of the stack.
     * The stack pointer will be decremented.
     */
    public void popModelView() {
        // Throws StackUnderflowException when only the base matrix is left.
        modelView.pop();
    }

    public void popProjection() {
        projection.pop();
    }

    /**
     * Push the top matrix onto the current matrix stack.
     * The top of the stack will now contain two identical copies of the same matrix.
     * The stack pointer is incremented.
     */
    public void pushModelView() {
        // Throws StackOverflowException once all 32 slots are in use.
        modelView.push();
    }

    public void pushProjection() {
        projection.push();
    }

    public void init(GlContext context, GlConfig glConfig, EGLConfig config) {
        // Query properties
        glVersion = GLES20.glGetString(GLES20.GL_VERSION);
        glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
        glExtensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
        maxVertexAttribs = getInteger(GLES20.GL_MAX_VERTEX_ATTRIBS);

        maxVertexUniformVectors = getInteger(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS);
        maxFragmentUniformVectors = getInteger(GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS);
        maxTextureUnits = getInteger(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS);
        maxTextureSize = getInteger(GLES20.GL_MAX_TEXTURE_SIZE);

        // Reset cached state
        modelView.reset();
        projection.reset();
        // These sentinels force the next bindBuffer, useProgram, bindTexture and setBlendFunc to
        // issue their GL calls.
        boundBuffer = lastBoundBuffer = program = -1;
        Arrays.fill(boundTextures, -1);
        unusedTexture = -1;
        activeTexture = 0;
        blendSrc = blendDst = -1;
        // These calls go through the cached flags, so a GL call is made only where a flag differs
        // from dither on, depth test on, blend off and cull face off.
        enableDither();
        enableDepthTest();
        disableBlend();
        disableCullFace();

        // The attribute arrays at locations 0, 1 and 3 are enabled once here and left on.
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glEnableVertexAttribArray(1);
        GLES20.glEnableVertexAttribArray(3);

        pixelScale = 1f;
    }

    /**
     * Multiply the current matrix with the rotation matrix.
     * The angle is in degrees.
     */
    public void rotateModelView(float angle, float x, float y, float z) {
        modelView.rotate(angle, x, y, z);
    }

}
