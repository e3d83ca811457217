/*
 * Blurs a bitmap by averaging each pixel with its neighbours in a square window. fastBlur copies
 * the pixels into an array. blurRows runs a sliding-window average along every row and writes the
 * result transposed. Calling it twice, the second time with width and height swapped, therefore
 * blurs across and then down and ends in the original orientation.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Blurs the picture with a box blur of the given radius, across and then down. With
     * canReuseInBitmap a mutable source is blurred in place; otherwise a copy is.
     */
    public static Bitmap fastBlur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // When a copy is made the caller's bitmap is left untouched; the copy is mutable so
        // setPixels can write into it.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source
                : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, turned, width, height, radius);
        // turned holds the picture transposed, height pixels per row, so this pass blurs the
        // original columns and turns the result back into pixels.
        blurRows(turned, pixels, height, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Blurs each row of src and writes it as a column of dst, so a second call blurs the other
     * way and turns the picture back.
     */
    private static void blurRows(int[] src, int[] dst, int width, int height, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices are clamped to the row, so edge pixels repeat past the borders. With
                // radius 1 and a channel row 0, 30, 60 the window sums 30, 90, 150 give 10, 30,
                // 50.
                int p = src[row + Math.min(Math.max(i, 0), width - 1)];
                // The unsigned shift keeps alpha in 0..255 instead of going negative for opaque
                // pixels.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                dst[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                // The window slides by taking out the pixel leaving on the left and adding the one
                // entering on the right, so each step costs the same whatever the radius.
                int out = src[row + Math.max(x - radius, 0)];
                int in = src[row + Math.min(x + radius + 1, width - 1)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
