package com.zallalin.aplication.template.helpers;

import com.zallalin.aplication.template.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The bundled collages, colours and patterns that the pickers count, and the collage being edited.
 */
public class Constants {

    /**
     * This is created on the first getInstance call and shared by every caller after that.
     */
    private static Constants instance;

    /** Number n of template n and template_pattern n shown in the editor; names count from 1. */
    public static int currentCollage;

    /** Per template, its photo areas as {left, top, right, bottom} fractions of the square. */
    public ArrayList<float[][]> collages = new ArrayList<>();
    /**
     * Nothing in this class fills frames or filters, so both start empty.
     */
    public ArrayList<Integer> frames = new ArrayList<>();
    public ArrayList<Integer> filters = new ArrayList<>();
    public ArrayList<Integer> colors = new ArrayList<>(Arrays.asList(R.color.color0, R.color.color1,
            R.color.color2, R.color.color3, R.color.color4, R.color.color5));
    public ArrayList<Integer> patterns = new ArrayList<>(Arrays.asList(R.drawable.pattern0,
            R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3, R.drawable.pattern4));

    /**
     * Areas are inset 0.05 from the edges and kept 0.05 apart, as with 0.475 to 0.525. On a 320 px
     * side, each of these is 16 px.
     */
    private Constants() {
        collages.add(new float[][]{{0.05f, 0.05f, 0.475f, 0.95f}, {0.525f, 0.05f, 0.95f, 0.95f}});
        collages.add(new float[][]{{0.05f, 0.05f, 0.95f, 0.475f}, {0.05f, 0.525f, 0.95f, 0.95f}});
        collages.add(new float[][]{{0.05f, 0.05f, 0.475f, 0.475f}, {0.525f, 0.05f, 0.95f, 0.475f},
                {0.05f, 0.525f, 0.475f, 0.95f}, {0.525f, 0.525f, 0.95f, 0.95f}});
        collages.add(new float[][]{{0.05f, 0.05f, 0.475f, 0.95f}, {0.525f, 0.05f, 0.95f, 0.475f},
                {0.525f, 0.525f, 0.95f, 0.95f}});
    }

    /**
     * Every caller gets the same instance, so the lists are built only once.
     */
    public static Constants getInstance() {
        if (instance == null)
            instance = new Constants();
        return instance;
    }
}
