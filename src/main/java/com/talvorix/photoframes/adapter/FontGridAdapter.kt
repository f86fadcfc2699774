/*
 * Supplies one TextView per font: each view shows the label from fontLabels and uses the typeface
 * loaded from the asset in fontFiles at the same position. Both arrays are read by one index, so
 * fontLabels must be at least as long as fontFiles.
 */
package com.talvorix.photoframes.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * One cell per font file, showing its label in that font from the assets.
 */
class FontGridAdapter(private val context: Context, private val fontFiles: Array<String>, private val fontLabels: Array<String>) : BaseAdapter() {

    override fun getCount(): Int {
        return fontFiles.size
    }

    override fun getItem(position: Int): Any {
        return fontFiles[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView = convertView as? TextView ?: TextView(context)
        textView.text = fontLabels[position]
        // A new Typeface is loaded from assets on every bind, recycled views included.
        textView.typeface = Typeface.createFromAsset(context.assets, fontFiles[position])
        return textView
    }
}
