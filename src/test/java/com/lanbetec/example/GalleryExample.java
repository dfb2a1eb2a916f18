/*
 * Creates GalleryView the way a layout would, with two columns and multi-select from an attribute
 * set, and feeds it four bundled drawables. It then pumps the main looper until the image loader
 * has handed its images over, taps the third item and renders the whole window to a PNG. Every
 * callback prints to System.out, so the run's output shows which callbacks a tap fires.
 */
package com.lanbetec.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetec.R;
import com.lanbetec.gallery.GalleryView;
import com.lanbetec.helpers.GalleryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A calling app's use of GalleryView: bundled images, the second one preselected, each callback
 * printed, and a picture saved to target/gallery-example.png. Run: mvn -q test -Dtest=GalleryExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryExample {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the window exists for
        // setContentView and for the drawing at the end.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // What <com.lanbetec.gallery.GalleryView app:num_of_columns="2" app:multi_select="true"/> gives.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.num_of_columns, "2")
                .addAttribute(R.attr.multi_select, "true")
                .build();
        GalleryView gallery = new GalleryView(activity, attrs);
        gallery.setDisplayChech(true);
        gallery.setGalleryInterface(new GalleryView.GalleryInterface() {
            public void clickOnErrorImage(GalleryItem item, int position) { System.out.println("clickOnErrorImage " + position); }
            public void selectedItemsOverflow(GalleryItem item, int position) { System.out.println("selectedItemsOverflow " + position); }
            public void onItemSelected(GalleryItem item, int position) { System.out.println("onItemSelected " + position); }
            public void onItemDeselected(GalleryItem item, int position) { System.out.println("onItemDeselected " + position); }
            public void maxSelectedItemsReached(GalleryItem item, int position) { System.out.println("maxSelectedItemsReached " + position); }
        });
        // Attaching the gallery to the activity's window lets it be measured and laid out when the
        // main looper runs.
        activity.setContentView(gallery);
        String app = activity.getPackageName();
        ArrayList<Integer> images = new ArrayList<>();
        // getIdentifier returns 0 when no drawable has the name, so template1 to template4 must be
        // bundled resources.
        for (int n = 1; n <= 4; n++)
            images.add(activity.getResources().getIdentifier("template" + n, "drawable", app));
        // The second list holds zero-based positions, so 1 preselects the second image.
        gallery.displayResources(images, new ArrayList<>(Arrays.asList(1)));

        // The image loader works on its own threads and hands each image to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 2 is the third image; findViewHolderForAdapterPosition finds its holder only
        // once the loop above has let layout run.
        gallery.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("selected: " + gallery.getSelectedItems().size() + " item(s)");

        View window = activity.getWindow().getDecorView();
        // The decor view has its laid-out size by now, so the bitmap matches the window's size.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // FileOutputStream does not create folders, so the target folder must already exist, as it
        // does in a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/gallery-example.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the written file.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/gallery-example.png");
    }
}
