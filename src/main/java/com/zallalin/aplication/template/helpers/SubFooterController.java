/*
 * Drives the editor's background submenu: three option buttons open a horizontal strip of color or
 * pattern thumbnails inside the activity's footer, and picks in that strip restyle the collage.
 * Each option hides the submenu root, inflates a submenu layout of the root's height and installs
 * a UniversalAdapter that calls back into clickOnFrameOrFilter. The stored type then decides the
 * effect: BG colors every CollageArea, COLOR fills the current collage's frame mask with a flat
 * color, and PATTERN fills that mask with a tiled texture. The enableTap flag blocks opening
 * another strip until a back button sets it again.
 */
package com.zallalin.aplication.template.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kovacnicaCmsLibrary.CMSMain;
import com.zallalin.aplication.template.EditorActivity;
import com.zallalin.aplication.template.R;
import com.zallalin.aplication.template.adapters.UniversalAdapter;
import com.zallalin.aplication.template.customComponents.CollageArea;

public class SubFooterController implements View.OnClickListener, UniversalAdapter.MyInterface {

    /**
     * Scaled mask decoded from the current collage's template_pattern drawable, and the composited
     * result shown in the collage view; both are replaced on each pick.
     */
    Bitmap frame, filledFrame;
    Context mContext;
    UniversalAdapter mUniversalAdapter;
    EditorActivity mEditorActivity;
    RelativeLayout root;
    /**
     * Which option opened the current strip, one of BG, COLOR or PATTERN below;
     * clickOnFrameOrFilter switches on this, not on the prefix it receives.
     */
    int type;


    public void setContext(Context c) {
        this.mContext = c;
    }

    public static final int BG = 0;
    public static final int COLOR = 1;
    public static final int PATTERN = 2;


    private ImageView submenuItem;
    private LinearLayout submenuBackgroundOptions;
    private ImageView noneImageView;
    private ImageView paletteImageView;
    private ImageView patternImageView;
    private ImageView back;

    /**
     * Binds the option views and routes their clicks to onClick; each id must exist in the layout,
     * or findViewById returns null and the listener calls throw.
     */
    private void findViews(View rootView) {

        submenuItem = (ImageView) rootView.findViewById(R.id.submenuItem);
        submenuBackgroundOptions = (LinearLayout) rootView.findViewById(R.id.submenuBackgroundOptions);
        noneImageView = (ImageView) rootView.findViewById(R.id.noneImageView);
        paletteImageView = (ImageView) rootView.findViewById(R.id.paletteImageView);
        patternImageView = (ImageView) rootView.findViewById(R.id.patternImageView);
        back = (ImageView) rootView.findViewById(R.id.back);
        noneImageView.setOnClickListener(this);
        paletteImageView.setOnClickListener(this);
        patternImageView.setOnClickListener(this);
        back.setOnClickListener(this);


    }

    /**
     * Views are looked up before the context is set; the context is taken from the root view.
     */
    public SubFooterController(RelativeLayout fragment_editor_sub_item, EditorActivity editorActivity) {
        mEditorActivity = editorActivity;
        root = fragment_editor_sub_item;
        findViews(root);
        setContext(fragment_editor_sub_item.getContext());
    }

