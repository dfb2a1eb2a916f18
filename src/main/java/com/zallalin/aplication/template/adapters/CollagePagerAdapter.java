/*
 * Outer RecyclerView adapter whose items are pages, each holding a three-column grid of collage
 * thumbnails. The page count comes from the size of the shared collage list in Constants. Each
 * bound page gets a fresh CollageGridAdapter told its position, which it uses to offset thumbnail
 * indices by twelve per page.
 */
package com.zallalin.aplication.template.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.helpers.Constants;

public class CollagePagerAdapter extends RecyclerView.Adapter<CollagePagerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    Context mContext;
    ViewGroup parent;


    public CollagePagerAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        this.parent = parent;
        View view = mInflater.inflate(R.layout.item_collage_pager, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // A new grid adapter is built on every bind, so a recycled page view shows the thumbnails
        // for its current position.
        CollageGridAdapter adapter = new CollageGridAdapter(mContext, position);
        viewHolder.collageGrid.setAdapter(adapter);

    }

    @Override
    public int getItemCount() {
        // Rounded up, e.g. 24 collages give 2 pages and 25 give 3.
        return (Constants.getInstance().collages.size() + 11)/12;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView collageGrid;

        public ViewHolder(View view) {
            super(view);
            collageGrid = (RecyclerView) view.findViewById(R.id.collageGrid);

            // The layout manager is set once per view holder, so recycled pages keep their
            // three-column grid; twelve cells fill four rows.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
            collageGrid.setLayoutManager(layoutManager);


        }
    }
}
