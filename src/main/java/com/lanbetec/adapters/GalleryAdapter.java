/*
 * Feeds GalleryItem objects to a RecyclerView and keeps their selection state. Each bind resets
 * the row to the GalleryView placeholder and shows the check mark only for selected items, and
 * only when the view allows it. It also stores the holder as the row's tag so the click listener
 * can read the bound position. Clicks toggle selection up to the view's maximum in multi-select
 * mode, or move a single selection in single-select mode. Each outcome updates numOfSelectedImages
 * and is reported through the GalleryAdapterInterface given to setMyInstance. Subclasses fill data
 * and load the real image after calling the base bind.
 */
package com.lanbetec.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbetec.R;
import com.lanbetec.gallery.GalleryView;
import com.lanbetec.helpers.GalleryItem;
import com.lanbetec.helpers.SDCardGallery;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {


    /**
     * Receives the result of each click. selectAll and deselectAll pass -1 as the position because
     * no single row is involved.
     */
    public interface GalleryAdapterInterface {
        public void clickOnErrorImage(GalleryItem item, int position);
        public void selectedItemsOverflow(GalleryItem item, int position);
        public void maxItemsReached(GalleryItem item, int position);
        public void singleSelectItemSelected(GalleryItem item, int position);
        public void select(GalleryItem item, int position);
        public void deselect(GalleryItem item, int position);
        public void onClick(GalleryItem item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView   imagePreview;
        public ImageView   checkedOrNot;
        public RelativeLayout itemRoot;
        /**
         * Adapter position recorded at bind time; the click listener reads it from here.
         */
        public int         position;

        public ViewHolder(View itemView) {
            super(itemView);
            itemRoot  = (RelativeLayout) itemView.findViewById(R.id.itemRoot);
            imagePreview  = (ImageView)  itemView.findViewById(R.id.imagePreview);
            checkedOrNot  = (ImageView)  itemView.findViewById(R.id.checkedOrNot);
            // Reads the enclosing adapter's mGalleryView, so the holder must be an inner,
            // non-static class. Every holder gets the same check bitmap; only its visibility
            // changes later.
            checkedOrNot.setImageBitmap(mGalleryView.getCheckImage());
        }
    }

    // DATA-SOURCE
    public ArrayList<GalleryItem>   data;
    /**
     * Running count kept by the click handler, selectAll, deselectAll and deselect.
     */
    protected int                   numOfSelectedImages;
    public  Context                 mContext;
    public  GalleryView             mGalleryView;
    /**
     * Row whose flag is cleared when another row is picked in single-select mode. It starts at 0,
     * so the first single-select click also clears item 0's flag.
     */
    int                             lastSelectedPosition;
    GalleryAdapterInterface         myInstance;

    public GalleryAdapter(Context context, GalleryView gv) {
        mContext                       = context;
        mGalleryView                   = gv;
        numOfSelectedImages            = 0;
        lastSelectedPosition           = 0;
    }

    public void selectAll() {
        for (GalleryItem item: data) {
            // Items already selected are not reported again, so none is listed twice.
            if (myInstance != null && !item.isSeleted)
                myInstance.select(item,-1);
            item.isSeleted = true;
        }
        // The count becomes the list size even when that exceeds the view's maximum. Later
        // multi-select clicks then report overflow until items are deselected.
        numOfSelectedImages = data.size();
    }

    public void deselectAll() {
        for (GalleryItem item: data) {
            item.isSeleted = false;
            // Unlike selectAll, deselect is reported for every item, including ones that were not
            // selected. Timestamps are left as they are.
            if (myInstance!=null)
                myInstance.deselect(item,-1);
        }
        numOfSelectedImages = 0;
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext)
                .inflate(mGalleryView.getItemLayoutId(), parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.position = position;
        // The placeholder is set first so a recycled row does not keep the previous item's image;
        // subclasses replace it after calling this method.
        holder.imagePreview.setImageBitmap(mGalleryView.noImage);


        if (data.get(position).isSeleted) {
            if (mGalleryView.isDisplayChech())
                holder.checkedOrNot.setVisibility(View.VISIBLE);
            else
                holder.checkedOrNot.setVisibility(View.GONE);
        } else {
            holder.checkedOrNot.setVisibility(View.GONE);
        }

        // Storing the holder as the tag lets the listener recover, on click, the holder and the
        // position it was last bound to.
        holder.itemRoot.setTag(holder);
        setItemRootClickListener(holder.itemRoot);
    }

    public void setItemRootClickListener(View itemRoot) {

        itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                int position = holder.position;
                if (data.get(position) instanceof SDCardGallery) {
                    // Lookup failures are swallowed, leaving sdcardPath unchanged. The conversion
                    // runs on every click on an SDCardGallery item, whatever the selection
                    // outcome.
                    try {
                        ((SDCardGallery)data.get(position)).sdcardPath = getImagePathFromThumbPath(((SDCardGallery)data.get(position)).sdcardPath);
                    }catch (Exception ex) {
                    }
                }
                // A stale position past the end of the list is ignored without any callback.
                if (data != null && data.size()>position) {
                    GalleryItem item = data.get(position);
                    if (!item.failed) {
                        if (item.isSeleted) {
                            data.get(position).isSeleted = false;
                            data.get(position).timestamp = 0;
                            holder.checkedOrNot.setVisibility(View.GONE);
                            // Deselecting by click also resets the timestamp, which deselect(int)
                            // and deselectAll leave untouched.
                            numOfSelectedImages--;
                            if (myInstance != null) {
                                myInstance.deselect(item, position);
                            }

                        } else {
                            if (mGalleryView.isMultiSelect()) {
                                // Example with a maximum of 3: at count 2 the click selects, the
                                // count becomes 3, and maxItemsReached follows select. At count 3
                                // a further click changes nothing and reports
                                // selectedItemsOverflow, though onClick still fires below.
                                if (numOfSelectedImages < mGalleryView.getMaxSelected()) {
                                    data.get(position).isSeleted = true;
                                    data.get(position).timestamp = System.currentTimeMillis();
                                    if (mGalleryView.isDisplayChech()) {
                                        holder.checkedOrNot.setVisibility(View.VISIBLE);
                                    } else {
                                        holder.checkedOrNot.setVisibility(View.GONE);
                                    }

                                    numOfSelectedImages++;
                                    if (myInstance != null) {
                                        myInstance.select(item, position);

                                        if (numOfSelectedImages == mGalleryView.getMaxSelected())
                                            myInstance.maxItemsReached(item, position);
                                    }
                                } else {
                                    if (myInstance != null)
                                        myInstance.selectedItemsOverflow(item, position);
                                }
                            } else {
                                // Clears the previous row's flag and asks the RecyclerView to
                                // rebind that row so its check mark hides. The clicked row is
                                // updated directly through its holder. Clicking the already
                                // selected row takes the deselect branch above instead.
                                data.get(lastSelectedPosition).isSeleted = false;
                                notifyItemChanged(lastSelectedPosition);
                                data.get(position).isSeleted = true;
                                data.get(position).timestamp = System.currentTimeMillis();
                                if (mGalleryView.isDisplayChech()) {
                                    holder.checkedOrNot.setVisibility(View.VISIBLE);
                                } else {
                                    holder.checkedOrNot.setVisibility(View.GONE);
                                }
                                // The count is set to 1 rather than incremented, matching the one
                                // item this branch selects.
                                numOfSelectedImages = 1;
                                if (myInstance != null) {
                                    myInstance.singleSelectItemSelected(item, position);
                                }
                                lastSelectedPosition = position;
                            }


                        }
                        // onClick fires here, once, for every non-failed click.
                        if (myInstance != null)
                            myInstance.onClick(data.get(position), position);
                    } else {
                        // Items marked failed are never toggled; the click is reported only as
                        // clickOnErrorImage, without onClick.
                        if (myInstance != null)
                            myInstance.clickOnErrorImage(item, position);
                    }
                }
            }
        });
    }

    /**
     * Returns the path unchanged by default. SDCardImageLoaderGalleryAdapter overrides it to map a
     * thumbnail path to the full image path, which the click handler stores back into
     * SDCardGallery items.
     */
    public String getImagePathFromThumbPath(String thumbPath) {
        return thumbPath;
    }

    @Override
    public int getItemCount() {
        return data != null? data.size():0;
    }

    /**
     * Does nothing for an unselected item, so the count cannot drop twice for one item. The check
     * mark stays visible until the row is rebound, for example after notifyItemChanged.
     */
    public void deselect(int position) {
        if(data.get(position).isSeleted) {
            data.get(position).isSeleted = false;
            numOfSelectedImages--;
            if (myInstance != null) {
                myInstance.deselect(data.get(position),position);
            }
        }
    }

    /**
     * Passing null stops all callbacks, since every callback site checks for null.
     */
    public void setMyInstance(GalleryAdapterInterface myInstance) {
        this.myInstance = myInstance;
    }
}
