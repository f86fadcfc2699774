/*
 * Runs the photo-frame editing screen: a photo sits under a chosen frame drawable and a draggable
 * text overlay, and the screen offers pixel effects, a frame picker, a text editor, saving as JPEG
 * and setting the result as wallpaper. onCreate reads the frame index from the intent and the
 * photo from PhotoState, then sends the effects, frames, text and save buttons through
 * ButtonClickListener, which branches on which view was clicked. Effects are computed once on a
 * worker thread from a downscaled copy of the photo and cached in effectBitmaps, which both the
 * effect gallery adapter and showEffect read. The companion object holds the source bitmap, text
 * styling, selected frame index and click count, so these values outlive a single activity
 * instance. Saving and setting the wallpaper both capture the mainframe layout's drawing cache, so
 * the output matches what the layout currently shows.
 */
package com.talvorix.photoframes

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Gallery
import android.widget.GridView
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.allah.AllahMuhhamadphotoframes.R
import com.talvorix.photoframes.adapter.FontGridAdapter
import com.talvorix.photoframes.listener.ImageTouchListener
import com.talvorix.photoframes.shared.PhotoState
import yuku.ambilwarna.AmbilWarnaDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigInteger
import java.util.Random

class EditingActivity : BaseActivity() {
    /**
     * Downscaled copy of sourceBitmap from which every effect is derived; it is assigned on the
     * worker thread in applyEffects.
     */
    var baseBitmap: Bitmap? = null
    var dialogBuilder: AlertDialog.Builder? = null
    /**
     * Written on the worker thread in showEffect and then read on the UI thread, so it holds
     * whichever effect was last looked up successfully.
     */
    var shownEffectBitmap: Bitmap? = null
    var dialog: AlertDialog? = null
    var fileName: String? = null
    private var photoView: ImageView? = null
    var frameLayout: FrameLayout? = null
    /**
     * Screen size taken in onCreate; it sets the wallpaper bitmap's size and the half-screen size
     * of the effect thumbnails.
     */
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    var saveButton: ImageView? = null
    var frameButton: ImageView? = null
    var textButton: ImageView? = null
    var effectsButton: ImageView? = null
    var resultBitmap: Bitmap? = null
    /**
     * Stays null until one applyEffects run computes all ten effects without throwing; after that,
     * later runs skip the computation and reuse this array.
     */
    var effectBitmaps: Array<Bitmap>? = null
    private var effectProgressDialog: ProgressDialog? = null
    var galleryDialog: AlertDialog? = null
    var frameImage: ImageView? = null

    /**
     * Font asset file names; a grid position in showTextDialog indexes into this array, and
     * fontLabels has the same 20 entries.
     */
    val fontFiles = arrayOf(
        "mvboli.ttf", "Bloodthirsty.ttf",
        "DAEMONES.TTF", "Snow Traces.ttf", "Snowhouse_demo.otf",
        "BallsoOnTheRampage.ttf", "Cantate Beveled.ttf", "Crimes Times Six.ttf",
        "Dot Spot.ttf", "HalfFaded.ttf", "LittleLordFontleroyNF.ttf",
        "Wedgie Regular.ttf", "Aramis Italic.ttf", "ArchiesHand-Regular.ttf", "BeerGlass.ttf",
        "black fire.ttf", "Blazed.ttf", "CFPinceau.ttf", "Comic_White_Rabbit_.otf", "FrostyHoliday.ttf"
    )

