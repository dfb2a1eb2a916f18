/*
 * Shows gallery items that already hold a bitmap in memory. The constructor copies the given
 * BitmapGallery items into the shared data list. Each bind lets the base adapter reset the row and
 * its selection mark, then puts the item's currBitmap in the preview.
 */
package com.lanbetec.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lanbetec.gallery.GalleryView;
import com.lanbetec.helpers.BitmapGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class BitmapsGalleryAdaper extends GalleryAdapter {

    DisplayImageOptions defaultOptions;

    public BitmapsGalleryAdaper(Context context, GalleryView gv, ArrayList<BitmapGallery> data) {
        super(context,gv);
        // The list itself is copied, so adding or removing in the caller's list leaves the adapter
        // unchanged. The item objects are shared, so selection flags set here are visible to the
        // caller. A null list gives an empty gallery.
        if (data != null) {
            this.data = new ArrayList<>();
            for (BitmapGallery item: data) {
                this.data.add(item);
            }
        } else {
            this.data = new ArrayList<>();
        }

        BitmapDrawable drawable= new BitmapDrawable(mGalleryView.noImage);
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base bind has set the placeholder, so the stored bitmap replaces it.
        holder.imagePreview.setImageBitmap(((BitmapGallery)data.get(position)).currBitmap);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
