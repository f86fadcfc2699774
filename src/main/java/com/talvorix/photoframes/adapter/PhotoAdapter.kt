/*
 * Feeds a RecyclerView with frame images and native ads mixed in. Each position divisible by
 * adInterval (0, 5, 10, ...) gets an ad holder, and every other position gets an image holder. An
 * ad holder starts its own ad load when it is created. Whichever ad format arrives is inflated
 * into its container, filled by the matching populate method and tinted with a random hue. Image
 * holders show the item's drawable at a random height and pass clicks to the hosting context as an
 * ImageClickListener. Ad positions still count in items.size, so the item stored at such a
 * position is never shown.
 */
package com.talvorix.photoframes.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allah.AllahMuhhamadphotoframes.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.talvorix.photoframes.interfaces.ImageClickListener
import java.util.Random

/**
 * mContext must implement ImageClickListener, and items must be non-null whenever the RecyclerView
 * counts or binds rows.
 */
class PhotoAdapter(private val mContext: Context, private val items: ArrayList<ImageItem?>?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var layoutInflater: LayoutInflater
        private set
    private val listener : ImageClickListener
    private var currentPosition : Int = 0
    private var currentItem: ImageItem? = null
    private val random = Random()

    /**
     * getItemViewType and onCreateViewHolder both rely on the two type ids differing.
     */
    companion object {
        var contentViewType = 1
            private set
        var adViewType = 2
            private set
        var adInterval = 5
            private set
    }

    init {
        layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        // Throws ClassCastException at construction if the context does not implement
        // ImageClickListener.
        listener = mContext as ImageClickListener
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun getItemViewType(position: Int): Int{
        // With adInterval 5, positions 0, 5 and 10 are ads and 1 to 4 are images, so the first row
        // is always an ad.
        return if (position % adInterval == 0) adViewType else contentViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Ad holders need no binding, because their ad is requested once at creation and kept when
        // the holder is reused.
        if(holder is ImageViewHolder){
            val item = items!![position]

            //bind
            currentItem = item
            currentPosition = position

            //display item
            holder.imageView.setImageResource(item!!.getImage())
            // The height is re-rolled on each bind, between 480 and 500, so a reused row may
            // change size while scrolling.
            holder.imageView.layoutParams.height = randomInRange(500, 480)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        val viewHolder : RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(mContext)

        if(viewType == adViewType){
            val nativeAdView = inflater.inflate(R.layout.list_item_native_ad, parent, false)
            viewHolder = NativeAdViewHolder(nativeAdView)
        }else{
            //inflate custom layout
            val photoView = inflater.inflate(R.layout.custom_view, parent, false)
            viewHolder = ImageViewHolder(photoView)
        }
        return viewHolder
    }

    inner class NativeAdViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val nativeAdContainer: LinearLayout = itemView.findViewById(R.id.nativeAd) as LinearLayout

        init {
            layoutInflater.inflate(R.layout.ad_app_install, null)
            // The container stays hidden until one of the ad callbacks below runs. Since
            // NativeAdListener ignores failures, a failed load leaves it hidden.
            nativeAdContainer.visibility = View.GONE

            // Each ad holder created sends its own request, using the ad unit id from string
            // resources.
            val builder = AdLoader.Builder(mContext, mContext.resources.getString(R.string.ad_native_advance_id))

            builder.forAppInstallAd{ appInstallAd ->
                nativeAdContainer.visibility = View.VISIBLE
                val nativeAppInstallAdView = layoutInflater.inflate(R.layout.gallery_install_ad, null)
                // Clearing first means a later ad replaces the previous view instead of stacking
                // beside it.
                nativeAdContainer.removeAllViews()
                nativeAdContainer.addView(nativeAppInstallAdView)
                populateAppInstallAd(appInstallAd, nativeAppInstallAdView as NativeAppInstallAdView, randomColor())
            }

            builder.forContentAd { contentAd ->
                nativeAdContainer.visibility = View.VISIBLE
                val nativeContentAdView = layoutInflater.inflate(R.layout.gallery_content_ad, null)
                nativeAdContainer.removeAllViews()
                nativeAdContainer.addView(nativeContentAdView)
                populateContentAd(contentAd, nativeContentAdView as NativeContentAdView, randomColor())
            }

            builder.withAdListener(NativeAdListener())

            val adLoader = builder.build()
            adLoader.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Assigns the asset views, fills the text and icon, then picks video or image, and calls
     * setNativeAd only after all of these are set.
     */
    private fun populateAppInstallAd(ad: NativeAppInstallAd, adView: NativeAppInstallAdView, bgColor: Int){
        adView.setBackgroundColor(bgColor)

        val videoController = ad.videoController
        videoController.videoLifecycleCallbacks = VideoEndCallback()

        adView.headlineView = adView.findViewById(R.id.appinstall_headline)
        adView.callToActionView = adView.findViewById(R.id.appinstall_call_to_action)
        adView.iconView = adView.findViewById(R.id.appinstall_app_icon)

        (adView.headlineView as TextView).text = ad.headline
        (adView.callToActionView as Button).text = ad.callToAction
        (adView.iconView as ImageView).setImageDrawable(ad.icon.drawable)

        val mediaView = adView.findViewById(R.id.appinstall_media) as MediaView
        val mainImageView = adView.findViewById(R.id.appinstall_image) as ImageView

        // With video content, the MediaView is registered and the still image hidden. Otherwise it
        // is the reverse: the first image is shown if there is one, and the image stays blank when
        // the list is empty.
        if (videoController.hasVideoContent()){
            adView.mediaView = mediaView
            mainImageView.visibility = View.GONE
        }else{
            adView.imageView = mainImageView
            mediaView.visibility = View.GONE

            val images = ad.images
            if (images.size > 0){
                mainImageView.setImageDrawable(images[0].drawable)
            }
        }
        adView.setNativeAd(ad)
    }

    /**
     * Works like the app install path without video handling: it sets the headline, the call to
     * action and the first image, if any.
     */
    private fun populateContentAd(ad: NativeContentAd, adView: NativeContentAdView, bgColor: Int){
        adView.setBackgroundColor(bgColor)

        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.imageView = adView.findViewById(R.id.contentad_image)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)

        (adView.headlineView as TextView).text = ad.headline
        (adView.callToActionView as TextView).text = ad.callToAction

        val images = ad.images
        if (images.size > 0){
            (adView.imageView as ImageView).setImageDrawable(images[0].drawable)
        }
        adView.setNativeAd(ad)
    }
    inner class ImageViewHolder constructor(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var imageView: ImageView = view.findViewById(R.id.displayImage) as ImageView
            private set
        init {
            view.isClickable = true
            view.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The item is looked up by the holder's current adapter position rather than the
            // position it was bound at.
            val item = items!![this.adapterPosition]
            listener.onImageClick(item)
        }
    }

    protected fun randomInRange(max: Int, min: Int): Int{
        // The range is inclusive, with max first. For max 500 and min 480, nextInt(21) gives 0 to
        // 20, and adding 480 yields 480 to 500. If max is below min, the bound is non-positive and
        // nextInt throws.
        return random.nextInt(max - min + 1) + min
    }

    protected fun randomColor(): Int{
        // Uses a whole-degree hue from 0 to 360 (both ends red) at full saturation and value with
        // alpha 255, so each ad background is a bright, opaque color.
        val hue = random.nextInt(361).toFloat()
        val sat = 1f
        val value = 1f
        return Color.HSVToColor(255, floatArrayOf(hue, sat, value))
    }
}
