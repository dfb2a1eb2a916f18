/*
 * Gallery item subtype that adds one in-memory Bitmap.
 */
package com.lanbetec.helpers;

import android.graphics.Bitmap;

public class BitmapGallery extends GalleryItem{

    public Bitmap currBitmap;

}
