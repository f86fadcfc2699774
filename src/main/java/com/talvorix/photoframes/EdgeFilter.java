/*
 * Runs a fixed 3 by 3 edge kernel through the shared convolver, with offset 127.
 */
package com.talvorix.photoframes;

import android.graphics.Bitmap;

public final class EdgeFilter {

    public static final EdgeFilter INSTANCE = new EdgeFilter();

    private EdgeFilter() {
    }

    public final Bitmap apply(Bitmap src) {
        double[][] kernel = new double[][]{new double[]{-1, 0, -1}, new double[]{0, 4, 0}, new double[]{-1, 0, -1}};
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.setKernel(kernel);
        convMatrix.setDivisor(1.0);
        // The weights sum to 0, so a flat patch gives 0 + 127 = 127, which is mid grey.
        convMatrix.setOffset(127.0D);
        return ConvolutionMatrix.convolver.convolve(src, convMatrix);
    }
}
