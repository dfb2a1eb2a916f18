/*
 * Tests GalleryView and its GalleryAdapter under Robolectric. An in-memory MediaProvider stands in
 * for MediaStore, and writePhotos fills it with real PNG files and their thumbnails. Helpers build
 * a gallery with logging callbacks, fetch holders after idling the main looper, tap items and poll
 * until the image loader has shown a bitmap. The tests cover attribute parsing per constructor,
 * image setters, the three data sources, single and multi selection with their limits, failed
 * items and bulk selection.
 */
package com.lanbetec.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.lanbetec.R;
import com.lanbetec.adapters.GalleryAdapter;
import com.lanbetec.helpers.GalleryItem;
import com.lanbetec.helpers.SDCardGallery;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryViewTest {

    /**
     * The device's MediaStore for these tests: image and thumbnail rows of files the test writes.
     */
    public static class MediaProvider extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so the rows last only as
            // long as this provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT)");
            // Each thumbnail row points at its image row through image_id, which
            // getImagePathFromThumbPath relies on in the tests below.
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER)");
            return true;
        }

        // content://media/external/images/<table>[/<id>]
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPathSegments().size() > 3) {
                selection = "_id = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            }
            // Segment 2 names the table, media or thumbnails, so both MediaStore image Uris map to
            // their own table.
            return db.query(uri.getPathSegments().get(2), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, and appending it to the Uri lets
            // ContentUris.parseId in writePhotos read it back.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(2), null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as PNG, which matches the only kind of file writePhotos
            // stores.
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Reuses query with only the _data column: a Uri with an id opens that row's file,
            // while a Uri without one opens the first row of the table.
            try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!c.moveToFirst())
                    throw new FileNotFoundException(uri.toString());
                // The file is opened read-only whatever mode is asked for.
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Nothing is removed, and the method reports zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Nothing is changed, and the method reports zero rows.
            return 0;
        }
    }

    /**
     * Records each callback as its name plus the position, in call order, so tests can compare
     * exact sequences that also hold the click entries from show().
     */
    static class Calls implements GalleryView.GalleryInterface {
        ArrayList<String> log = new ArrayList<>();

        public void clickOnErrorImage(GalleryItem singleItem, int position) { log.add("error " + position); }
        public void selectedItemsOverflow(GalleryItem singleItem, int position) { log.add("overflow " + position); }
        public void onItemSelected(GalleryItem singleItem, int position) { log.add("selected " + position); }
        public void onItemDeselected(GalleryItem singleItem, int position) { log.add("deselected " + position); }
        public void maxSelectedItemsReached(GalleryItem singleItem, int position) { log.add("max " + position); }
    }

    Activity activity;
    Calls calls = new Calls();
    /**
     * Filled by writePhotos and indexed by photo number i, so entry i is the path stored in row i
     * + 1.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> thumbPaths = new ArrayList<>();

    @Before
    public void setUp() {
        // The ImageLoader singleton outlives a single test in the same JVM; destroying it stops
        // one test's configuration and cache from reaching the next.
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle() {
        // Runs every task now queued on the main looper, including layout passes and bitmaps the
        // loader has posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    GalleryView show(AttributeSet attrs) {
        // This subclass logs each onClick as "click n"; the logs below show the click entry coming
        // after the interface callbacks of the same tap.
        GalleryView gallery = new GalleryView(activity, attrs) {
            @Override
            public void onClick(GalleryItem item, int position) { calls.log.add("click " + position); }
        };
        gallery.setGalleryInterface(calls);
        gallery.setDisplayChech(true);
        // Attaching the gallery to the window is what lets it lay out holders once the looper is
        // idled.
        activity.setContentView(gallery);
        return gallery;
    }

    /** Attribute name and value pairs, as a layout gives them. */
    static AttributeSet attrs(String... pairs) {
        // Pairs must come in even numbers, name then value; for example ("multi_select", "true")
        // adds one attribute, and no arguments give an empty set.
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2)
            builder.addAttribute(RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(pairs[i], "attr", "com.zallalin.aplication.template"), pairs[i + 1]);
        return builder.build();
    }

    static ArrayList<Integer> list(Integer... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    GalleryAdapter.ViewHolder holder(GalleryView gallery, int position) {
        // Idling first finishes pending layout; the lookup still returns null for a position that
        // is not laid out, and a tap on it would then throw.
        idle();
        return (GalleryAdapter.ViewHolder) gallery.findViewHolderForAdapterPosition(position);
    }

    void tap(GalleryView gallery, int position) {
        holder(gallery, position).itemRoot.performClick();
        idle();
    }

    /** Waits for Universal Image Loader to put a loaded bitmap in the item's view. */
    Bitmap loaded(GalleryView gallery, int position) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, and counts the noImage placeholder,
        // compared by reference, as not loaded yet.
        for (int i = 0; i < 250; i++) {
            BitmapDrawable shown = (BitmapDrawable) holder(gallery, position).imagePreview.getDrawable();
            if (shown != null && shown.getBitmap() != gallery.noImage)
                return shown.getBitmap();
            Thread.sleep(20);
        }
        throw new AssertionError("item " + position + " not loaded");
    }

    static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The solid blue fill lets tests check pixels; imagesSetFromCode relies on it.
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    static String write(File file, int width, int height) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Returns the absolute path, which tests use both as the MediaStore _data value and in
            // path comparisons.
            bitmap(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Writes photos of widths 30, 40, 50 (the last in another folder) with their thumbnails, and their MediaStore rows. */
    void writePhotos() throws IOException {
        // Registering under the authority "media" makes the MediaStore content Uris resolve to
        // this test provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        File dir = activity.getCacheDir();
        for (int i = 0; i < 3; i++) {
            ContentValues image = new ContentValues();
            // Photo i is 30 + 10 * i pixels wide and 20 high, giving 30, 40 and 50; photo2 goes to
            // the files folder, the others to the cache folder.
            imagePaths.add(write(new File(i < 2 ? dir : activity.getFilesDir(), "photo" + i + ".png"), 30 + 10 * i, 20));
            image.put(MediaStore.Images.Media.DATA, imagePaths.get(i));
            // In a fresh table SQLite gives ids 1, 2 and 3, and each thumbnail row below stores
            // its image's id.
            long id = ContentUris.parseId(activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image));
            ContentValues thumb = new ContentValues();
            // Thumbnails are 3, 4 and 5 pixels wide, so a loaded width tells a thumbnail apart
            // from its photo.
            thumbPaths.add(write(new File(dir, "thumb" + i + ".png"), 3 + i, 2));
            thumb.put(MediaStore.Images.Thumbnails.DATA, thumbPaths.get(i));
            thumb.put(MediaStore.Images.Thumbnails.IMAGE_ID, id);
            activity.getContentResolver().insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumb);
        }
    }

    @Test
    public void attributesConfigureTheViewThroughEachConstructor() {
        GalleryView linear = new GalleryView(activity, attrs("layout_type", "linear", "orientation", "horizontal",
                "reverse", "true", "multi_select", "true"));
        LinearLayoutManager lm = (LinearLayoutManager) linear.getLayoutManager();
        assertEquals(LinearLayoutManager.HORIZONTAL, lm.getOrientation());
        assertTrue(lm.getReverseLayout());
        assertTrue(linear.isMultiSelect());

        // The three-argument constructor with 0 reads the same attributes; num_of_columns 2 yields
        // a GridLayoutManager with two spans, and multi_select left out means single select.
        GalleryView grid = new GalleryView(activity, attrs("num_of_columns", "2", "orientation", "horizontal",
                "reverse", "true", "itemLayout", "@layout/item_gallery"), 0);
        GridLayoutManager glm = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(2, glm.getSpanCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, glm.getOrientation());
        assertTrue(glm.getReverseLayout());
        assertFalse(grid.isMultiSelect());
        assertEquals(R.layout.item_gallery, grid.getItemLayoutId());

        // Without attributes no layout manager is set, but the placeholder image, check image and
        // error message still get defaults.
        GalleryView plain = new GalleryView(activity);
        assertNull(plain.getLayoutManager());
        assertTrue(plain.noImage != null && plain.getCheckImage() != null);
        assertEquals(activity.getString(R.string.error_message), plain.getErrorMessage());
    }

    @Test
    public void imagesSetFromCode() throws IOException {
        GalleryView gallery = new GalleryView(activity);
        // setNoImage takes a file path and decodes it, so the 7 by 5 PNG gives a placeholder 7
        // pixels wide.
        gallery.setNoImage(write(new File(activity.getCacheDir(), "no.png"), 7, 5));
        assertEquals(7, gallery.noImage.getWidth());
        gallery.setCheckImage(activity.getResources().getIdentifier("color0", "drawable", activity.getPackageName()));
        // The color0 drawable is decoded to a bitmap, 48 pixels wide as asserted here.
        assertEquals(48, gallery.getCheckImage().getWidth());
        Bitmap check = bitmap(9, 9);
        gallery.setCheckImage(check);
        // Turning the passed bitmap red after setting it leaves the check image blue, so the test
        // expects the view to keep its own copy.
        check.eraseColor(Color.RED);
        assertEquals(Color.BLUE, gallery.getCheckImage().getPixel(0, 0));
    }

    @Test
    public void bundledImagesLoadWithThePreselectedOneChecked() throws InterruptedException {
        GalleryView gallery = show(attrs());
        int template1 = activity.getResources().getIdentifier("template1", "drawable", activity.getPackageName());
        // Position 7 lies past the three items, so only position 1 ends up selected.
        gallery.displayResources(list(template1, template1, template1), list(1, 7));
        assertEquals(1, gallery.getSelectedItems().size());
        assertTrue(gallery.getSelectedItems().get(0).isSeleted);
        // The bundled template1 drawable loads at 72 pixels wide.
        assertEquals(72, loaded(gallery, 2).getWidth());
        assertEquals(View.VISIBLE, holder(gallery, 1).checkedOrNot.getVisibility());
        assertEquals(View.GONE, holder(gallery, 0).checkedOrNot.getVisibility());

        // The one-argument overload shows new resources without preselection.
        gallery.displayResources(list(template1));
        assertEquals(72, loaded(gallery, 0).getWidth());
    }

    @Test
    public void bitmapsShowWithPreselectedPositions() {
        GalleryView gallery = show(attrs());
        ArrayList<Bitmap> bitmaps = new ArrayList<>(Arrays.asList(bitmap(5, 5), bitmap(6, 6)));
        // Bitmaps are shown as given, and assertSame checks reference identity with no copy.
        gallery.displayBitmaps(bitmaps, list(0));
        assertEquals(1, gallery.getSelectedItems().size());
        assertSame(bitmaps.get(1), ((BitmapDrawable) holder(gallery, 1).imagePreview.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, holder(gallery, 0).checkedOrNot.getVisibility());

        // Showing the same bitmaps without positions clears the earlier selection and hides its
        // check.
        gallery.displayBitmaps(bitmaps);
        assertTrue(gallery.getSelectedItems().isEmpty());
        assertSame(bitmaps.get(0), ((BitmapDrawable) holder(gallery, 0).imagePreview.getDrawable()).getBitmap());
        assertEquals(View.GONE, holder(gallery, 0).checkedOrNot.getVisibility());
    }

    @Test
    public void devicePhotosLoadAndATapMapsTheThumbnailToItsImage() throws Exception {
        writePhotos();
        GalleryView gallery = show(attrs());
        // All three rows become items, and the cursor used to read them is closed after loading.
        gallery.displayImagesFromSDCard(activity, true);
        assertEquals(3, gallery.getAdapter().getItemCount());
        assertTrue(gallery.imagecursor.isClosed());
        // The newest row comes first; the image loader reads the thumbnail by its content Uri.
        assertEquals(5, loaded(gallery, 0).getWidth());
        tap(gallery, 0);
        assertEquals(imagePaths.get(2), ((SDCardGallery) gallery.getSelectedItems().get(0)).sdcardPath);

        // With false and position 1 preselected, the selected item keeps thumb1's path rather than
        // a photo path.
        gallery.displayImagesFromSDCard(activity, false, list(1));
        assertEquals(1, gallery.getSelectedItems().size());
        assertEquals(thumbPaths.get(1), ((SDCardGallery) gallery.getSelectedItems().get(0)).sdcardPath);
        assertEquals(View.VISIBLE, holder(gallery, 1).checkedOrNot.getVisibility());
        // Position 2 is the oldest row, and its bitmap is 30 pixels wide, the width of photo0.
        assertEquals(30, loaded(gallery, 2).getWidth());

        // Only photo0 and photo1 lie in the cache folder, so two items appear; position 1 is the
        // older photo0, and its selected item carries thumb0's path.
        gallery.displayImagesFromFolderOnSDCard(activity.getCacheDir().getPath(), activity, false, list());
        assertEquals(2, gallery.getAdapter().getItemCount());
        tap(gallery, 1);
        assertEquals(thumbPaths.get(0), ((SDCardGallery) gallery.getSelectedItems().get(0)).sdcardPath);
    }

    @Test
    public void thumbnailPathWithoutRowStaysAsItIs() throws Exception {
        writePhotos();
        GalleryView gallery = show(attrs());
        gallery.displayImagesFromSDCard(activity, true);
        GalleryAdapter adapter = (GalleryAdapter) gallery.getAdapter();
        // The thumbnail path maps through image_id to photo0's path, while a path with no
        // thumbnail row comes back unchanged.
        assertEquals(imagePaths.get(0), adapter.getImagePathFromThumbPath(thumbPaths.get(0)));
        assertEquals("/nowhere.png", adapter.getImagePathFromThumbPath("/nowhere.png"));
    }

    @Test
    public void singleSelectKeepsOnlyTheLastTappedItem() {
        GalleryView gallery = show(attrs());
        gallery.displayBitmaps(new ArrayList<>(Arrays.asList(bitmap(5, 5), bitmap(5, 5), bitmap(5, 5))));
        tap(gallery, 1);
        tap(gallery, 2);
        GalleryAdapter adapter = (GalleryAdapter) gallery.getAdapter();
        // Single select replaces the earlier choice without a deselected callback, as the exact
        // log below shows.
        assertEquals(Arrays.asList(adapter.data.get(2)), gallery.getSelectedItems());
        assertFalse(adapter.data.get(1).isSeleted);
        assertEquals(View.GONE, holder(gallery, 1).checkedOrNot.getVisibility());
        assertEquals(View.VISIBLE, holder(gallery, 2).checkedOrNot.getVisibility());
        assertEquals(Arrays.asList("selected 1", "click 1", "selected 2", "click 2"), calls.log);
    }

    @Test
    public void multiSelectStopsAtTheLimitAndDeselectFreesAPlace() {
        GalleryView gallery = show(attrs("multi_select", "true"));
        // With a limit of 2, the second selection also fires max; the third tap fires overflow and
        // selects nothing.
        gallery.setMaxSelected(2);
        gallery.displayBitmaps(new ArrayList<>(Arrays.asList(bitmap(5, 5), bitmap(5, 5), bitmap(5, 5))));
        tap(gallery, 0);
        tap(gallery, 1);
        tap(gallery, 2);
        assertEquals(2, gallery.getSelectedItems().size());
        assertEquals(View.GONE, holder(gallery, 2).checkedOrNot.getVisibility());
        // Tapping a selected item deselects it and frees a place, so item 2 can then be selected;
        // the selection keeps tap order, so it is items 1 then 2.
        tap(gallery, 0);
        tap(gallery, 2);
        GalleryAdapter adapter = (GalleryAdapter) gallery.getAdapter();
        assertEquals(Arrays.asList(adapter.data.get(1), adapter.data.get(2)), gallery.getSelectedItems());
        assertEquals(View.VISIBLE, holder(gallery, 2).checkedOrNot.getVisibility());
        assertEquals(Arrays.asList("selected 0", "click 0", "selected 1", "max 1", "click 1", "overflow 2", "click 2",
                "deselected 0", "click 0", "selected 2", "max 2", "click 2"), calls.log);
    }

    @Test
    public void tapOnFailedItemReportsItAndSelectsNothing() {
        GalleryView gallery = show(attrs());
        gallery.displayBitmaps(new ArrayList<>(Arrays.asList(bitmap(5, 5), bitmap(5, 5))));
        ((GalleryAdapter) gallery.getAdapter()).data.get(1).failed = true;
        tap(gallery, 1);
        assertTrue(gallery.getSelectedItems().isEmpty());
        assertEquals(Arrays.asList("error 1"), calls.log);
    }

    @Test
    public void selectAllThenDeselectOneThenAll() {
        GalleryView gallery = show(attrs("multi_select", "true"));
        gallery.displayBitmaps(new ArrayList<>(Arrays.asList(bitmap(5, 5), bitmap(5, 5), bitmap(5, 5))));
        GalleryAdapter adapter = (GalleryAdapter) gallery.getAdapter();
        tap(gallery, 0);
        // selectAll after a tap on item 0 gives all three items once each, in data order.
        gallery.selectAll();
        assertEquals(adapter.data, gallery.getSelectedItems());
        assertEquals(View.VISIBLE, holder(gallery, 2).checkedOrNot.getVisibility());
        gallery.deselect(1);
        assertEquals(Arrays.asList(adapter.data.get(0), adapter.data.get(2)), gallery.getSelectedItems());
        // The check of item 1 is read only after refreshGallery has redrawn the items.
        gallery.refreshGallery();
        assertEquals(View.GONE, holder(gallery, 1).checkedOrNot.getVisibility());
        gallery.setMaxSelected(3);
        // With a limit of 3, reselecting item 1 brings the selection to three items, so the max
        // callback fires.
        tap(gallery, 1);
        assertTrue(calls.log.contains("max 1"));
        gallery.deselectAll();
        assertTrue(gallery.getSelectedItems().isEmpty());
        assertEquals(View.GONE, holder(gallery, 0).checkedOrNot.getVisibility());
    }
}
