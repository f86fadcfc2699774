package com.talvorix.photoframes;

import android.graphics.Bitmap;

public final class EdgeFilter {

    public static final EdgeFilter INSTANCE = new EdgeFilter();

    private EdgeFilter() {
    }

    public final Bitmap apply(Bitmap src) {
        // The weights sum to 0, so flat areas give 0. Offset 127 then lifts them to mid-grey, and
        // divisor 1 keeps the scale.
        double[][] myArray = new double[][]{new double[]{(double)-1, (double)0, (double)-1}, new double[]{(double)0, (double)4, (double)0}, new double[]{(double)-1, (double)0, (double)-1}};
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.setKernel(myArray);
        convMatrix.setDivisor(1.0);
        convMatrix.setOffset(127.0D);
        return ConvolutionMatrix.convolver.convolve(src, convMatrix);
    }
}
