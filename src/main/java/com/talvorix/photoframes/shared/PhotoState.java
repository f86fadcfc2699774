/*
 * Holds process-wide static state for the current photo (full bitmap, thumbnail, source Uri,
 * selected integer ids and an initialized flag), readable and writable from anywhere. It also
 * builds AdMob ad requests.
 */
package com.talvorix.photoframes.shared;

import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class PhotoState
{
  /**
   * Starts false and stays so until other code assigns it.
   */
  public static boolean initialized = false;
  /**
   * Null until assigned.
   */
  public static Bitmap bitmap;
  /**
   * Starts as an empty list, so callers can add without a null check unless the field is
   * reassigned.
   */
  public static ArrayList<Integer> selectedIds = new ArrayList<Integer>();
  public static Bitmap thumbnail = null;
  /**
   * Null until assigned.
   */
  public static Uri imageUri;
  
  // Builds an ad request with the known test devices registered.
  public static AdRequest buildAdRequest()
  {
	  // Each call creates a new builder, so every request is independent. Devices registered with
	  // addTestDevice receive test ads.
	  return new AdRequest.Builder()
    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
    .addTestDevice("DD2764E50A59372DC0F28D911EB3DBB3")
    .addTestDevice("FA42E78ABD1BA5E31C9587669D3A53BD")
    .addTestDevice("658B2BCC8AA6695D69B0B0FA5B6274B5")
    .addTestDevice("4F909B2C4302C1BA0C7C1113CC4A10B1")

    .addTestDevice("B706CDE733D902E2655304214288BA9D")
    .addTestDevice("0A429D580D6B7F4C65340F5F0AEF321E")

    .addTestDevice("3D3A498608AF02162AA0A8A94CC01445")

    .addTestDevice("066D0F074FB2DE2F19923D3D718355C3")
    .addTestDevice("2089251C112E93C8A9A851BEF88EB125")
    .addTestDevice("ECFAF6723112CFF7B9CA18DD55139067")
    
    .addTestDevice("F2C13A6BAA9C8A3825FD8EEAE5CB435A")
    .addTestDevice("89020E012939282DD4A53536BE298E0A")

    .addTestDevice("BE97CC65826F2AA5154EBE01CE8900EE")
    
    .addTestDevice("C01CC3BC78F4D52A18570EE039F7D33F")
    
    .addTestDevice("44D3169FDEE9DD24361B77109D18BB85")
    .addTestDevice("3DD3541602379B12835EA9BB68C8B3A9")
    .addTestDevice("3C5F16F805279B442B8F67DBBAB76346")

    .build();
  	
  }
}
