package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.view.View;

/**
 * The view of one photo area of the collage.
 */
public class CollageArea extends View {

    /**
     * This is a plain view. Its background colour is what shows the area's fill.
     */
    public CollageArea(Context context) {
        super(context);
    }
}
