/*
 * Generic RecyclerView adapter for a strip of thumbnails whose drawables are named by a prefix
 * followed by a zero-based position. The prefix selects the item count from a list in Constants. A
 * click reports the position and prefix back through the MyInterface listener given to
 * setListener. One layout and view holder serve frames, filters, colors and patterns.
 */
package com.zallalin.aplication.template.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.helpers.Constants;

public class UniversalAdapter extends RecyclerView.Adapter<UniversalAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    Context mContext;
    ViewGroup parent;
    String prefix;
    /**
     * Stays 0 when the prefix equals none of the four known values, so the list shows no items;
     * matching is exact and case-sensitive.
     */
    int numOfElements;
    MyInterface mListener;

    public void setListener (MyInterface listener) {
        this.mListener =listener;
    }

    /**
     * Click callback; pos is the zero-based position and type is the adapter's prefix string.
     */
    public interface MyInterface {
        public void clickOnFrameOrFilter(int pos, String type);
    }


    public UniversalAdapter(Context mContext, String prefix) {
        super();
        this.prefix = prefix;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        if (prefix.equals("frame_s")){
            numOfElements = Constants.getInstance().frames.size();
        }
        if (prefix.equals("filter_thumb")){
            numOfElements = Constants.getInstance().filters.size();
        }
        if (prefix.equals("color")){
            // Colors and patterns show two fewer items than their list size, e.g. a list of 20
            // colors shows 18 thumbnails, color0 to color17.
            numOfElements = Constants.getInstance().colors.size()-2;
        }
        if (prefix.equals("pattern")){
            numOfElements = Constants.getInstance().patterns.size()-2;
        }
    }
    @Override
    public UniversalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        this.parent = parent;
        View view = mInflater.inflate(R.layout.item_collage_grid, parent, false);
        UniversalAdapter.ViewHolder vh = new UniversalAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final UniversalAdapter.ViewHolder viewHolder, final int position) {



        // The position is appended with no offset, e.g. prefix pattern and position 4 resolve to
        // drawable pattern4.
        int resID = mContext.getResources().getIdentifier(
                prefix + (position ),
                "drawable",
                mContext.getPackageName());

        viewHolder.imagePreview.setImageResource(resID);
        // The tag carries the position, so the click handler reads the index from the clicked
        // view.
        viewHolder.imagePreview.setTag(position);
        viewHolder.imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                // Clicks are dropped until a listener is set with setListener.
                if (mListener!=null)
                mListener.clickOnFrameOrFilter(index, prefix);
            }
        });
    }

    @Override
    public int getItemCount() {
        return numOfElements;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imagePreview;
        public ViewHolder(View view) {
            super(view);
            imagePreview = (ImageView) view
                    .findViewById(R.id.imagePreview);

        }
    }
}