    /**
     * Shows a non-cancelable progress dialog, computes the effects on a worker thread only if none
     * are cached, then posts back to the UI thread to close the progress dialog and open the
     * effect picker. The UI step runs even when computation failed.
     */
    private fun applyEffects() {
        effectProgressDialog = ProgressDialog.show(this, "", "Loading..", false, false)
        effectProgressDialog!!.setCancelable(false)
        val effectThread = object : Thread() {
            override fun run() {
                if (effectBitmaps == null) {
                    try {
                        // Each effect reads and writes one pixel at a time, so they all work on
                        // the downscaled copy (about 400 pixels on its longer side) rather than on
                        // the full photo.
                        baseBitmap = toSmallBitmap(sourceBitmap!!)
                        effect0 = toGrayscale(baseBitmap!!)
                        effect1 = invert(baseBitmap!!)
                        // Red and green factors of 0 remove those channels, and blue is multiplied
                        // by 200 with a cap of 255, so any blue value of 2 or more becomes 255.
                        effect2 = applyColorBalance(baseBitmap!!, (0.0), (0.0), (200.0))
                        // Adds 10 × 10 = 100 to the gray level in red and green and nothing in
                        // blue: a gray of 100 becomes (200, 200, 100).
                        effect3 = applyWeightedTint(baseBitmap!!, 10, (10.0), (10.0), (0.0))
                        effect4 = adjustBrightness(baseBitmap!!, 60)
                        // A value of 100 gives a factor of ((100 + 100) / 100)² = 4. A channel of
                        // 160 maps to 257, which is clamped to 255, and a channel of 100 maps to
                        // 17.
                        effect5 = adjustContrast(baseBitmap!!, 100.0)
                        effect6 = addNoise(baseBitmap!!)
                        effect7 = addSnow(baseBitmap!!)
                        effect8 = adjustSaturation(baseBitmap!!, 3)
                        effect9 = EdgeFilter.INSTANCE.apply(baseBitmap!!)
                        // The array is assigned only after all ten effects succeed, so a failure
                        // partway through leaves it null and the next click recomputes everything.
                        effectBitmaps = arrayOf(
                            effect0, effect1, effect2, effect3, effect4,
                            effect5, effect6, effect7, effect8, effect9
                        )
                        // Logs the array reference, not its contents, because toString on a Kotlin
                        // Array does not list the elements.
                        Log.e("Exception occured", "" + effectBitmaps!!.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.e("Exception occured", "" + e)
                    }
                }
                runOnUiThread {
                    try {
                        effectProgressDialog?.cancel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        val effectDialog = Dialog(this@EditingActivity)
                        effectDialog.setContentView(R.layout.savedialog)
                        effectDialog.setTitle("Select an effect")
                        // Because the dialog is not cancelable, it closes only through the cancel
                        // button or by picking an effect.
                        effectDialog.setCancelable(false)

                        val cancelButton = effectDialog.findViewById<View>(R.id.cancelbutton2) as Button
                        cancelButton.setOnClickListener(object : View.OnClickListener {

                            override fun onClick(v: View?) {
                                try {
                                    if (effectDialog.isShowing) effectDialog.dismiss()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        })
                        val effectsGallery = effectDialog.findViewById<View>(R.id.effectsgallery) as Gallery
                        effectsGallery.setSpacing(3)
                        // The adapter reads effectBitmaps directly, so the gallery shows the ten
                        // cached results in the order they were built above.
                        effectsGallery.adapter = EffectGalleryAdapter(this@EditingActivity)

                        effectsGallery.onItemClickListener = object : AdapterView.OnItemClickListener {
                            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                // showEffect starts its own progress dialog and thread; the picker
                                // is then cancelled right away rather than waiting for that work.
                                showEffect(position)
                                effectDialog.cancel()
                            }
                        }

                        effectDialog.show()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
        effectThread.start()
    }

    /**
     * Looks up the cached effect on a worker thread and shows it on the UI thread. If the lookup
     * throws (null array or bad index), the catch leaves shownEffectBitmap at its previous value,
     * and that value is what gets shown.
     */
    private fun showEffect(index: Int) {
        effectProgressDialog = ProgressDialog.show(this, "", "Loading..", false, false)
        val showThread = object : Thread() {

            override fun run() {

                try {
                    shownEffectBitmap = effectBitmaps!![index]

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                runOnUiThread {
                    effectProgressDialog?.cancel()
                    photoView!!.setImageBitmap(shownEffectBitmap)
                }
            }
        }
        showThread.start()
    }

    fun showWallpaperDialog() {
        // Use the Builder class for convenient dialog construction
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage("Like to Set this photo frame as Wallpaper on your mobile device?")
            .setTitle("Photo Frame")
            .setPositiveButton("Yes",
                DialogInterface.OnClickListener { dialog, id ->

                    setAsWallpaper()
                    this@EditingActivity.dialog?.dismiss()

                })

            .setNegativeButton("No"
            ) { dialog, id ->
                this@EditingActivity.dialog?.dismiss()


            }
        // Create the AlertDialog object and show it
        dialog = builder.create()
        dialog?.show()
    }

    /**
     * Captures whatever the view currently draws by building and enabling its drawing cache, then
     * makes a bitmap from that cache before turning the cache off again.
     */
    protected fun captureView(view: View): Bitmap {
        view.buildDrawingCache()
        view.setDrawingCacheEnabled(true)
        val returnedBitmap = Bitmap.createBitmap(view.getDrawingCache())
        view.setDrawingCacheEnabled(false)
        return returnedBitmap
    }

    /**
     * Weighted luma with coefficients summing to 1.0, so gray stays within 0..255; alpha is
     * carried over unchanged. Pure red (255, 0, 0) becomes gray 76.
     */
    fun toGrayscale(imageBitmap: Bitmap): Bitmap {
        val bmOverlay = Bitmap.createBitmap(
            imageBitmap.width, imageBitmap.height, imageBitmap.config
        )
        val width = imageBitmap.width
        val height = imageBitmap.height
        for (x in 0 until width) {
            for (y in 0 until height) {
                val pixel = imageBitmap.getPixel(x, y)
                val alpha = Color.alpha(pixel)
                val red = Color.red(pixel)
                val gray = (.299 * red + .587 * Color.green(pixel) + .114 * Color.blue(pixel)).toInt()
                bmOverlay.setPixel(x, y, Color.argb(alpha, gray, gray, gray))
            }
        }
        return bmOverlay
    }

    /**
     * Repeats the same setupInterstitialAd(true) call that onCreate makes, each time the ad
     * closes.
     */
    override fun onAdClosed() {
        setupInterstitialAd(true)
    }

    /**
     * Scales the photo to a small size with the ratio of its dimensions rounded up to hundreds.
     * Example: 1000×750 rounds to 1000×800, the gcd is 200, the ratio is 5:4, and f grows until 5f
     * exceeds 400 (about 80.2), which gives roughly 401×320.
     */
    fun toSmallBitmap(original: Bitmap): Bitmap {
        val IMAGE_MAX_SIZE_WIDTH = 400
        val IMAGE_MAX_SIZE_HEIGHT = 400
        // Determine how much to scale down the image
        val roundedHeight = (Math.ceil((original.height * 1.0 / 100)) * 100).toInt()
        val roundedWidth = (Math.ceil((original.width * 1.0 / 100)) * 100).toInt()
        val divisor = BigInteger.valueOf(roundedHeight.toLong()).gcd(BigInteger.valueOf(roundedWidth.toLong())).toInt()
        var scaledWidth = roundedWidth / divisor
        var scaledHeight = roundedHeight / divisor
        var f = 0f
        // f starts at 0 and grows in 0.2 steps, stopping at the first value where either side
        // passes 400, so one side ends just over 400.
        while (true) {
            if (scaledWidth * f > IMAGE_MAX_SIZE_HEIGHT) {
                break
            }
            if (scaledHeight * f > IMAGE_MAX_SIZE_WIDTH) {
                break
            }
            f = f + 0.2f
        }
        scaledHeight = (scaledHeight * f).toInt()
        scaledWidth = (scaledWidth * f).toInt()
        val resized = Bitmap.createScaledBitmap(original, scaledWidth, scaledHeight, true)

        // The scaled image is redrawn onto an RGB_565 bitmap, which has no alpha channel, so every
        // effect downstream starts from an opaque image.
        val result = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(result)
        canvas.drawBitmap(resized, 0f, 0f, null)
        return result
    }

    override fun onBackPressed() {
        super.onBackPressed()
        showInterstitialAd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_editing)
        setAdContainer(R.id.rootViewGroup)
        val display = getWindowManager().getDefaultDisplay()

        screenWidth = display.getWidth()

        screenHeight = display.getHeight()
        setupInterstitialAd(true)

        textButton = findViewById<View>(R.id.textbut) as ImageView
        textView = findViewById<View>(R.id.textonframe) as TextView
        frameButton = findViewById<View>(R.id.loadframes) as ImageView
        effectsButton = findViewById<View>(R.id.effects) as ImageView
        photoView = findViewById<View>(R.id.imageview3) as ImageView
        frameLayout = findViewById<View>(R.id.mainframe) as FrameLayout
        frameImage = findViewById<View>(R.id.imageView1) as ImageView
        // The frame index is used directly to index frameIds, so the caller has to pass a value
        // from 0 to 9; the default is 0.
        val frameIndex = intent.getIntExtra("imgframe", 0)
        photoView!!.setOnTouchListener(ImageTouchListener(this))

        frameImage?.setBackgroundResource(frameIds[frameIndex])


        // applyEffects later reads sourceBitmap with !!, so PhotoState.bitmap must already be set
        // when this screen opens.
        sourceBitmap = PhotoState.bitmap
        photoView!!.setImageBitmap(PhotoState.bitmap)

        saveButton = findViewById<View>(R.id.save) as ImageView
        // Each button gets its own listener instance, but the handler compares the clicked view by
        // identity, so the instances behave the same.
        effectsButton?.setOnClickListener(ButtonClickListener())
        frameButton?.setOnClickListener(ButtonClickListener())
        textButton?.setOnClickListener(ButtonClickListener())
        saveButton?.setOnClickListener(ButtonClickListener())
        textView?.setOnTouchListener(DragTouchListener)
        val wallpaperButton = findViewById<View>(R.id.setWall) as ImageView
        wallpaperButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                showWallpaperDialog()

            }
        })
    }

    /**
     * Resetting the shared counter means the next activity instance shows an interstitial again on
     * its first effects click.
     */
    override fun onDestroy() {
        super.onDestroy()
        clickCount = 0
        Log.e("Calculate Robin", "count" + clickCount)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Captures the framed layout, stretches it to the screen size and hands it to
     * WallpaperManager; a success or failure toast reports the outcome.
     */
    fun setAsWallpaper() {
        try {

            frameLayout = findViewById<View>(R.id.mainframe) as FrameLayout

            // The capture is scaled to exactly screenWidth × screenHeight, so a layout with a
            // different aspect ratio is stretched to fit.
            val wallpaperBitmap = Bitmap.createScaledBitmap(captureView(frameLayout!!), screenWidth, screenHeight, true)

            val wpm = WallpaperManager.getInstance(this)
            wpm.setWallpaperOffsetSteps(1f, 1f)
            wpm.suggestDesiredDimensions(screenWidth, screenHeight)

            val myWallpaperManager = WallpaperManager.getInstance(applicationContext)

            // A failure inside setBitmap, or any other failure in this method, shows the failure
            // toast.
            try {
                myWallpaperManager.setBitmap(wallpaperBitmap)
                myWallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight)

                Toast.makeText(applicationContext, "Wallpaper Successfully Changed", Toast.LENGTH_SHORT).show()
            } catch (ioe: IOException) {
                ioe.printStackTrace()
                Toast.makeText(applicationContext, "Unable to set Wallpaer", Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            Toast.makeText(applicationContext, "Unable to set Wallpaer", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Opens a full-screen text editor with a live preview. Color, typeface and size are written to
     * the companion fields as soon as they are picked, but only the OK button copies them and the
     * text onto the on-frame textView, so Cancel leaves the overlay as it was.
     */
    fun showTextDialog() {
        val dialog = Dialog(this@EditingActivity, android.R.style.Theme_Light)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.drawtextcustom)

        val previewText = dialog.findViewById<View>(R.id.textView1) as TextView

        val textSizeButton = dialog.findViewById<View>(R.id.textsize) as ImageView
        textSizeButton.setOnClickListener(object : View.OnClickListener {
            private var sizeDialogBuilder: AlertDialog.Builder? = null
            private var sizeDialog: AlertDialog? = null

            // Each tap inflates a fresh seek layout and dialog, and the bar starts at the current
            // shared textSize.
            override fun onClick(v: View) {
                val seekView = LayoutInflater.from(this@EditingActivity).inflate(R.layout.seek, null)
                sizeDialogBuilder = AlertDialog.Builder(this@EditingActivity).setView(seekView)
                seekBar = seekView.findViewById<View>(R.id.seekBar1) as SeekBar
                seekBar?.progress = textSize
                seekBar?.max = 100
                seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onStopTrackingTouch(sb: SeekBar) {

                    }

                    override fun onStartTrackingTouch(sb: SeekBar) {

                    }

                    override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {

                        seekBar?.progress = progress
                        // Only values above 18 are accepted, so this bar can set sizes from 19 to
                        // 100 px; moving it lower leaves the last accepted size in place.
                        if (progress > 18) {
                            textSize = progress
                            previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress.toFloat())
                        }

                    }
                })
                sizeDialog = sizeDialogBuilder?.create()
                sizeDialog?.show()
            }

        })
        val textInput = dialog.findViewById<View>(R.id.editText1) as EditText
        textInput.setHint("Type text here...")
        textInput.setText(text)
        // The preview starts at the shared size, so a size kept from an earlier edit or another
        // instance appears right away.
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        val colorButton = dialog.findViewById<View>(R.id.button1) as ImageView
        val gridView = dialog.findViewById<View>(R.id.gridView1) as GridView
        gridView.adapter = FontGridAdapter(this@EditingActivity, fontFiles, fontLabels)
        colorButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The picker opens on the current shared color. OK stores the pick right away, and
                // Cancel changes nothing.
                val colorPicker = AmbilWarnaDialog(this@EditingActivity, color, object : AmbilWarnaDialog.OnAmbilWarnaListener {

                    override fun onCancel(dialog: AmbilWarnaDialog) {
                    }

                    override fun onOk(dialog: AmbilWarnaDialog, pickedColor: Int) {
                        EditingActivity.color = pickedColor
                        previewText.setTextColor(color)
                    }
                })
                colorPicker.show()

            }
        })

        val okButton = dialog.findViewById<View>(R.id.ok) as ImageView

        val cancelButton = dialog.findViewById<View>(R.id.cancel) as ImageView

        gridView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // A grid position indexes fontFiles, so the grid's adapter has to present the
                // fonts in the same order as that array.
                val font = Typeface.createFromAsset(assets, fontFiles[position])
                previewText.typeface = font
                typeface = font
            }
        }
        okButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Only here does the edited text, size, color and typeface reach the on-frame
                // view; the text is also stored so the next dialog opens with it.
                text = textInput.text.toString()
                textView?.typeface = typeface
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                textView?.text = textInput.text.toString()
                textView?.setTextColor(color)
                Log.v("ok", "" + text)
                dialog.dismiss()
            }
        })
        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        // Copies the field into the preview after each edit so the preview always matches what has
        // been typed.
        textInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(arg0: Editable) {
                previewText.text = textInput.text.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        dialog.show()
    }

    /**
     * Drags a view by centering it on the finger's raw screen position. setX/setY are relative to
     * the parent, so the center lines up with the finger only when the parent sits at the screen's
     * top-left.
     */
    private object DragTouchListener : View.OnTouchListener {

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {

                MotionEvent.ACTION_MOVE -> {
                    val x = motionEvent.getRawX() - view.getWidth() / 2.0f
                    val y = motionEvent.getRawY() - view.getHeight() / 2.0f
                    view.setX(x)
                    view.setY(y)
                }
                else -> return true
            }
            return true
        }
    }

    /**
     * Shows one ImageView per entry of frameIds, creating a new view on every call instead of
     * reusing convertView.
     */
    inner class FrameGalleryAdapter(private val context: Context) : BaseAdapter() {
        private val itemBackground: Int


        override fun getCount(): Int {
            return frameIds.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val imageView = ImageView(context)
            imageView.setImageResource(frameIds[position])
            imageView.scaleType = ImageView.ScaleType.FIT_XY

            return imageView
        }

        /**
         * Reads the first attribute of the MyGallery styleable and then recycles the TypedArray,
         * which must not be used after recycle.
         */
        init {
            val styleAttrs = this@EditingActivity.obtainStyledAttributes(R.styleable.MyGallery)
            itemBackground = styleAttrs.getResourceId(0, 0)
            styleAttrs.recycle()
        }
    }

    //create gallery Adapter class
    inner class EffectGalleryAdapter(private val context: Context) : BaseAdapter() {

        override fun getCount(): Int {
            return effectBitmaps!!.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val imageView = ImageView(context)
            // Records the position most recently rendered, which depends on scrolling rather than
            // on what the user picked.
            lastIndex = position
            imageView.setImageBitmap(effectBitmaps!![position])
            imageView.layoutParams = Gallery.LayoutParams(screenWidth / 2, screenHeight / 2)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            return imageView
        }
    }

    /**
     * One handler for the four toolbar buttons; it identifies the button by reference equality
     * against the stored fields.
     */
    inner class ButtonClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (v === effectsButton) {
                // The interstitial is shown only when the shared counter is zero, that is, on the
                // first effects click since the last onDestroy.
                if (clickCount == 0) {
                    showInterstitialAd()
                }
                clickCount++
                Log.e("Calculate Robin", "count" + clickCount)
                applyEffects()


            } else if (v === frameButton) {
                val inflater = LayoutInflater.from(this@EditingActivity)

                val galleryView = inflater.inflate(R.layout.dialoggallery, null)

                dialogBuilder = AlertDialog.Builder(this@EditingActivity).setView(galleryView)
                val frameGallery = galleryView.findViewById<View>(R.id.gallerydlg) as Gallery
                val selectButton = galleryView.findViewById<View>(R.id.seldlgframe) as ImageView
                frameGallery.adapter = FrameGalleryAdapter(this@EditingActivity)
                // Scrolling updates selectedIndex through the selection listener and the select
                // button applies that index, while tapping an item applies it immediately.
                frameGallery.onItemSelectedListener = GallerySelectionListener()
                frameGallery.onItemClickListener = object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        selectedIndex = position
                        frameImage?.setBackgroundResource(frameIds[selectedIndex])
                        galleryDialog?.dismiss()
                    }
                }
                selectButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        frameImage?.setBackgroundResource(frameIds[selectedIndex])
                        galleryDialog?.dismiss()
                    }
                })
                galleryDialog = dialogBuilder?.create()
                galleryDialog?.show()
            } else if (v === saveButton) {
                showAdWithDelay("Loading Please Wait...")
                frameLayout = findViewById<View>(R.id.mainframe) as FrameLayout
                frameImage = findViewById<View>(R.id.imageView1) as ImageView
                Log.v("savebut clicked", "")
                // captureView turns the cache off again when it finishes, so it stays enabled only
                // while the capture is taken.
                frameLayout?.setDrawingCacheEnabled(true)

                resultBitmap = captureView(frameLayout!!)
                val resultDrawable = BitmapDrawable(resultBitmap)
                try {
                    // Saves into a folder named after the app_name string at the root of external
                    // storage; mkdirs does nothing if the folder already exists.
                    val root = File(Environment.getExternalStorageDirectory().toString() + "/" + this@EditingActivity.getResources().getString(R.string.app_name) + "/")

                    root.mkdirs()
                    // The name is the current time in milliseconds plus ".jpg".
                    fileName = System.currentTimeMillis().toString() + ".jpg"
                    Log.d("image", "" + fileName)
                    val imageFile = File(root, fileName!!)
                    val outStream = FileOutputStream(imageFile)
                    // JPEG has no alpha, so any transparent area of the captured layout is
                    // flattened in the saved file.
                    resultBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
                    outStream.flush()
                    outStream.close()
                    val imageName = imageFile.toString()

                    // Asks the media scanner to index the new file so gallery apps can see it; the
                    // completion callback does nothing.
                    MediaScannerConnection.scanFile(
                        this@EditingActivity, arrayOf<String>(imageName), null,
                        MediaScannerConnection.OnScanCompletedListener { _, _ -> }
                    )

                    val savedParentFile = imageFile.getParentFile()
                    // Only the folder's name is shown, not the full path.
                    Toast.makeText(applicationContext, "Image is Saved in  " + savedParentFile.getName(), Toast.LENGTH_SHORT)
                        .show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            else if (v === textButton) {
                Log.v("Textbut clicked", "")
                showTextDialog()
            }

        }

        /**
         * Keeps selectedIndex following the item the frame gallery currently has selected, so the
         * select button applies that frame.
         */
        inner class GallerySelectionListener : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>, arg1: View, position: Int, arg3: Long) {

                selectedIndex = position
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {

            }

        }

    }

    /**
     * Shared across every instance of the activity for the life of the process, so text styling,
     * the chosen frame and the click counter carry over to the next time the screen opens.
     */
    companion object {
        private val defaultValue = 1
        var clickCount = 0
        /**
         * Used as the bound for Random.nextInt, which gives values 0..254, and as the channel
         * value for white in addSnow.
         */
        var channelMax = 255
        var sourceBitmap: Bitmap? = null
        var typeface: Typeface? = null
        var textView: TextView? = null
        var text: String? = null
        var seekBar: SeekBar? = null
        var selectedIndex: Int = 0
        var textSize = 18
        /**
         * Assigned only inside applyEffects; reading any of them before that throws because they
         * are lateinit.
         */
        lateinit var effect0: Bitmap
        lateinit var effect1: Bitmap
        lateinit var effect2: Bitmap
        lateinit var effect3: Bitmap
        lateinit var effect4: Bitmap
        lateinit var effect5: Bitmap
        lateinit var effect6: Bitmap
        lateinit var effect7: Bitmap
        lateinit var effect8: Bitmap
        lateinit var effect9: Bitmap


        /**
         * Ten frame drawables, indexed by the intent's frame index and by selectedIndex.
         */
        var frameIds: Array<Int> = arrayOf(
            R.drawable.j01, R.drawable.j02,
            R.drawable.j03, R.drawable.j04, R.drawable.j05, R.drawable.j06,
            R.drawable.j07, R.drawable.j08, R.drawable.j09, R.drawable.j10
        )
        var lastIndex: Int = 0

        var color = Color.RED
        val fontLabels = arrayOf(
            "Select font", "Select font", "Select font",
            "Select font", "Select font", "Select font", "Select font", "Select font", "Select font", "Select font",
            "Select font", "Select font", "Select font", "Select font", "Select font", "Select font", "Select font",
            "Select font", "Select font", "Select font"
        )

        /**
         * Subtracts each color channel from 255 and keeps alpha. The outer loop runs over rows and
         * the inner over columns, and getPixel(y, x) keeps the (column, row) order. Example: (10,
         * 200, 255) becomes (245, 55, 0).
         */
        fun invert(src: Bitmap): Bitmap {
            val bmOut = Bitmap.createBitmap(src.width, src.height, src.config)
            var A: Int
            var R: Int
            var G: Int
            var B: Int
            var pixel: Int
            // get image size
            val width = src.width
            val height = src.height
            // scan through every single pixel
            for (x in 0 until height) {
                for (y in 0 until width) {
                    // get one pixel color
                    pixel = src.getPixel(y, x)
                    // retrieve color of all channels
                    A = Color.alpha(pixel)
                    R = Color.red(pixel)
                    G = Color.green(pixel)
                    B = Color.blue(pixel)
                    // set new pixel color to output bitmap
                    bmOut.setPixel(y, x, Color.argb(A, 255 - R, 255 - G, 255 - B))
                }
            }
            return bmOut
        }

        /**
         * Stretches each channel away from mid-gray by the factor computed below and clamps the
         * result to 0..255; alpha is kept.
         */
        fun adjustContrast(src: Bitmap, value: Double): Bitmap {
            val width = src.width
            val height = src.height
            val result = Bitmap.createBitmap(width, height, src.config)
            var A: Int
            var R: Int
            var G: Int
            var B: Int
            var pixel: Int

            // value is a percentage: 0 gives a factor of 1 (no change), 100 gives 4, and −100
            // gives 0, which turns every channel into 127.
            val contrast = Math.pow((100 + value) / 100, 2.0)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    pixel = src.getPixel(x, y)
                    A = Color.alpha(pixel)
                    R = Color.red(pixel)
                    R = (((R / 255.0 - 0.5) * contrast + 0.5) * 255.0).toInt()
                    if (R < 0) {
                        R = 0
                    } else if (R > 255) {
                        R = 255
                    }

                    G = Color.green(pixel)
                    G = (((G / 255.0 - 0.5) * contrast + 0.5) * 255.0).toInt()
                    if (G < 0) {
                        G = 0
                    } else if (G > 255) {
                        G = 255
                    }

                    B = Color.blue(pixel)
                    B = (((B / 255.0 - 0.5) * contrast + 0.5) * 255.0).toInt()
                    if (B < 0) {
                        B = 0
                    } else if (B > 255) {
                        B = 255
                    }

                    result.setPixel(x, y, Color.argb(A, R, G, B))
                }
            }
            return result
        }

        /**
         * Scales each channel by its own factor. The result keeps the source alpha, and the output
         * is created with the source config.
         */
        fun applyColorBalance(inputImage: Bitmap, red: Double, green: Double, blue: Double): Bitmap {
            val width = inputImage.width
            val height = inputImage.height
            val finalImage = Bitmap.createBitmap(width, height, inputImage.config)
            var finalRed: Double
            var finalGreen: Double
            var finalBlue: Double

            var pixel: Int
            for (x in 0 until width) {
                for (y in 0 until height) {
                    pixel = inputImage.getPixel(x, y)
                    // Each channel is multiplied by its own factor and capped at 255, so a factor
                    // of 0 removes that channel entirely.
                    finalRed = Math.min(Color.red(pixel) * red, 255.0)
                    finalGreen = Math.min(Color.green(pixel) * green, 255.0)
                    finalBlue = Math.min(Color.blue(pixel) * blue, 255.0)

                    finalImage.setPixel(x, y,
                        Color.argb(Color.alpha(pixel), finalRed.toInt(), finalGreen.toInt(), finalBlue.toInt()))
                }
            }
            return finalImage
        }

        /**
         * Adds the same offset to every channel and clamps to 0..255, so with 60 a channel of 220
         * becomes 255 and 10 becomes 70; alpha is untouched.
         */
        fun adjustBrightness(inputImage: Bitmap, brightness: Int): Bitmap {
            val width = inputImage.width
            val height = inputImage.height
            val finalImage = Bitmap.createBitmap(width, height, inputImage.config)
            var A: Int
            var R: Int
            var G: Int
            var B: Int
            var pixel: Int

            for (x in 0 until width) {
                for (y in 0 until height) {
                    pixel = inputImage.getPixel(x, y)
                    A = Color.alpha(pixel)
                    R = Color.red(pixel)
                    G = Color.green(pixel)
                    B = Color.blue(pixel)

                    R = R + brightness
                    if (R > 255) {
                        R = 255
                    } else if (R < 0) {
                        R = 0
                    }

                    G = G + brightness
                    if (G > 255) {
                        G = 255
                    } else if (G < 0) {
                        G = 0
                    }

                    B = B + brightness
                    if (B > 255) {
                        B = 255
                    } else if (B < 0) {
                        B = 0
                    }
                    finalImage.setPixel(x, y, Color.argb(A, R, G, B))
                }
            }
            return finalImage
        }

        /**
         * Turns the pixel to gray and then adds depth × factor to each channel, capping only at
         * 255, so positive factors give a uniform tint.
         */
        fun applyWeightedTint(inputImage: Bitmap, depth: Int, red: Double, green: Double, blue: Double): Bitmap {
            // image size
            val width = inputImage.width
            val height = inputImage.height
            // create output bitmap
            val finalImage = Bitmap.createBitmap(width, height, inputImage.config)
            var A: Int
            var R: Int
            var G: Int
            var B: Int
            var pixel: Int
            // iteration through pixels
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // get current pixel color
                    pixel = inputImage.getPixel(x, y)
                    A = Color.alpha(pixel)
                    R = Color.red(pixel)
                    G = Color.green(pixel)
                    B = Color.blue(pixel)
                    // get gray = 0.3R+0.59G+0.11B
                    val gray = (0.3 * R + 0.59 * G + 0.11 * B).toInt()
                    R = gray + (depth * red).toInt()
                    // capping values to 255
                    R = if (R > 255) 255 else R
                    G = gray + (depth * green).toInt()
                    G = if (G > 255) 255 else G
                    B = gray + (depth * blue).toInt()
                    B = if (B > 255) 255 else B
                    finalImage.setPixel(x, y, Color.argb(A, R, G, B))
                }
            }
            return finalImage
        }

        /**
         * ORs every pixel with a random opaque color, so bits can only be set: channels never get
         * darker and alpha becomes 255. Example: a red of 0x40 ORed with 0x81 gives 0xC1.
         */
        fun addNoise(inputImage: Bitmap): Bitmap {
            val width = inputImage.width
            val height = inputImage.height
            val pixels = IntArray(width * height)
            inputImage.getPixels(pixels, 0, width, 0, 0, width, height)

            val randGen = Random()

            // OR each pixel with a random color
            for (i in 0 until height) {
                for (j in 0 until width) {
                    val index = i * width + j
                    pixels[index] = Color.rgb(randGen.nextInt(channelMax), randGen.nextInt(channelMax), randGen.nextInt(channelMax)) or pixels[index]
                }
            }

            var outputImage = Bitmap.createBitmap(width, height, inputImage.getConfig())
            outputImage.setPixels(pixels, 0, width, 0, 0, width, height)

            // return the bitmap whose pixels have been randomly altered
            return outputImage
        }

        /**
         * Multiplies saturation in HSV, clamps it to 0..1, then ORs the new color into the
         * original pixel, so the result mixes the bits of both rather than replacing the pixel.
         * With satValue 3, a saturation of 0.2 becomes 0.6 and 0.5 is capped at 1.0.
         */
        fun adjustSaturation(bitmap: Bitmap, satValue: Int): Bitmap {

            val width = bitmap.width
            val height = bitmap.height
            val pixels = IntArray(width * height)

            val hsv = FloatArray(3)

            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

            for (y in 0 until height) {
                for (x in 0 until width) {
                    val index = y * width + x

                    Color.colorToHSV(pixels[index], hsv)
                    hsv[1] *= satValue.toFloat()
                    hsv[1] = Math.max(0.0, Math.min(hsv[1].toDouble(), 1.0)).toFloat()

                    pixels[index] = pixels[index] or Color.HSVToColor(hsv)
                }
            }

            // The output is always ARGB_8888, whatever the input's config.
            val sat = Bitmap
                .createBitmap(width, height, Bitmap.Config.ARGB_8888)
            sat.setPixels(pixels, 0, width, 0, 0, width, height)

            return sat
        }

        /**
         * Draws a fresh threshold from 0..254 for each pixel and turns the pixel white when all
         * three channels exceed it, so brighter pixels turn white more often. Example: (200, 180,
         * 150) becomes white for thresholds below 150, about 59% of the time.
         */
        fun addSnow(inputImage: Bitmap): Bitmap {
            val width = inputImage.width
            val height = inputImage.height
            val pixels = IntArray(width * height)
            inputImage.getPixels(pixels, 0, width, 0, 0, width, height)

            val randGen = Random()

            // turn pixels brighter than a random threshold white
            for (i in 0 until height) {
                for (j in 0 until width) {
                    val index = i * width + j
                    val red = Color.red(pixels[index])
                    val green = Color.green(pixels[index])
                    val blue = Color.blue(pixels[index])

                    val randomChannelValue = randGen.nextInt(channelMax)
                    if (red > randomChannelValue && green > randomChannelValue && blue > randomChannelValue)
                        pixels[index] = Color.rgb(channelMax, channelMax, channelMax)
                }
            }

            // The output is RGB_565, so alpha from the input is dropped.
            var outputImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            outputImage.setPixels(pixels, 0, width, 0, 0, width, height)

            // return the bitmap whose pixels have been randomly altered
            return outputImage
        }
    }

}
