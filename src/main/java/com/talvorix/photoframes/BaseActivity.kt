/*
 * An open base activity that places Google Mobile Ads into views chosen by its subclasses and
 * forwards lifecycle, home and permission-result events. Subclasses call setAdContainer to put a
 * banner into a LinearLayout. They call setAdFrame or bindAdFrameImages to load a native ad, which
 * is inflated from one of two layout pairs and swapped into a FrameLayout. Interstitials need
 * setupInterstitialAd before showInterstitialAd or showAdWithDelay, and loaded or closed
 * interstitials and permission outcomes reach subclasses through open hooks that do nothing here.
 * The interstitial field is shared state: onPause and onBackPressed clear it unless keepAd was
 * set, so it must be set up again after such an event before it can be shown.
 */
package com.talvorix.photoframes

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.allah.AllahMuhhamadphotoframes.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.talvorix.photoframes.shared.PhotoState

open class BaseActivity : AppCompatActivity() {
    /**
     * Replaced on each setupInterstitialAd call and set to null by onPause and onBackPressed when
     * keepAd is false; every show path checks it for null first.
     */
    private var interstitialAd: InterstitialAd? = null


    companion object {
        /**
         * Matched against the code in onRequestPermissionsResult; results carrying any other code
         * only reach the superclass.
         */
        private val requestCode = 100
        private val logTag = "BaseActivity"
    }

    /**
     * Handed as they are to onPermissionGranted and onPermissionDenied.
     */
    private var pendingRequestCode: Int = 0
    private var pendingPermission: String? = null
    /**
     * Holds only the most recent dialog from showProgress; hideProgress dismisses that one.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Hidden when the banner is created, and made visible only when the banner listener's a()
     * callback runs.
     */
    private var adContainer: LinearLayout? = null
    /**
     * Target for every native ad. Each populate method empties it before adding the new view, so
     * it holds at most one ad. setAdFrame and bindAdFrameImages assign it before they start a
     * load.
     */
    private var adFrame: FrameLayout? = null
    private var shouldShowAd = true
    /**
     * When true, onPause and onBackPressed keep the interstitial, and its load callback does not
     * call onInterstitialLoaded.
     */
    private var keepAd = false
    /**
     * The banner. The lifecycle methods call its a, b and c through ?., so they do nothing before
     * setAdContainer has created it.
     */
    private var adView: AdView? = null
    /**
     * Created lazily by findCachedView; maps view ids to the results of their lookups.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Only defers to the superclass; an instance is registered on the video controller of each
     * app-install ad built by the two-argument form.
     */
    class VideoCallback : VideoController.VideoLifecycleCallbacks() {
        override fun d() {
            super.d()
        }
    }

