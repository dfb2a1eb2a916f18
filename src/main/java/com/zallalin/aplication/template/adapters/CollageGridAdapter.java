/*
 * RecyclerView adapter for one page of collage thumbnails, always twelve cells, whose drawables
 * are picked by page number and cell position. Tapping a thumbnail passes its zero-based global
 * index to the hosting activity. The context must be a MainActivity, since it is cast to one on
 * click.
 */
package com.zallalin.aplication.template.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallalin.aplication.template.MainActivity;
import com.zallalin.aplication.template.R;

public class CollageGridAdapter extends RecyclerView.Adapter<CollageGridAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    Context mContext;
    ViewGroup parent;
    /**
     * Zero-based page number; page p covers global indices 12p to 12p+11.
     */
    int pagePosition;


    public CollageGridAdapter(Context mContext, int pagePosition) {
        super();
        this.pagePosition = pagePosition;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        this.parent = parent;
        View view = mInflater.inflate(R.layout.item_collage_grid, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {



        // Drawable names are one-based: page 1, position 3 looks up template16 (1*12+3+1).
        // getIdentifier returns 0 when no such drawable exists.
        int resID = mContext.getResources().getIdentifier(
                "template" + (pagePosition * 12 + position + 1),
                "drawable",
                mContext.getPackageName());

        viewHolder.imagePreview.setImageResource(resID);
        // The tag holds the zero-based index, 15 in the same example, one less than the drawable
        // number.
        viewHolder.imagePreview.setTag((pagePosition * 12) + position);
        viewHolder.imagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                ((MainActivity)mContext).clickedOnItemInGrid(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed count: every page, the last included, has twelve cells, whatever the size of the
        // collage list.
        return 12;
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
