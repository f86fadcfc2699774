/*
 * Callback for a tapped grid item, which may arrive as null.
 */
package com.talvorix.photoframes.interfaces

import com.talvorix.photoframes.adapter.ImageItem

interface ImageClickListener {
    fun onImageClick(item: ImageItem?)
}