    /**
     * Used by loadNativeImageAds. It registers the layout's asset views with the
     * NativeAppInstallAdView, fills headline, call to action and icon, and then picks either the
     * media view or the image view; setNativeAd comes only after all views are registered and
     * filled.
     */
    private fun populateAppInstallAdView(nativeAppInstallAd: NativeAppInstallAd, adView: NativeAppInstallAdView) {
        val videoController = nativeAppInstallAd.videoController
        videoController.setVideoLifecycleCallbacks(VideoCallback())

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline))
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action))
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon))
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars))
        adView.setBodyView(adView.findViewById(R.id.appinstall_body))
        adView.setPriceView(adView.findViewById(R.id.appinstall_price))
        adView.setStoreView(adView.findViewById(R.id.appinstall_store))

        (adView.getHeadlineView() as TextView).setText(nativeAppInstallAd.headline)
        (adView.getCallToActionView() as Button).setText(nativeAppInstallAd.callToAction)
        (adView.getIconView() as ImageView).setImageDrawable(nativeAppInstallAd.icon.drawable)

        // Both views exist in the layout; exactly one is registered and the other is set to GONE.
        val mediaView = adView.findViewById<View>(R.id.appinstall_media) as MediaView
        val imageView = adView.findViewById<View>(R.id.appinstall_image) as ImageView

        // Video ads use the media view, the others show their first image
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView)
            imageView.setVisibility(View.GONE)
        } else {
            adView.setImageView(imageView)
            mediaView.setVisibility(View.GONE)
            // An empty image list leaves the image view registered but without a drawable.
            if (nativeAppInstallAd.images.size > 0) {
                imageView.setImageDrawable(nativeAppInstallAd.images[0].drawable)
            }
        }

        // A null i() hides the price view with INVISIBLE, not GONE, so its space stays and the
        // layout does not shift.
        if (nativeAppInstallAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            (adView.getPriceView() as TextView).setText(nativeAppInstallAd.i())
        }

        // A non-null g() is converted with toFloat for the RatingBar; null hides the stars and
        // keeps their space the same way.
        if (nativeAppInstallAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            (adView.getStarRatingView() as RatingBar).rating = nativeAppInstallAd.g()!!.toFloat()
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // After binding, the filled ad view replaces whatever adFrame held.
        adView.setNativeAd(nativeAppInstallAd);
        adFrame!!.removeAllViews()
        adFrame!!.addView(adView)
    }


    /**
     * This form serves the item_ layouts. It registers no media or image view, but fills body and
     * store text. hideBackground removes the inflated layout's background.
     */
    private fun populateAppInstallAdView(nativeAppInstallAd: NativeAppInstallAd, adView: NativeAppInstallAdView, hideBackground: Boolean) {

        Log.e(logTag, "populateAppInstallAdView: Came")

        if (hideBackground) {
            adView.setBackgroundResource(0)
        }

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        (adView.getIconView() as ImageView).setImageDrawable(nativeAppInstallAd.icon.drawable)

        (adView.getHeadlineView() as TextView).setText(nativeAppInstallAd.headline)
        (adView.getBodyView() as TextView).setText(nativeAppInstallAd.d())
        (adView.getCallToActionView() as Button).setText(nativeAppInstallAd.callToAction)

        if (nativeAppInstallAd.i() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            (adView.getPriceView() as TextView).setText(nativeAppInstallAd.i())
        }

        // Only this form sets the store view's text and visibility; the two-argument form
        // registers that view but leaves it untouched.
        if (nativeAppInstallAd.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            (adView.getStoreView() as TextView).setText(nativeAppInstallAd.h())
        }

        if (nativeAppInstallAd.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            (adView.getStarRatingView() as RatingBar).rating = nativeAppInstallAd.g()!!.toFloat()
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
        adFrame!!.removeAllViews()
        adFrame!!.addView(adView)
    }


    /**
     * Content-ad counterpart used by loadNativeImageAds. It fills headline, body, call to action
     * and advertiser from headline, d(), callToAction and g(), shows the first image if there is
     * one, and takes the logo from e().
     */
    private fun populateContentAdView(nativeContentAd: NativeContentAd, adView: NativeContentAdView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        (adView.getHeadlineView() as TextView).setText(nativeContentAd.headline)
        (adView.getBodyView() as TextView).setText(nativeContentAd.d())
        (adView.getCallToActionView() as TextView).setText(nativeContentAd.callToAction)
        (adView.getAdvertiserView() as TextView).setText(nativeContentAd.g())

        val info = nativeContentAd.images

        if (info.size > 0) {
            (adView.getImageView() as ImageView).setImageDrawable(info[0].drawable)
        }

        // A null e() hides the logo with INVISIBLE; otherwise its drawable is shown.
        val logoInfo = nativeContentAd.e()
        if (logoInfo == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            (adView.getLogoView() as ImageView).setImageDrawable(logoInfo.drawable)
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
        adFrame!!.removeAllViews()
        adFrame!!.addView(adView)
    }


    /**
     * Reached from loadNativeAds. The filling is the same as in the two-argument content form,
     * with the optional background removal and the image-count log added.
     */
    private fun populateContentAdView(nativeContentAd: NativeContentAd, adView: NativeContentAdView, hideBackground: Boolean) {

        if (hideBackground) {
            adView.setBackgroundResource(0)
        }

        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline))
        adView.setImageView(adView.findViewById(R.id.contentad_image))
        adView.setBodyView(adView.findViewById(R.id.contentad_body))
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action))
        adView.setLogoView(adView.findViewById(R.id.contentad_logo))
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser))

        (adView.getHeadlineView() as TextView).setText(nativeContentAd.headline)
        (adView.getBodyView() as TextView).setText(nativeContentAd.d())
        (adView.getCallToActionView() as TextView).setText(nativeContentAd.callToAction)
        (adView.getAdvertiserView() as TextView).setText(nativeContentAd.g())

        val info = nativeContentAd.images


        Log.e(logTag, "populateContentAdView: Jordan Images Size = ${info.size}")

        if (info.size > 0) {
            (adView.getImageView() as ImageView).setImageDrawable(info[0].drawable)
        }

        val logoInfo = nativeContentAd.e()
        if (logoInfo == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            (adView.getLogoView() as ImageView).setImageDrawable(logoInfo.drawable)
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
        adFrame!!.removeAllViews()
        adFrame!!.addView(adView)
    }


    /**
     * Read by the interstitial listener and by the delayed runnable in showAdWithDelay, so both
     * get the field's value at the moment of the call rather than an instance captured earlier.
     */
    fun getInterstitialAd(): InterstitialAd? {
        return interstitialAd
    }

    /**
     * Only logs the error code. loadNativeAds uses it, so that path makes no retry, unlike
     * loadNativeImageAds.
     */
    class AdFailedListener : AdListener() {
        override fun onAdFailedToLoad(errorCode: Int) {
            Log.e(logTag, "onAdFailedToLoad: $errorCode")
        }
    }

    protected fun launchActivity(clazz: Class<*>) {
        startActivity(Intent(this, clazz))
    }

    /**
     * Needs the content view to be set first, since findViewById searches it; the cast throws if
     * the id does not name a LinearLayout.
     */
    fun setAdContainer(viewId: Int) {
        this.adContainer = findViewById<View>(viewId) as LinearLayout
        setupBannerAd()
    }

    /**
     * Starts loading at once with the item_ layouts and the background kept (hideBackground
     * false).
     */
    fun setAdFrame(viewId: Int) {
        this.adFrame = findViewById<View>(viewId) as FrameLayout
        loadNativeAds(false)
    }

    /**
     * The title is empty and the dialog is indeterminate and not cancelable, so the user cannot
     * dismiss it; hideProgress does.
     */
    protected fun showProgress(message: String) {
        progressDialog = ProgressDialog.show(this, "", message, true, false);
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, and swallows any exception from
     * dismiss.
     */
    protected fun hideProgress() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing()) {
                progressDialog?.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Hook called with the current interstitial when its listener's a() callback runs, and only
     * while keepAd is false.
     */
    open fun onInterstitialLoaded(interstitialAd: InterstitialAd?) {
    }

    /**
     * Hooks called from onRequestPermissionsResult for this class's request code; empty here.
     */
    open fun onPermissionGranted(pendingRequestCode: Int, pendingPermission: String?) {}
    open fun onPermissionDenied(pendingRequestCode: Int, pendingPermission: String?) {}

    /**
     * Builds a new interstitial on each call and starts its load at once. It is stored in the
     * field only after the listener is attached, and any previous instance is dropped.
     */
    fun setupInterstitialAd(keepAd: Boolean) {
        this.keepAd = keepAd
        val interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));
        interstitialAd.a(PhotoState.buildAdRequest())
        interstitialAd.setAdListener(object : AdListener() {
            override fun a() {
                super.a()
                // keepAd is read when the callback fires, so a later setupInterstitialAd call with
                // a different value also changes the behavior for this instance.
                if (!this@BaseActivity.keepAd) {
                    onInterstitialLoaded(getInterstitialAd())
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
            }

            // Clears any progress dialog left over from showAdWithDelay before calling the
            // onAdClosed hook.
            override fun c() {
                super.c()
                hideProgress()
                onAdClosed()
            }
        })
        this.interstitialAd = interstitialAd
    }

    /**
     * Hook called after the interstitial listener's c() callback; empty here.
     */
    open fun onAdClosed() {

    }

    /**
     * Returns the activity itself; setupBannerAd uses it as the AdView context.
     */
    fun getActivity(): Activity {
        return this
    }


    // Shows a progress dialog, then the interstitial five seconds later
    fun showAdWithDelay(message: String) {
        // Nothing is scheduled and no dialog appears when there is no interstitial or a() returns
        // false. Handler() binds to the calling thread's looper, so this must be called from a
        // thread that has one, normally the main thread.
        try {
            if (interstitialAd != null) {
                if (interstitialAd!!.a()) {
                    showProgress(message)
                    Handler().postDelayed(Runnable {
                        // This reads the field when the runnable fires, 5000 ms later. It may hold
                        // a different instance than the one checked above, or none after a pause,
                        // and then nothing is shown. The surrounding try covers only the
                        // scheduling, not this body.
                        getInterstitialAd()?.b()
                        // Runs after the delay whether or not an ad was shown, so the dialog
                        // opened before the delay is removed.
                        hideProgress()

                    }, 5000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows at once with no dialog. The a() check guards the b() call, and any exception is
     * printed and dropped.
     */
    fun showInterstitialAd() {
        try {
            if (interstitialAd != null) {
                if (interstitialAd!!.a()) {
                    interstitialAd!!.b()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Clears a non-kept interstitial after the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!keepAd) {
            interstitialAd = null
        }
    }

    /**
     * Calls the banner's c() and dismisses any open dialog before the superclass teardown.
     */
    override fun onDestroy() {
        adView?.c()
        hideProgress()
        super.onDestroy()
    }

    /**
     * Up/home finishes the activity and reports the item handled; every other item returns false,
     * whatever the superclass returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.getItemId()) {
            android.R.id.home -> {
                try {
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }
        return false
    }

    /**
     * Calls the banner's b() and drops a non-kept interstitial before super.onPause. An activity
     * that resumes must call setupInterstitialAd again before it can show one.
     */
    override fun onPause() {
        adView?.b()
        if (!keepAd) {
            interstitialAd = null
        }
        super.onPause()
    }

    /**
     * Only the first grant result is read, so the outcome reflects the first permission in the
     * request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == BaseActivity.requestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(pendingRequestCode, pendingPermission)
            } else {
                onPermissionDenied(pendingRequestCode, pendingPermission)
            }
        }
    }

    /**
     * Calls the banner's a() after super.onResume; the interstitial is not rebuilt here.
     */
    override fun onResume() {
        super.onResume()
        adView?.a()
    }

    /**
     * The container stays GONE until the listener's a() callback makes it visible, so no empty
     * space shows before a banner arrives. The AdView is added to the container right after its
     * request is started.
     */
    private fun setupBannerAd() {
        adContainer!!.visibility = View.GONE
        adView = AdView(getActivity())
        adView!!.adSize = AdSize.g
        adView!!.adUnitId = resources.getString(R.string.ad_unit_idb);
        adView!!.adListener = object : AdListener() {
            override fun a() {
                adContainer!!.visibility = View.VISIBLE
                super.a()
            }
        }
        adView!!.a(PhotoState.buildAdRequest())
        adContainer!!.addView(adView)
    }

    /**
     * Like setAdFrame, but it loads with the ad_*_image layouts and retries on failure.
     */
    fun bindAdFrameImages(viewId: Int) {
        this.adFrame = findViewById<View>(viewId) as FrameLayout
        loadNativeImageAds()
    }


    /**
     * Registers one handler per native format. Whichever format is returned is inflated with a
     * null parent and passed to the three-argument populate form, which places it in adFrame. A
     * failed load is only logged.
     */
    private fun loadNativeAds(hideBackground: Boolean) {
        val builder = AdLoader.Builder(this, getString(R.string.ad_native_advance_id))

        builder.forAppInstallAd { nativeAppInstallAd ->
            Log.e(logTag, "onAppInstallAdLoaded: $nativeAppInstallAd")
            val adView = layoutInflater.inflate(R.layout.item_app_install_ad, null)
            populateAppInstallAdView(nativeAppInstallAd, adView as NativeAppInstallAdView, hideBackground)
        }

        builder.forContentAd { nativeContentAd ->
            Log.e(logTag, "onContentAdLoaded: $nativeContentAd")
            val adView = layoutInflater.inflate(R.layout.item_content_ad, null)
            populateContentAdView(nativeContentAd, adView as NativeContentAdView, hideBackground)
        }

        builder.withAdListener(AdFailedListener())

        val adLoader = builder.build()
        adLoader.loadAd(PhotoState.buildAdRequest())


    }

    private fun loadNativeImageAds() {
        val builder = AdLoader.Builder(this, getString(R.string.ad_native_advance_id))

        val adOptions = VideoOptions.Builder()
                .a(true)
                .a()
        builder.withNativeAdOptions(NativeAdOptions.Builder()
                .setVideoOptions(adOptions)
                .a())
        builder.forAppInstallAd { nativeAppInstallAd ->
            Log.e(logTag, "onAppInstallAdLoaded: $nativeAppInstallAd")
            val adView = layoutInflater.inflate(R.layout.ad_app_install_image, null)
            populateAppInstallAdView(nativeAppInstallAd, adView as NativeAppInstallAdView)
        }

        builder.forContentAd { nativeContentAd ->
            Log.e(logTag, "onContentAdLoaded: $nativeContentAd")
            val adView = layoutInflater.inflate(R.layout.ad_content_image, null)
            populateContentAdView(nativeContentAd, adView as NativeContentAdView)
        }

        // Load again whenever loading fails
        builder.withAdListener(object : AdListener() {
            // Each retry calls this same method, which builds a new loader and request with no
            // delay and no count.
            override fun onAdFailedToLoad(errorCode: Int) {
                Log.e(logTag, "onAdFailedToLoad: $errorCode")
                loadNativeImageAds()
            }
        })

        builder.build().loadAd(PhotoState.buildAdRequest())
    }

    /**
     * Looks up each id once and stores the result. Example: the first call for an id runs
     * findViewById and caches the view, and a second call returns the cached view without
     * searching. A null result is stored too, but because get then returns null, the lookup runs
     * again on the next call.
     */
    open fun findCachedView(viewId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var view = viewCache?.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            viewCache?.set(viewId, view)
        }
        return view
    }


}