    /**
     * Cleared when an option opens a strip and set again by either back handler; while false,
     * option clicks open nothing.
     */
    boolean enableTap =true;
    @Override
    public void onClick(View v) {
        // Every click hides the option row before the switch, ignored ones included; INVISIBLE
        // keeps its layout size, so root.getHeight below is still valid.
        root.setVisibility(View.INVISIBLE);
        switch (v.getId()) {

            // Back from the option row: requests the back-action interstitial, shows the sibling
            // optionContainer, detaches this root from the footer and re-enables taps here and in
            // the activity.
            case R.id.back:
                CMSMain.showInterstitialForActionID(mEditorActivity, mContext.getString(R.string.cms_back_button));
                ((RelativeLayout)root.getParent()).findViewById(R.id.optionContainer).setVisibility(View.VISIBLE);
                mEditorActivity.footer.removeView(root);
                mEditorActivity.enableTap = true;
                enableTap = true;
                break;
            // The none option opens the same color strip as the palette, but with type BG, so a
            // pick colors each collage area instead of the frame.
            case R.id.noneImageView:
                if (enableTap) {
                    CMSMain.showInterstitialForActionID(mEditorActivity, mContext.getString(R.string.cms_click));
                    enableTap = false;
                    RelativeLayout bgListRoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.submenu, null);
                    // The strip gets the option row's height so it fills the row's place in the
                    // footer.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.getHeight());
                    bgListRoot.setLayoutParams(params);
                    mEditorActivity.footer.addView(bgListRoot);
                    mUniversalAdapter = new UniversalAdapter(mContext, "color");
                    RecyclerView bgList = (RecyclerView) bgListRoot.findViewById(R.id.list);
                    bgList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    mUniversalAdapter.setListener(this);
                    bgList.setAdapter(mUniversalAdapter);
                    ImageView backBtn = (ImageView) bgListRoot.findViewById(R.id.back);
                    // The tag holds the strip root, so the shared onBackClickListener knows which
                    // view to remove.
                    backBtn.setTag(bgListRoot);
                    backBtn.setOnClickListener(onBackClickListener);
                    ImageView icon = (ImageView) bgListRoot.findViewById(R.id.icon);
                    // The header icon is resolved by name at run time; BG and COLOR strips both
                    // use the palette icon.
                    icon.setImageResource(
                            mContext.getResources().
                                    getIdentifier("pallete_small_disabled", "drawable", mContext.getPackageName()));
                    type = BG;
                }
                break;
            // Same steps as the none option but with type COLOR, so a pick tints the frame mask.
            case R.id.paletteImageView:
                if (enableTap) {
                    CMSMain.showInterstitialForActionID(mEditorActivity, mContext.getString(R.string.cms_click));
                    enableTap = false;
                    RelativeLayout colorListRoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.submenu, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.getHeight());
                    colorListRoot.setLayoutParams(params);
                    mEditorActivity.footer.addView(colorListRoot);
                    mUniversalAdapter = new UniversalAdapter(mContext, "color");
                    RecyclerView colorList = (RecyclerView) colorListRoot.findViewById(R.id.list);
                    colorList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    mUniversalAdapter.setListener(this);
                    colorList.setAdapter(mUniversalAdapter);
                    ImageView backBtn = (ImageView) colorListRoot.findViewById(R.id.back);
                    backBtn.setTag(colorListRoot);
                    backBtn.setOnClickListener(onBackClickListener);
                    ImageView icon = (ImageView) colorListRoot.findViewById(R.id.icon);
                    icon.setImageResource(
                            mContext.getResources().
                                    getIdentifier("pallete_small_disabled", "drawable", mContext.getPackageName()));
                    type = COLOR;
                }
                break;
            case R.id.patternImageView:

