package com.jaldeto.bluetooth;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into an ESC/POS raster image command.
 */
public class PrintPicture {

    /**
     * Scales the bitmap to nWidth dots (rounded up to whole bytes, keeping the aspect ratio) and
     * returns GS v 0 m xL xH yL yH followed by one bit per dot, set for an opaque dot darker than
     * mid grey. nMode is the raster mode m: 0 normal, 1 double width, 2 double height,
     * 3 quadruple.
     */
    public static byte[] POS_PrintBMP(Bitmap mBitmap, int nWidth, int nMode) {
        int width = (nWidth + 7) / 8 * 8;
        int height = mBitmap.getHeight() * width / mBitmap.getWidth();
        if (height < 1) height = 1;

        Bitmap scaled = mBitmap;
        if (mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            scaled = Bitmap.createScaledBitmap(mBitmap, width, height, true);
        }

        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);

        int bytesPerRow = width / 8;
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = (byte) (nMode & 0x03);
        data[4] = (byte) (bytesPerRow % 256);
        data[5] = (byte) (bytesPerRow / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);

        int k = 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x += 8) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int color = pixels[y * width + x + bit];
                    // transparent counts as paper
                    if (Color.alpha(color) < 128) continue;
                    int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
                    if (gray < 128) {
                        b |= 0x80 >> bit;
                    }
                }
                data[k++] = (byte) b;
            }
        }
        return data;
    }
}
