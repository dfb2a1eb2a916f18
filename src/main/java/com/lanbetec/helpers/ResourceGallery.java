/*
 * Gallery item subtype that adds one integer resource identifier.
 */
package com.lanbetec.helpers;

public class ResourceGallery extends GalleryItem{

    public int resourceId;

}