                // Same steps as the palette option, with the pattern prefix and icon and type
                // PATTERN.
                if (enableTap) {
                    CMSMain.showInterstitialForActionID(mEditorActivity, mContext.getString(R.string.cms_click));
                    enableTap = false;
                    RelativeLayout patternListRoot = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.submenu, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, root.getHeight());
                    patternListRoot.setLayoutParams(params);
                    mEditorActivity.footer.addView(patternListRoot);
                    mUniversalAdapter = new UniversalAdapter(mContext, "pattern");
                    RecyclerView patternList = (RecyclerView) patternListRoot.findViewById(R.id.list);
                    patternList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    mUniversalAdapter.setListener(this);
                    patternList.setAdapter(mUniversalAdapter);
                    ImageView backBtn = (ImageView) patternListRoot.findViewById(R.id.back);
                    backBtn.setTag(patternListRoot);
                    backBtn.setOnClickListener(onBackClickListener);
                    ImageView icon = (ImageView) patternListRoot.findViewById(R.id.icon);
                    icon.setImageResource(
                            mContext.getResources().
                                    getIdentifier("pattern_small_disabled", "drawable", mContext.getPackageName()));
                    type = PATTERN;
                }
                break;
        }
    }

    /**
     * Shared by every strip's back button: removes the strip stored in the tag, shows the option
     * row again, requests an interstitial and re-enables taps.
     */
    View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEditorActivity.footer.removeView((View)v.getTag());
            root.setVisibility(View.VISIBLE);
            CMSMain.showInterstitialForActionID(mEditorActivity, mContext.getString(R.string.cms_back_button));
            mEditorActivity.enableTap = true;
            enableTap = true;
        }
    };

    /**
     * DST_IN keeps the destination only where the drawn mask has alpha, scaled by it, so the color
     * or texture survives just inside the mask's opaque parts.
     */
    private PorterDuffXfermode mPorterDuffXferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    @Override
    public void clickOnFrameOrFilter(int pos, String type) {
        // pos is the zero-based thumbnail position, turned into a resource name by appending it,
        // e.g. pos 3 gives color3 or pattern3.
        switch (this.type) {
            case BG:
                // BG: every collage area gets the same background color.
                for (CollageArea c : mEditorActivity.mCollageAreas) {
                    c.setBackgroundColor(mContext.getResources().getColor(
                            mContext.getResources().getIdentifier("color"+pos, "color", mContext.getPackageName())));
                }
                break;
            case COLOR:
                int res = mContext.getResources().getIdentifier(
                        "template_pattern" + Constants.currentCollage,
                        "drawable",
                        mContext.getPackageName());

                // The mask is decoded afresh on each pick and scaled to a square whose side is the
                // container width; the container height is not used.
                frame = BitmapFactory.decodeResource(mContext.getResources(), res);

                frame = Bitmap.createScaledBitmap(frame, mEditorActivity.collageContainer.getWidth(), mEditorActivity.collageContainer.getWidth(), true);


                // ARGB_4444 uses half the memory of ARGB_8888 at lower color depth; the PATTERN
                // path builds an ARGB_8888 bitmap instead.
                filledFrame = Bitmap.createBitmap(
                        mEditorActivity.collageContainer.getWidth(),
                        mEditorActivity.collageContainer.getWidth(),
                        Bitmap.Config.ARGB_4444);

                // The whole square is filled with the picked color first; drawing the mask over it
                // with DST_IN then cuts the color to the mask's shape.
                filledFrame.eraseColor(
                        mContext.getResources().getColor(
                                mContext.getResources().getIdentifier("color"+pos, "color", mContext.getPackageName())));


                Canvas c = new Canvas(filledFrame);
                Paint output = new Paint(Paint.ANTI_ALIAS_FLAG);
                output.setFilterBitmap(true);
                output.setDither(false);
                output.setXfermode(mPorterDuffXferMode);
                c.drawBitmap(frame, 0, 0, output);
                mEditorActivity.collage.setImageBitmap(filledFrame);
                break;
            case PATTERN:
                makeFrame(mContext.getResources().
                        getIdentifier("pattern" + pos, "drawable", mContext.getPackageName()));
                break;
        }
        // Every pick, whatever the type, also requests the click-action interstitial.
        CMSMain.showInterstitialForActionID(mEditorActivity, mContext.getString(R.string.cms_click));
    }

    /**
     * Same mask step as the COLOR case, but the fill is a texture from resID tiled to the mask's
     * size instead of a flat color.
     */
    public void makeFrame (int resID) {
        int res = mContext.getResources().getIdentifier(
                "template_pattern" + Constants.currentCollage,
                "drawable",
                mContext.getPackageName());

        frame = BitmapFactory.decodeResource(mContext.getResources(), res);

        frame = Bitmap.createScaledBitmap(frame, mEditorActivity.collageContainer.getWidth(), mEditorActivity.collageContainer.getWidth(), true);
        // decodeResource yields an immutable bitmap, which a Canvas cannot draw into, so the
        // tiling step below redraws it into a new mutable bitmap before compositing.
        filledFrame = BitmapFactory.decodeResource(mContext.getResources(), resID);
        filledFrame = makeBitmapFromTexture(
                filledFrame, frame.getWidth(), frame.getHeight());

        Canvas c = new Canvas(filledFrame);
        Paint output = new Paint(Paint.ANTI_ALIAS_FLAG);
        output.setFilterBitmap(true);
        output.setDither(false);
        output.setXfermode(mPorterDuffXferMode);
        c.drawBitmap(frame, 0, 0, output);
        mEditorActivity.collage.setImageBitmap(filledFrame);
    }

    // tiles the texture across a bitmap of the given size
    public Bitmap makeBitmapFromTexture(Bitmap texture, float  viewWidth, float viewHeight) {
        // The tile count is one more than the whole textures that fit, and tiles shrink to fit,
        // e.g. a 300 px texture over 1080 px gives 1080/300+1 = 4 tiles, each 270 px wide; a
        // texture wider than the area gives one tile.
        int sizeWidth = (int)viewWidth/texture.getWidth() + 1;
        int sizeHeight = (int)viewHeight/texture.getHeight() + 1;

        // Tile sizes use integer division, so the grid can fall short of the full size by fewer
        // pixels than the tile count, e.g. seven 154 px tiles span 1078 of 1080 px; false turns
        // off filtering while scaling.
        Bitmap bitmap = Bitmap.createScaledBitmap(texture, (int)viewWidth/sizeWidth, (int)viewHeight/sizeHeight, false);

        Bitmap bmp = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(bmp);
        // Tiles are placed at multiples of the scaled tile size; pixels no tile covers stay
        // transparent.
        for (int i = 0; i < sizeWidth; i++) {
            for (int j = 0; j < sizeHeight; j++) {
                comboImage.drawBitmap(bitmap, bitmap.getWidth()*i, bitmap.getHeight()*j, null);
            }
        }
        return bmp;
    }
}
