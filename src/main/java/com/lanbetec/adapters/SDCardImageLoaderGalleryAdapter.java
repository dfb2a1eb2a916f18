/*
 * Shows media-store images by URI through Universal Image Loader and maps thumbnail file paths to
 * full image paths. Binding lets the base adapter reset the row, then starts an asynchronous load
 * of the item's myUri, with the placeholder shown while loading, for an empty URI and on failure.
 * getImagePathFromThumbPath is called by the base click handler for SDCardGallery items. It
 * queries the thumbnails table for an image id, then the images table for that id's file path, and
 * falls back to the given path when either step finds nothing.
 */
package com.lanbetec.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;

import com.lanbetec.gallery.GalleryView;
import com.lanbetec.helpers.SDCardGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SDCardImageLoaderGalleryAdapter extends GalleryAdapter {

    DisplayImageOptions defaultOptions;

    public SDCardImageLoaderGalleryAdapter(Context context, GalleryView gv, ArrayList<SDCardGallery> data) {
        super(context,gv);
        if (data != null) {
            this.data = new ArrayList<>();
            for (SDCardGallery item: data) {
                this.data.add(item);
            }
        } else {
            this.data = new ArrayList<>();
        }

        BitmapDrawable drawable= new BitmapDrawable(mGalleryView.noImage);
        // Unlike the resource adapter, memory caching is not requested here.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ImageLoader.getInstance().displayImage(((SDCardGallery)data.get(position)).myUri.toString(), holder.imagePreview,defaultOptions);
    }

    @Override
    public String getImagePathFromThumbPath(String thumbPath) {
        String imagePath = null;
        if (thumbPath != null) {
            String[]columns_to_return = new String[]{MediaStore.Images.Thumbnails.IMAGE_ID};
            String where = MediaStore.Images.Thumbnails.DATA + " LIKE ?";
            // -1 marks that no thumbnail row was found, which skips the second query.
            long retrievedImageId = -1 ;
            // The leading % makes LIKE match any stored thumbnail path ending with thumbPath, so
            // both a bare file name and a full path match.
            String[] valuesAre = new String[] {"%"+thumbPath};


            Cursor c = mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, columns_to_return, where, valuesAre, null);
            if (c != null) {
                // get index of column in order to access it's values
                final int imageIdInImages = c.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                // iterate over each return row, keeping the last image id
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    // A null or non-numeric id throws NumberFormatException out of this method;
                    // the base click handler catches it and keeps the old path.
                    retrievedImageId = Long.parseLong(c.getString(imageIdInImages));
                }
                c.close();
                if (retrievedImageId != -1) {
                    String[] columnsReturn = {MediaStore.Images.Media.DATA};
                    String whereimageId = MediaStore.Images.ImageColumns._ID + " = ?";
                    String[] valuesIs = new String[] {String.valueOf(retrievedImageId)};


                    // Looks up the file path for that _ID in the main images table.
                    Cursor mCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columnsReturn, whereimageId, valuesIs, null);
                    if (mCursor != null) {
                        final int rawDataPath = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        // iterate over each return row, keeping the last image path
                        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                            imagePath = mCursor.getString(rawDataPath);
                        }
                        mCursor.close();
                    }

                }
            }
        }
        // When thumbPath was null or no row matched, the input is returned unchanged, so the
        // caller's path is not replaced by null.
        if (imagePath == null)
            imagePath = thumbPath;
        return imagePath;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
