/*
 * Serves as the start screen, where the user takes a photo with the camera, picks one from the
 * gallery or opens saved images. Each button first checks the storage and camera permissions and
 * requests them when any is missing. The camera writes to a file exposed through FileProvider, and
 * the gallery path uses a picker. onActivityResult loads the chosen photo into the shared
 * PhotoState.bitmap, opens ImagesActivity and shows an interstitial ad. Back shows a rate dialog
 * whose Exit button clears the cache and closes this screen.
 */
package com.talvorix.photoframes

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.RelativeLayout
import com.allah.AllahMuhhamadphotoframes.R
import com.talvorix.photoframes.shared.ImageLoader
import com.talvorix.photoframes.shared.PhotoState
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class MainActivity : BaseActivity() {

    private lateinit var fromCameraButton: Button
    private lateinit var savedGalleryButton: Button
    private lateinit var fromGalleryButton: Button

    /**
     * Request codes 0 and 1 let onActivityResult tell camera results from gallery results.
     */
    private var cameraRequestCode = 0
    private val galleryRequestCode = 1

    private lateinit var prefs: SharedPreferences

    private lateinit var leftInAnim: Animation
    private lateinit var topInAnim: Animation
    private lateinit var bottomInAnim: Animation
    private lateinit var leftOutAnim: Animation
    private lateinit var topOutAnim: Animation
    private lateinit var bottomOutAnim: Animation
    private lateinit var enterLayout: RelativeLayout

    private var pendingPermissions: Array<String> = arrayOf<String>()
    private var pendingGrantResults: IntArray = intArrayOf()
    private var pendingPaths: Array<String> = arrayOf<String>()

    private val tag = "MainActivity"
    /**
     * The initial request and all three button handlers use this code, so
     * onRequestPermissionsResult recognizes the result of any of them.
     */
    var permissionRequestCode = 977
    /* Permissions required before capturing or picking a photo */
    var permissions = arrayOf(
             WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
            CAMERA
    )
    /**
     * requesting Permissions
     */
    private fun requestPermissions() {
        // Asks only when at least one of the three permissions is missing; the other branch only
        // logs.
        if (!hasPermissions(this, *permissions)) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode)
        } else {
            Log.e("bha", "requestPermissionDialog: Granted")
        }
    }

    /**
     * Opens this app's details page in system settings, found through the package: URI, so the
     * user can turn on denied permissions by hand.
     */
    private fun openAppSettingsScreen() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName))
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
    /**
     * The target URI is stored in PhotoState before launch because the camera app writes to it,
     * and onActivityResult reads it back. If no URI can be made, no camera is started and nothing
     * is reported.
     */
    private fun startCameraIntent() {
        PhotoState.imageUri = createImageUri()
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (PhotoState.imageUri != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoState.imageUri)
            startActivityForResult(takePictureIntent, cameraRequestCode)
        }
    }


    /**
     * Returns a file named IMG.tmp in a folder named after the app at the root of external
     * storage, so every capture overwrites the one before. Returns null only when the folder is
     * missing and cannot be created. The file itself is not created here.
     */
    private fun createImageFile(): File? {
        val appName = resources.getString(R.string.app_name)
        val filePath = File(Environment.getExternalStorageDirectory().toString() + File.separator + appName)
        var outputFile: File? = null
        if (!filePath.exists() && !filePath.mkdirs()) {
            Log.d(appName, "Oops! Failed create $appName directory")
            return null
        } else {
            outputFile = File(filePath.path + File.separator + "IMG.tmp")
        }
        return outputFile
    }

    /**
     * Opens a picker for images on external storage; the result comes back under
     * galleryRequestCode.
     */
    private fun startGalleryIntent() {
        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        photoPickerIntent.type = "image/*"
        startActivityForResult(photoPickerIntent, galleryRequestCode)
    }
    /**
     * Deletes the cache directory itself along with everything in it. Any exception is swallowed,
     * so a partly cleared cache gives no sign.
     */
    fun clearCache(context: Context) {
        try {
            val dir = context.cacheDir
            if (dir != null && dir.isDirectory) {
                deleteRecursive(dir)
            }
        } catch (ignored: Exception) {

        }

    }
    /**
     * Returns false as soon as one permission is not granted. Below Android 6.0, or with a null
     * context, it returns true without checking, because runtime permissions start at that
     * version.
     */
    fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {

            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {


                    return false;
                }
            }
        }
        return true
    }


    /**
     * Deletes children depth-first before the directory, since a non-empty directory cannot be
     * deleted. It stops and returns false at the first entry that fails, leaving the rest in
     * place.
     */
    fun deleteRecursive(fileOrDirectory: File): Boolean {
        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.list()) {
                if (!deleteRecursive(File(fileOrDirectory, child))) ///start recursiong
                {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete()
    }


    /**
     * open Store
     */
    fun openStore(name: String) {
        // Tries the store app's market: scheme first. If no activity handles it, startActivity
        // throws, and the web page for the same package id opens instead.
        var store: String
        var intent: Intent
        try {
            store = "market://details?id=$name"
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(store)
            startActivity(intent)
        } catch (e: Exception) {
            store = "https://play.google.com/store/apps/details?id=$name"
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(store)
            startActivity(intent)
        }

    }


    /**
     * Repeats the setupInterstitialAd(true) call from onCreate each time an ad is closed.
     */
    override fun onAdClosed() {
        setupInterstitialAd(true)
    }
    /**
     * showing Permission Dialog
     */
    fun showPermissionDialog() {
        // The dialog is not cancelable, so the user must pick a button. Go to Settings closes it
        // and opens this app's settings page, while Cancel only dismisses it through
        // DismissListener.
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Permissions Required")
        builder.setCancelable(false)
        builder.setMessage("Please grant required permissions in Application Settings under Permissions")
        builder.setPositiveButton("Go to Settings") { di: DialogInterface, i: Int ->
            di.dismiss()
            openAppSettingsScreen()
        }
        builder.setNegativeButton("Cancel", DismissListener)
        builder.show()
    }


    /**
     * Turns the file from createImageFile into a content URI through FileProvider. The authority
     * string must match a provider declared for the app. Returns null when no file could be made.
     */
    fun createImageUri(): Uri? {
        var outputFile: File? = null
        var photoURI: Uri? = null
        try {
            outputFile = createImageFile()

        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        if (outputFile != null) {
            photoURI = FileProvider.getUriForFile(this, "com.allah.AllahMuhhamadphotoframes.provider", outputFile)
        }


        return photoURI
    }
    /**
     * Held in a field so that the button handlers can dismiss the dialog they belong to.
     */
    var rateDialog: AlertDialog?=null
    /**
     * The dialog is not cancelable, so back and taps outside it do not close it. Exit clears the
     * cache and finishes this activity. Rate us opens this app's store page, using the market:
     * scheme with the web fallback as openStore does. No only closes the dialog.
     */
    fun showRateDialog(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setMessage("Kindly rate us to improve our app .")
        builder.setTitle("Rate us")
        builder.setPositiveButton("Exit", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                rateDialog?.dismiss()
                clearCache(this@MainActivity)
                finish()
            }
        })
        builder.setNegativeButton("Rate us", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {

                rateDialog?.dismiss()

                var store =  "market://details?id=" + getPackageName()

                try {
                    var intent = Intent(Intent.ACTION_VIEW)
                    intent.setData(Uri.parse(store))
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    store = "https://play.google.com/store/apps/details?id=" + getPackageName()
                    var intent = Intent(Intent.ACTION_VIEW)

                    intent.setData(Uri.parse(store))
                    startActivity(intent)
                }


            }
        })
        builder.setNeutralButton("No", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                rateDialog?.dismiss()
            }
        })
        rateDialog= builder.create()
        rateDialog?.show()

    }

    /**
     * Takes a View so it can serve as a click handler; it opens the store page for this app's own
     * package.
     */
    fun nave(v: View) {
        openStore(getPackageName())
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Canceled or failed results are ignored, so backing out of the camera or the picker
        // leaves this screen as it was.
        if (resultCode == RESULT_OK) {
            // Used only by the camera branch; the gallery branch stores its bitmap in PhotoState
            // directly.
            var bitmap: Bitmap? = null
            if (requestCode == galleryRequestCode) {
                try {
                    // The picker returns the chosen image's URI as the result intent's data. A
                    // load exception skips both the launch and the ad.
                    PhotoState.bitmap = ImageLoader.loadBitmap(this, intent?.data)
                    launchActivity(ImagesActivity::class.java)
                    showInterstitialAd()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            } else if (requestCode == cameraRequestCode) {
                try {
                    // Reads from the URI that startCameraIntent stored, because the camera wrote
                    // the photo there.
                    bitmap = ImageLoader.loadBitmap(this, PhotoState.imageUri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // As in the gallery branch, a failed load opens nothing and shows no ad.
                if (bitmap != null) {
                    PhotoState.bitmap = bitmap
                    launchActivity(ImagesActivity::class.java)
                    showInterstitialAd()
                }
            }
        }
    }

    /**
     * Back never closes this screen directly. It only opens the rate dialog, and that dialog's
     * Exit button finishes the activity.
     */
    override fun onBackPressed() {
        showRateDialog()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setupInterstitialAd(true)
        bindAdFrameImages(R.id.rootViewGroup)
        // Asks for the permissions as soon as the screen opens, before any button is tapped.
        requestPermissions()

        leftInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.leftin)
        leftOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.leftout)
        topInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.topin)
        topOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.topout)
        bottomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_in)
        bottomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_out)
        enterLayout = findViewById<RelativeLayout>(R.id.enterlayout)

        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE)

        fromCameraButton = findViewById<Button>(R.id.fromcamera)
        savedGalleryButton = findViewById<Button>(R.id.savedgallery)
        fromGalleryButton = findViewById<Button>(R.id.fromGallery)


        fromCameraButton.startAnimation(topInAnim)
        savedGalleryButton.startAnimation(bottomInAnim)
        fromGalleryButton.startAnimation(leftInAnim)

        // All three buttons follow one pattern: if any permission is missing they only request it.
        // The user must tap again after granting, because onRequestPermissionsResult does not
        // resume the action.
        fromCameraButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (!hasPermissions(this@MainActivity, *permissions)) {
                    ActivityCompat.requestPermissions(
                        this@MainActivity,
                        permissions,
                        permissionRequestCode
                    )
                } else {
                    startCameraIntent()
                }
            }
        })

        fromGalleryButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!hasPermissions(this@MainActivity, *permissions)) {
                    ActivityCompat.requestPermissions(
                        this@MainActivity,
                        permissions,
                        permissionRequestCode
                    )
                } else {
                    startGalleryIntent()
                }

            }
        })
        // Opens LoadImage directly, without a picker and without waiting for a result.
        savedGalleryButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!hasPermissions(this@MainActivity, *permissions)) {
                    ActivityCompat.requestPermissions(
                        this@MainActivity,
                        permissions,
                        permissionRequestCode
                    )
                } else {
                    startActivity(
                        Intent(
                            this@MainActivity,
                            LoadImage::class.java
                        )
                    )
                }
            }
        })
    }
    /**
     * The back key is routed to onBackPressed, so it shows the rate dialog. False is returned for
     * every key, back included.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
        }
        return false
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * grantResults is not read; all three permissions are checked again directly, and the settings
     * dialog is shown if any is still missing. When all are granted, nothing is started.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            Log.e("bjbjkh", "onRequestPermissionsResult: called")
            if (!hasPermissions(this, *this.permissions)) {
                showPermissionDialog()
            }

        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
    /**
     * A shared, stateless listener that only dismisses the dialog it is attached to.
     */
    private object DismissListener : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface?, i: Int) {

            di?.dismiss()

        }
    }
}
