/*
 * Base data holder for gallery entries: a timestamp plus selected and failed flags.
 */
package com.lanbetec.helpers;

public class GalleryItem {

    public long timestamp;
    public boolean isSeleted = false;

    public boolean failed = false;

}
