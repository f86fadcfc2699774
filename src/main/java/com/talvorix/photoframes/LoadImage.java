/*
 * Sets up the screen in onCreate: the ad frame and interstitial, the screen size, the app folder
 * and its sorted image list, then a Gallery. The Gallery's adapter, its click listener and the
 * share button all index the same imageFiles array. selectedPosition is set by gallery taps and
 * picks the file the share button sends through a FileProvider URI. onPause and onBackPressed drop
 * the interstitialAd reference.
 */
package com.talvorix.photoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.allah.AllahMuhhamadphotoframes.R;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Shows the .jpg and .png files from a folder named after the app on external storage. They appear
 * newest first, in a large view and a gallery strip.
 */
public class LoadImage extends BaseActivity{
    /**
     * Starts at 0, so sharing before any tap sends imageFiles[0], the newest file; with no files
     * that index throws and the share handler logs it.
     */
    int selectedPosition;
    ImageView shareButton;
    private ImageView savedImageView;
    int screenWidth,screenHeight;
    /**
     * Starts empty so the gallery shows nothing when the folder is missing or cannot be listed.
     */
    private File[] imageFiles = new File[0];
    private File folder;

    private InterstitialAd interstitialAd = null;
    @Override
    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
        showAdWithDelay("Loading Please wait...");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        interstitialAd = null;
    }

    @Override
    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) { try {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image);

        setAdFrame(R.id.rootViewGroup);
        savedImageView=(ImageView)findViewById(R.id.viewsavedimg);
        setupInterstitialAd(false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // screenWidth later sets the size of the gallery thumbnails.
        this.screenWidth = displaymetrics.widthPixels;
        this.screenHeight = displaymetrics.heightPixels;
        // The folder is the external storage root joined with the app_name string, so changing
        // that string changes where images are read from.
        this.folder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + getResources().getString(R.string.app_name));
        // imageFiles is only filled when the folder already existed. A newly created folder leaves it
        // empty.
        if (!this.folder.exists()) {
            this.folder.mkdirs();
        } else {
            this.imageFiles = this.folder.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File file, String name) {
                    return (name.endsWith(".jpg") || name.endsWith(".png"));
                }
            });
            // listFiles gives null when the folder can't be listed, which shows no images.
            if (this.imageFiles == null) this.imageFiles = new File[0];
            // listFiles has no set order: sort oldest first, then reverse the order of the listed files
            java.util.Arrays.sort(imageFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            // Copies the ascending list backwards: files modified at times 1, 2 and 3, held as [A,
            // B, C], become [C, B, A].
            File[] temp=imageFiles;
            imageFiles=new File[temp.length];
            for (int i=temp.length-1,j=0;i>=0;i--,j++)
            {
                imageFiles[j]=temp[i];
            }
            if (this.imageFiles.length >= 1) {
                savedImageView.setImageURI(Uri.fromFile(this.imageFiles[0]));
            }



        }

        shareButton=(ImageView)findViewById(R.id.sharesaveimg);
        Gallery gallery = (Gallery) findViewById(R.id.mygallery);
        gallery.setAdapter(new ImageAdapter(this));

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectedPosition=position;
                // Gallery positions match imageFiles indices one to one, because the adapter
                // counts and draws from that same array.
                savedImageView.setImageURI(Uri.fromFile(imageFiles[position]));


            }

        });
    }   catch (Exception e) {
        e.printStackTrace();
    }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Intent intent=new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // getUriForFile throws IllegalArgumentException unless a FileProvider
                    // registered under this authority covers the file; the catch below logs it
                    // instead of crashing.
                    Uri uri= FileProvider.getUriForFile(LoadImage.this,"com.allah.AllahMuhhamadphotoframes.provider",imageFiles[selectedPosition]);
                    intent.putExtra(Intent.EXTRA_STREAM,uri);
                    startActivity(Intent.createChooser(intent,"Share using"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                }catch (Exception e)
                {
                    e.printStackTrace();
                    Log.e("error b","share onClick: "+e );

                }


            }
        });

    }

    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private int itemBackground;

        public ImageAdapter(Context context) {
            this.context = context;
            // Reads the first attribute of the MyGallery styleable from the activity theme, or 0
            // when it is unset; recycle releases the TypedArray, so the value is read before that
            // call.
            TypedArray a = obtainStyledAttributes(R.styleable.MyGallery);
            itemBackground = a.getResourceId(0, 0);
            a.recycle();
        }

        @Override
        public int getCount() {
            // Reads imageFiles on every call, so the count follows the array set in onCreate.
            return imageFiles.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is not reused: each call builds a new ImageView and decodes the file
            // again.
            ImageView imageView = new ImageView(context);

            try {
                imageView.setImageURI(Uri.fromFile(imageFiles[position]));
                // Thumbnails are a third by a quarter of the screen width, so 1080 pixels gives
                // 360 by 270.
                imageView.setLayoutParams(new Gallery.LayoutParams(screenWidth / 3,
                        screenWidth / 4));
                imageView.setBackgroundResource(itemBackground);
            } catch (Exception e) {
            }

            // A failed load or layout still returns the ImageView, just without an image or size.
            return imageView;
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // The reference is dropped whenever the activity leaves the foreground, the same as on a
        // back press.
        interstitialAd = null;
    }
    @Override
    public void onResume() {
        super.onResume();

    }
}
