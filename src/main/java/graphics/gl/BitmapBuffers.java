/*
 * Converts an Android Bitmap into a java.nio buffer laid out for a GL texture upload. toBuffer
 * reads the bitmap's ARGB pixels with readPixels and then picks a packer by TextureFormat: 16-bit
 * RGB 565 or RGBA 4444 shorts, 32-bit RGBA ints, or 8-bit alpha bytes. Each packer takes a byte
 * order, and its little-endian branch yields the same channels with the bytes in reverse order.
 */
package graphics.gl;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import texture.TextureFormat;

public abstract class BitmapBuffers {

    public static byte[] alphaBytes(int[] pixels) {
        byte[] out = new byte[pixels.length];
        for (int i = pixels.length - 1; i >= 0; --i) {
            // Android pixels are packed as 0xAARRGGBB, so the top byte is alpha.
            out[i] = (byte) (pixels[i] >> 24 & 0xff);
        }
        return out;
    }

    public static short[] packRgba4444(int[] pixels, ByteOrder byteOrder) {
        short[] out = new short[pixels.length];
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            for (int i = pixels.length - 1; i >= 0; --i) {
                int c = pixels[i];
                out[i] = (short) (
                        (c << 8 & 0xf000) |
                                (c >> 12 & 0x000f) |
                                (c >> 20 & 0x0f00) |
                                (c >> 16 & 0x00f0)
                );
            }
        } else {
            // Keeps the top 4 bits of each channel as RGBA nibbles: 0xFF336699 becomes 0x369F
            // here, and 0x9F36 in the little-endian branch.
            for (int i = pixels.length - 1; i >= 0; --i) {
                int c = pixels[i];
                out[i] = (short) (
                        (c >> 8 & 0xf000) |
                                (c >> 4 & 0x0f00) |
                                (c & 0x00f0) |
                                (c >> 28 & 0x000f)
                );
            }
        }
        return out;
    }

    public static int[] swapRgbaBytes(int[] pixels, ByteOrder byteOrder) {
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            for (int i = pixels.length - 1; i >= 0; --i) {
                int c = pixels[i];
                // Keeps alpha and green and swaps red with blue, turning 0xAARRGGBB into
                // 0xAABBGGRR; this branch and the one below write over the input array in place.
                int out = (c & 0xFF00FF00);
                out |= (c << 16) & 0x00FF0000;
                out |= (c >> 16) & 0x000000FF;
                pixels[i] = out;
            }
        } else {
            for (int i = pixels.length - 1; i >= 0; --i) {
                int c = pixels[i];
                // Rotates left by one byte, so 0xAARRGGBB becomes 0xRRGGBBAA.
                pixels[i] = (c << 8 & 0xFFFFFF00) |
                        (c >> 24 & 0x000000FF);
            }
        }
        return pixels;
    }

    public static short[] packRgb565(int[] pixels, ByteOrder byteOrder) {
        short[] out = new short[pixels.length];
        if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
            for (int i = pixels.length - 1; i >= 0; --i) {
                int c = pixels[i];
                out[i] = (short) (
                        (c >> 16 & 0x00f8) |
                                (c >> 13 & 0x0007) |
                                (c << 5 & 0x1f00) |
                                (c << 3 & 0xe000)
                );
            }
        } else {
            // Keeps the top 5, 6 and 5 bits of red, green and blue and drops alpha: 0xFF336699
            // becomes 0x3333.
            for (int i = pixels.length - 1; i >= 0; --i) {
                int c = pixels[i];
                out[i] = (short) (
                        (c >> 8 & 0xf800) |
                                (c >> 5 & 0x07e0) |
                                (c >> 3 & 0x001f)
                );
            }
        }
        return out;
    }

    public static Buffer toBuffer(Bitmap bitmap, TextureFormat textureFormat, ByteOrder byteOrder) {
        int[] pixels = readPixels(bitmap);
        switch (textureFormat) {
            case RGB_565:
                short[] rgb565 = packRgb565(pixels, byteOrder);
                return ShortBuffer.wrap(rgb565);
            case RGBA_8888:
                // The order is inverted here, so a BIG_ENDIAN request takes the red/blue swap
                // branch and a LITTLE_ENDIAN request takes the byte rotation.
                int[] rgba8888 = swapRgbaBytes(pixels,
                        byteOrder == ByteOrder.LITTLE_ENDIAN ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
                return IntBuffer.wrap(rgba8888);
            case RGBA_4444:
                short[] rgba4444 = packRgba4444(pixels, byteOrder);
                return ShortBuffer.wrap(rgba4444);
            case A_8:
                byte[] a8 = alphaBytes(pixels);
                return ByteBuffer.wrap(a8);
            default:
                // Reached for any other TextureFormat constant.
                throw new IllegalArgumentException("Unexpected " + TextureFormat.class.getSimpleName() +
                        ": '" + textureFormat + "'.");
        }
    }

    public static int[] readPixels(Bitmap b) {
        int width = b.getWidth();
        int height = b.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so rows are stored back to back with no padding.
        b.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
