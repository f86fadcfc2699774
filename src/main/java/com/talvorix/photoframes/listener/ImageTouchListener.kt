/*
 * Pans and pinch-zooms an ImageView's image through one Matrix per listener. At each gesture start
 * the current matrix is copied into savedMatrix, and every move rebuilds matrix from that copy
 * plus the total change since the start, so steps never compound. The mode field carries the
 * gesture state from down events to moves, and the matrix is pushed to the view after each event.
 */
package com.talvorix.photoframes.listener

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

/**
 * Moves the photo under the frame with one finger and zooms it with two (pinch).
 */
class ImageTouchListener(context: Context) : View.OnTouchListener {
    private val matrix = Matrix()
    private val savedMatrix = Matrix()
    private val start = PointF()
    private val mid = PointF()
    private var mode = NONE
    private var oldDist = 1f

    companion object {
        private const val NONE = 0
        private const val DRAG = 1
        private const val ZOOM = 2
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val imageView = view as ImageView
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The first touch takes over the matrix the scale type had drawn with, so the
                // photo does not jump.
                if (imageView.scaleType != ImageView.ScaleType.MATRIX) {
                    matrix.set(imageView.imageMatrix)
                    imageView.scaleType = ImageView.ScaleType.MATRIX
                }
                savedMatrix.set(matrix)
                start.set(event.x, event.y)
                mode = DRAG
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                oldDist = spacing(event)
                // Pinches that start with fingers 10 px apart or less are ignored, which also
                // keeps oldDist from being a near-zero divisor.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix)
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2)
                    mode = ZOOM
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (mode == DRAG) {
                    matrix.set(savedMatrix)
                    matrix.postTranslate(event.x - start.x, event.y - start.y)
                } else if (mode == ZOOM && event.pointerCount > 1) {
                    // Example: fingers 20 px apart at the second touch and 40 px apart now give
                    // scale 2, about the midpoint saved then.
                    val scale = spacing(event) / oldDist
                    matrix.set(savedMatrix)
                    matrix.postScale(scale, scale, mid.x, mid.y)
                }
            }
            // Lifting any finger ends the gesture, so a remaining finger does not drag until a new
            // ACTION_DOWN.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> mode = NONE
        }
        imageView.imageMatrix = matrix
        return true
    }

    private fun spacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.sqrt((x * x + y * y).toDouble()).toFloat()
    }
}
