/*
 * Builds MainActivity under Robolectric with native graphics, prints UIApplication's static screen
 * metrics, lists each attached pager page with its tiles, then draws the decor view into a bitmap
 * saved as PNG; nothing is asserted.
 */
package com.zallalin.aplication.template;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (UIApplication from the manifest, then the launcher MainActivity),
 * saves a picture of its window under target/ and prints what the screen holds. A start, not a test:
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // setup() runs the lifecycle through resume and visibility, so views are laid out before
        // being read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        System.out.println("UIApplication: " + UIApplication.WIDTH + "x" + UIApplication.HEIGHT
                + " px, scale " + UIApplication.scale + ", " + UIApplication.screenInches + " inches");
        RecyclerView pager = (RecyclerView) activity.findViewById(R.id.collagePager);
        System.out.println("MainActivity: " + pager.getAdapter().getItemCount() + " page(s)");
        // getChildCount covers only attached pages, which can be fewer than the adapter's count.
        for (int p = 0; p < pager.getChildCount(); p++) {
            ViewGroup grid = (ViewGroup) pager.getChildAt(p);
            StringBuilder tiles = new StringBuilder();
            for (int t = 0; t < grid.getChildCount(); t++) {
                // The cast assumes every tile is an ImageView; anything else throws
                // ClassCastException.
                ImageView tile = (ImageView) grid.getChildAt(t);
                tiles.append(" ").append(tile.getTag()).append(tile.getDrawable() != null ? ":image" : ":empty");
            }
            System.out.println("  page " + p + " tiles" + tiles);
        }
        // createBitmap throws on zero width or height.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(picture));
        // The relative path resolves against the working directory, and a missing target folder
        // makes FileOutputStream throw.
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
