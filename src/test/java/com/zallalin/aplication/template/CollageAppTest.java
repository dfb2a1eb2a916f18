/*
 * Drives the collage app under Robolectric, from the template picker in MainActivity into
 * EditorActivity and its footer submenus. Helpers find picker tiles by page and position, start
 * the editor from the intent a tile click records, and tap controls on whatever view is topmost in
 * the footer. The tests check screen figures, area placement, submenu stacking and the enableTap
 * flag. They also check which colour or pattern ends up in the frame bitmap, read back as pixels
 * at fractional positions, and the words logged under the tag CMSMain.
 */
package com.zallalin.aplication.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallalin.aplication.template.customComponents.CollageArea;
import com.zallalin.aplication.template.helpers.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageAppTest {

    MainActivity main;

    @Before
    public void startApp() {
        // Each test starts a fresh picker, and the idle lets its pager lay out its pages and
        // tiles.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // idleFor moves the fake clock 100 ms ahead, so posts delayed up to that long run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    ImageView tile(int index) {
        RecyclerView pager = (RecyclerView) main.findViewById(R.id.collagePager);
        // Each page holds 12 tiles, so for example index 13 is page 1, tile 1; getChildAt counts
        // only pages that are laid out.
        return (ImageView) ((ViewGroup) pager.getChildAt(index / 12)).getChildAt(index % 12);
    }

    boolean shows(ImageView view, int drawable) {
        // The bitmaps are compared pixel by pixel with sameAs, because the shown drawable and a
        // fresh decode are separate objects.
        Bitmap expected = BitmapFactory.decodeResource(main.getResources(), drawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
    }

    EditorActivity openTemplate(int index) {
        tile(index).performClick();
        // A click only records the intent under Robolectric, so the editor is built from that
        // intent here; it is null when nothing was started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    static View tap(EditorActivity editor, int id) {
        // Submenus are added at the end of the footer, so its last child is the topmost view; the
        // view returned is the new top after the tap.
        View footerTop = editor.footer.getChildAt(editor.footer.getChildCount() - 1);
        footerTop.findViewById(id).performClick();
        idle();
        return editor.footer.getChildAt(editor.footer.getChildCount() - 1);
    }

    /** Opens the background options, then the list of the given option; returns the list. */
    static View openList(EditorActivity editor, int option) {
        tap(editor, R.id.backgroundOption);
        return tap(editor, option);
    }

    static void pick(View list, int position) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.list);
        recycler.getChildAt(position).performClick();
        idle();
    }

    static int pixel(EditorActivity editor, float x, float y) {
        Bitmap bitmap = ((BitmapDrawable) editor.collage.getDrawable()).getBitmap();
        // Positions are fractions of the bitmap, so (0.5, 0.5) is its centre whatever its pixel
        // size.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    @Test
    public void startFillsScreenFiguresAndShowsTemplatePages() {
        // These are the screen figures under Robolectric's default device; UIApplication.WIDTH 320
        // is also the editor's side below.
        assertEquals(320f, UIApplication.WIDTH, 0);
        assertEquals(470f, UIApplication.HEIGHT, 0);
        assertTrue(UIApplication.scale > 0 && UIApplication.screenInches > 0);
        RecyclerView pager = (RecyclerView) main.findViewById(R.id.collagePager);
        assertEquals(1, pager.getAdapter().getItemCount());
        // One page of 12 tiles holds the 4 templates, tiles 0 to 3 show template1 to template4,
        // and tile 4 stays empty.
        assertEquals(12, ((ViewGroup) pager.getChildAt(0)).getChildCount());
        for (int n = 1; n <= Constants.getInstance().collages.size(); n++)
            assertTrue(shows(tile(n - 1), main.getResources().getIdentifier("template" + n, "drawable", main.getPackageName())));
        assertNull(tile(4).getDrawable());
    }

    @Test
    public void tapOnTileOpensEditorOnThatCollage() {
        EditorActivity editor = openTemplate(2);
        // Index 2 becomes template 3, which has 4 areas; its second area starts at 0.525 × 320 =
        // 168 and 0.05 × 320 = 16.
        assertEquals(3, Constants.currentCollage);
        assertEquals(4, editor.mCollageAreas.size());
        assertEquals(320, editor.collageContainer.getWidth());
        assertEquals(320, editor.collageContainer.getHeight());
        assertTrue(shows(editor.collage, R.drawable.template_pattern3));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.optionContainer).getVisibility());
        CollageArea second = editor.mCollageAreas.get(1);
        assertEquals(168, second.getLeft());
        assertEquals(16, second.getTop());
    }

    @Test
    public void tapOnEmptyTileOpensNothing() {
        // Index 4 is not below the 4 bundled collages, so no activity starts.
        tile(4).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backgroundSubmenuOpensAndBackClosesIt() {
        EditorActivity editor = openTemplate(0);
        View options = tap(editor, R.id.backgroundOption);
        assertTrue(options.findViewById(R.id.noneImageView) != null);
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.optionContainer).getVisibility());
        assertFalse(editor.enableTap);

        // Back removes the submenu and shows the option row again with enableTap restored.
        tap(editor, R.id.back);
        assertNull(editor.footer.findViewById(R.id.submenuBackgroundOptions));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.optionContainer).getVisibility());
        assertTrue(editor.enableTap);
    }

    @Test
    public void areaColourPickColoursEveryArea() {
        EditorActivity editor = openTemplate(0);
        View list = openList(editor, R.id.noneImageView);
        assertTrue(shows((ImageView) list.findViewById(R.id.icon), R.drawable.pallete_small_disabled));
        // The list shows two fewer entries than the six colours, so four; picking entry 2 paints
        // every area in color2.
        assertEquals(Constants.getInstance().colors.size() - 2, ((RecyclerView) list.findViewById(R.id.list)).getAdapter().getItemCount());
        pick(list, 2);
        for (CollageArea area : editor.mCollageAreas)
            assertEquals(main.getResources().getColor(R.color.color2), ((ColorDrawable) area.getBackground()).getColor());
    }

    @Test
    public void frameColourPickFillsOnlyTheFrame() {
        EditorActivity editor = openTemplate(0);
        View list = openList(editor, R.id.paletteImageView);
        assertTrue(shows((ImageView) list.findViewById(R.id.icon), R.drawable.pallete_small_disabled));
        pick(list, 1);
        // In template 1 the areas start at 0.05 and are split between 0.475 and 0.525, so x 0.02
        // and x 0.5 lie on the frame, while 0.25 lies inside an area and stays transparent.
        assertEquals(main.getResources().getColor(R.color.color1), pixel(editor, 0.02f, 0.5f));
        assertEquals(main.getResources().getColor(R.color.color1), pixel(editor, 0.5f, 0.5f));
        assertEquals(0, Color.alpha(pixel(editor, 0.25f, 0.5f)));
    }

    @Test
    public void framePatternPickTilesThePatternOnTheFrame() {
        EditorActivity editor = openTemplate(1);
        View list = openList(editor, R.id.patternImageView);
        assertTrue(shows((ImageView) list.findViewById(R.id.icon), R.drawable.pattern_small_disabled));
        pick(list, 0);
        Bitmap collage = ((BitmapDrawable) editor.collage.getDrawable()).getBitmap();
        // Splits the width into width / 16 + 1 equal tiles; at 320 wide that is 21 tiles of 15
        // pixels.
        int tileSide = collage.getWidth() / (collage.getWidth() / 16 + 1);
        int dot = BitmapFactory.decodeResource(main.getResources(), R.drawable.pattern0).getPixel(8, 8);
        assertEquals(dot, collage.getPixel(tileSide / 2, tileSide / 2));
        assertEquals(0, Color.alpha(collage.getPixel(tileSide / 2 + tileSide, tileSide)));
        // Template 2 stacks two areas, so (0.5, 0.25) lies inside the top area and stays
        // transparent.
        assertEquals(0, Color.alpha(pixel(editor, 0.5f, 0.25f)));
    }

    @Test
    public void listBackShowsOptionsAgainAndNoSecondListOpensMeanwhile() {
        EditorActivity editor = openTemplate(0);
        View options = tap(editor, R.id.backgroundOption);
        View list = tap(editor, R.id.noneImageView);
        int children = editor.footer.getChildCount();
        // While the list is open, enableTap is false, so tapping an option on the hidden option
        // row adds no child to the footer.
        options.findViewById(R.id.patternImageView).performClick();
        assertEquals(children, editor.footer.getChildCount());

        // Back on the list removes only the list, which leaves the option row on top and visible.
        list.findViewById(R.id.back).performClick();
        idle();
        assertEquals(children - 1, editor.footer.getChildCount());
        assertEquals(View.VISIBLE, options.getVisibility());
        assertTrue(editor.enableTap);
        tap(editor, R.id.patternImageView);
        assertEquals(children, editor.footer.getChildCount());
        ArrayList<String> adsAskedFor = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CMSMain"))
            adsAskedFor.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
        assertEquals(Arrays.asList("click", "back_button", "click"), adsAskedFor);
    }
}
