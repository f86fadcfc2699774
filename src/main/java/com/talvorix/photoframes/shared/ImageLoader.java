package com.talvorix.photoframes.shared;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the photo behind a content or file Uri, such as a gallery pick or the camera's output.
 */
public class ImageLoader
{
  public static Bitmap loadBitmap(Context context, Uri uri) throws IOException
  {
    if (uri == null) throw new FileNotFoundException("No image Uri");
    InputStream in = context.getContentResolver().openInputStream(uri);
    if (in == null) throw new FileNotFoundException("Cannot open " + uri);
    try
    {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      if (bitmap == null) throw new IOException("Not an image: " + uri);
      return bitmap;
    }
    finally
    {
      in.close();
    }
  }
}
