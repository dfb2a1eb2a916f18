/*
 * Gallery item subtype holding a path string, a Uri and an integer id.
 */
package com.lanbetec.helpers;

import android.net.Uri;

public class SDCardGallery extends GalleryItem {

    public String sdcardPath;
    public Uri myUri;
    public int id;

}
