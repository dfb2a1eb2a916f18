package com.zallalin.aplication.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zallalin.aplication.template.adapters.CollagePagerAdapter;
import com.zallalin.aplication.template.helpers.Constants;

/**
 * The template picker: pages of template grids; a tap on a template opens it in the editor.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView collagePager = (RecyclerView) findViewById(R.id.collagePager);
        // Each page of template tiles is one item of this horizontal list.
        collagePager.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        collagePager.setAdapter(new CollagePagerAdapter(this));
    }

    /**
     * Index is the zero-based tile position across all pages.
     */
    public void clickedOnItemInGrid(int index) {
        // The picker's empty tiles lie past the bundled templates and open nothing.
        if (index < Constants.getInstance().collages.size()) {
            // Template numbers count from 1, so tile 2 opens template 3.
            Constants.currentCollage = index + 1;
            startActivity(new Intent(this, EditorActivity.class));
        }
    }
}
