/*
 * Hosts a single PlaceholderFragment, created with section number 1, in the container of its
 * layout; the fragment owns the pattern grid and sets the result.
 */
package com.bribeno.spraypaint;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeno.spraypaint.ui.main.PlaceholderFragment;

/**
 * The patterns screen: PlaceholderFragment's grid, whose tap returns the pattern's id.
 */
public class StickerDisplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_display);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and a second replace would build it again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PlaceholderFragment.newInstance(1))
                    .commit();
        }
    }
}
