/*
 * Builds the editor for the template numbered Constants.currentCollage. It makes a square
 * container as wide as UIApplication.WIDTH, adds one grey CollageArea per {left, top, right,
 * bottom} fraction set of that template, and places the matching template_pattern drawable over
 * them. A tap on the footer's background option stacks one submenu on the footer. The public
 * fields give code handed this activity, as SubFooterController is, the areas, frame image, footer
 * and tap flag.
 */
package com.zallalin.aplication.template;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallalin.aplication.template.customComponents.CollageArea;
import com.zallalin.aplication.template.helpers.Constants;
import com.zallalin.aplication.template.helpers.SubFooterController;

import java.util.ArrayList;

/**
 * Shows the current collage, its areas under its frame, and the footer with the options row.
 */
public class EditorActivity extends Activity {

    public RelativeLayout footer;
    public RelativeLayout collageContainer;
    public ImageView collage;
    /**
     * Keeps the areas in the order of the template's fraction array, which is also their order
     * among the container's children.
     */
    public ArrayList<CollageArea> mCollageAreas = new ArrayList<>();
    /** False while a submenu is open, so a second one does not open. */
    public boolean enableTap = true;
    View optionContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // The container's height is set to the screen width so it is square, and every fraction
        // below is scaled by this same side.
        int side = (int) UIApplication.WIDTH;
        collageContainer = (RelativeLayout) findViewById(R.id.collageContainer);
        collageContainer.getLayoutParams().height = side;
        // currentCollage counts from 1, so it must be at least 1 before this runs; MainActivity
        // sets it to the tapped index plus 1.
        for (float[] area : Constants.getInstance().collages.get(Constants.currentCollage - 1)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) ((area[2] - area[0]) * side), (int) ((area[3] - area[1]) * side));
            // For template 3's second area {0.525, 0.05, 0.95, 0.475} and a side of 320, the left
            // margin is 168 and the top margin 16; the int casts round each size down.
            params.leftMargin = (int) (area[0] * side);
            params.topMargin = (int) (area[1] * side);
            CollageArea collageArea = new CollageArea(this);
            collageArea.setBackgroundColor(Color.LTGRAY);
            // Areas go under the frame image, which is the container's last child.
            collageContainer.addView(collageArea, mCollageAreas.size(), params);
            // Adding to the list only after the insert keeps the index above equal to the number
            // of areas already placed, so each area lands after the previous one and still before
            // the frame.
            mCollageAreas.add(collageArea);
        }
        collage = (ImageView) findViewById(R.id.collage);
        // The frame is looked up by name from the same 1-based number, for example
        // template_pattern3 for template 3.
        collage.setImageResource(getResources().getIdentifier(
                "template_pattern" + Constants.currentCollage, "drawable", getPackageName()));

        footer = (RelativeLayout) findViewById(R.id.footer);
        optionContainer = findViewById(R.id.optionContainer);
        findViewById(R.id.backgroundOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Further taps do nothing until enableTap is true again, so at most one submenu is
                // stacked from here.
                if (enableTap) {
                    enableTap = false;
                    // Inflating with footer as parent but not attached gives the submenu footer's
                    // layout params; addView then puts it last, on top of the other footer
                    // children.
                    RelativeLayout backgroundOptions = (RelativeLayout) LayoutInflater.from(EditorActivity.this)
                            .inflate(R.layout.fragment_editor_sub_item, footer, false);
                    footer.addView(backgroundOptions);
                    // INVISIBLE rather than GONE keeps the row's space, so the footer's layout
                    // does not shift under the submenu.
                    optionContainer.setVisibility(View.INVISIBLE);
                    // No reference to the controller is kept here; it receives the submenu and
                    // this activity to work on.
                    new SubFooterController(backgroundOptions, EditorActivity.this);
                }
            }
        });
    }
}
