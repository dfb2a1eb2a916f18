/*
 * Shows gallery images from the device's media store. The constructor copies the SDCardGallery
 * items into the shared data list. Each bind lets the base adapter reset the row, then fetches the
 * micro thumbnail for the item's id through the content resolver and sets it on the preview.
 */
package com.lanbetec.adapters;

import android.content.Context;
import android.provider.MediaStore;

import com.lanbetec.gallery.GalleryView;
import com.lanbetec.helpers.SDCardGallery;

import java.util.ArrayList;

public class SDCardGalleryAdapter extends GalleryAdapter {

    public SDCardGalleryAdapter(Context context, GalleryView gv, ArrayList<SDCardGallery> data) {
        super(context,gv);
        if (data != null) {
            this.data = new ArrayList<>();
            for (SDCardGallery item: data) {
                this.data.add(item);
            }
        } else {
            this.data = new ArrayList<>();
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.imagePreview.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), ((SDCardGallery)data.get(position)).id, MediaStore.Images.Thumbnails.MICRO_KIND,null));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
