package com.talvorix.photoframes.adapter

/**
 * One frame of the grid: its drawable and its index in the frame list.
 */
class ImageItem(private val image: Int, val frameIndex: Int) {
    fun getImage(): Int {
        return image
    }
}
