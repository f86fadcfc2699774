/*
 * Shows the frame images in a two-column staggered grid and opens the editor for the tapped frame.
 * onCreate fills images from imageIds, adds null entries that PhotoAdapter gets along with the
 * real items, and hands the list to PhotoAdapter with this activity as its click listener. A tap
 * arrives in onImageClick, which passes the frame index on and closes this screen.
 */
package com.talvorix.photoframes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import com.allah.AllahMuhhamadphotoframes.R
import com.talvorix.photoframes.adapter.ImageItem
import com.talvorix.photoframes.adapter.PhotoAdapter
import com.talvorix.photoframes.interfaces.ImageClickListener

class ImagesActivity : BaseActivity(),ImageClickListener{
    private lateinit var context: Context

    private var recyclerView: RecyclerView? = null
    private var images: ArrayList<ImageItem?>? = null
    private var adapter: PhotoAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Builds one ImageItem per drawable in imageIds, in order, then inserts the nulls. The size is
     * reread on each pass, so the loop also covers the entries it has added. With ten images and
     * an adInterval of 4, nulls land at 0, 4, 8 and 12, giving 14 entries.
     */
    private fun setupImageList(){
        images = ArrayList<ImageItem?>()
        var i=0;
        val length = imageIds.size
        while (i < length) {

            images?.add(ImageItem(imageIds[i],i))

            i++
        }
        var j=0;
        // insert a null placeholder at every adInterval-th position
        while (j < images!!.size) {
            if (j % PhotoAdapter.adInterval == 0) images?.add(j, null)

           j++
        }




    }

    /**
     * A null item sends a null extra. finish() removes this grid from the back stack, so going
     * back from the editor skips it.
     */
    override fun onImageClick( item: ImageItem?) {
        startActivity(
            Intent(
                this,
                EditingActivity::class.java
            )
                .putExtra("imgframe", item?.frameIndex)
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_images)

        context = getApplicationContext()

        setAdFrame(R.id.rootViewGroup)

        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        setupImageList()
        layoutManager  = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView?.setLayoutManager(layoutManager)

        adapter = PhotoAdapter(this,images)
        recyclerView?.setAdapter(adapter)


    }

    companion object {



    }
    private  var imageIds = arrayOf(
        R.drawable.j01,
        R.drawable.j02,
        R.drawable.j03,
        R.drawable.j04,
        R.drawable.j05,
        R.drawable.j06,
        R.drawable.j07,
        R.drawable.j08,
        R.drawable.j09,R.drawable.j10
    )


}
