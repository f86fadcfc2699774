/*
 * Holds a square kernel with a divisor and an offset, plus a shared static Convolver that slides
 * the kernel over a bitmap to build a filtered copy. Kernel copying and convolution both use the
 * static size of 3, not the size given to the constructor. For each channel, the result is the
 * weighted sum divided by the divisor, plus the offset, clamped to 0..255.
 */
package com.talvorix.photoframes;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ConvolutionMatrix {
    private double[][] kernel;
    private double divisor;
    private double offset;

    public final void setDivisor(double divisor) {
        this.divisor = divisor;
    }

    /**
     * Copies element by element into the constructor's array, so later edits to config do not
     * reach the kernel; a matrix built with size under 3, or a config smaller than 3 by 3, throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setKernel(double[][] config) {
        int i = 0;

        for (int lastRow = convolver.getSize() - 1; i <= lastRow; ++i) {
            int j = 0;

            for (int lastColumn = convolver.getSize() - 1; j <= lastColumn; ++j) {
                this.kernel[i][j] = config[i][j];
            }
        }

    }

    public final double[][] getKernel() {
        return this.kernel;
    }

    public final double getDivisor() {
        return this.divisor;
    }

    public final void setOffset(double offset) {
        this.offset = offset;
    }

    public final double getOffset() {
        return this.offset;
    }

    public static final class Convolver {
        public final int getSize() {
            return ConvolutionMatrix.getSize();
        }

        // Applies the kernel to every interior pixel; the one-pixel border of the result is left unset.
        public final Bitmap convolve(Bitmap src, ConvolutionMatrix matrix) {
            int width = src.getWidth();
            int height = src.getHeight();
            Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
            // One 3 by 3 window is reused for every position, and pixel[j][i] holds the source
            // pixel at (x + j, y + i), so the first kernel index runs along x.
            int[][] pixel = new int[this.getSize()][convolver.getSize()];
            int x = 0;

            // x and y stop before width - 2 and height - 2 so the window x..x+2 stays inside the
            // image; a bitmap under 3 pixels wide or high gets no writes at all.
            for (int xEnd = width - 2; x < xEnd; ++x) {
                int y = 0;

                for (int yEnd = height - 2; y < yEnd; ++y) {
                    int j = 0;

                    for (int lastRow = this.getSize() - 1; j <= lastRow; ++j) {
                        int i = 0;

                        for (int lastColumn = this.getSize() - 1; i <= lastColumn; ++i) {
                            pixel[j][i] = src.getPixel(x + j, y + i);
                        }
                    }

                    // Alpha is copied from the centre pixel, which is the one written at (x + 1, y
                    // + 1).
                    int alpha = Color.alpha(pixel[1][1]);
                    int newPixelRed = 0;
                    int newPixelGreen = 0;
                    int newPixelBlue = 0;
                    j = 0;

                    for (int lastRow = this.getSize() - 1; j <= lastRow; ++j) {
                        int i = 0;

                        for (int lastColumn = this.getSize() - 1; i <= lastColumn; ++i) {
                            // Each product is truncated to int before it is added, so fractional
                            // weights lose precision on every term.
                            newPixelRed += (int)(Color.red(pixel[j][i]) * matrix.getKernel()[j][i]);
                            newPixelGreen += (int)(Color.green(pixel[j][i]) * matrix.getKernel()[j][i]);
                            newPixelBlue += (int)(Color.blue(pixel[j][i]) * matrix.getKernel()[j][i]);
                        }
                    }

                    // With divisor 1 and offset 1, a sum of 300 becomes 301 and clamps to 255; a
                    // divisor of 0 turns a positive sum into infinity, which the int cast makes
                    // Integer.MAX_VALUE and the clamp makes 255.
                    newPixelRed = (int)(newPixelRed / matrix.getDivisor() + matrix.getOffset());
                    if (newPixelRed < 0) {
                        newPixelRed = 0;
                    } else if (newPixelRed > 255) {
                        newPixelRed = 255;
                    }

                    newPixelGreen = (int)(newPixelGreen / matrix.getDivisor() + matrix.getOffset());
                    if (newPixelGreen < 0) {
                        newPixelGreen = 0;
                    } else if (newPixelGreen > 255) {
                        newPixelGreen = 255;
                    }

                    newPixelBlue = (int)(newPixelBlue / matrix.getDivisor() + matrix.getOffset());
                    if (newPixelBlue < 0) {
                        newPixelBlue = 0;
                    } else if (newPixelBlue > 255) {
                        newPixelBlue = 255;
                    }

                    result.setPixel(x + 1, y + 1, Color.argb(alpha, newPixelRed, newPixelGreen, newPixelBlue));
                }
            }

            return result;
        }
    }

    public ConvolutionMatrix(int size) {
        this.divisor = 1.0D;
        this.offset = 1.0D;
        this.kernel = new double[size][size];
    }

    public static final int getSize() {
        return size;
    }

    static {
        // Java allows these simple assignments before the declarations below, and size stays 3
        // because its declaration has no initializer.
        size = 3;
        convolver=new Convolver();
    }

    private static int size;
    public static final ConvolutionMatrix.Convolver convolver;
}
