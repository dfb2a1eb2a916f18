/*
 * Shows gallery items backed by drawable resources. The constructor copies the ResourceGallery
 * items into the shared data list and builds display options. Each bind lets the base adapter
 * reset the row, then Universal Image Loader loads the resource asynchronously into the preview.
 */
package com.lanbetec.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lanbetec.gallery.GalleryView;
import com.lanbetec.helpers.ResourceGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ResourcesGalleryAdapter extends GalleryAdapter {

    DisplayImageOptions defaultOptions;

    public ResourcesGalleryAdapter(Context context, GalleryView gv, ArrayList<ResourceGallery> data) {
        super(context,gv);
        if (data != null) {
            this.data = new ArrayList<>();
            for (ResourceGallery item: data) {
                this.data.add(item);
            }
        } else {
            this.data = new ArrayList<>();
        }

        // One drawable made from the view's placeholder is shown while loading, for an empty URI
        // and on failure. RGB_565 uses two bytes per pixel with no alpha, and IN_SAMPLE_INT
        // downsamples by an integer factor.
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
        int identif = ((ResourceGallery)data.get(position)).resourceId;
        ImageLoader.getInstance().displayImage("drawable://"+identif, holder.imagePreview,defaultOptions);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
