/*
 * Opens the file named by the "imageUri3" extra and sets it as the background of spray_view, so
 * that view measures itself and draws over the picture.
 */
package com.bribeno.spraypaint;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the picture whose file uri comes in "imageUri3" on a spray view, to be sprayed on.
 */
public class SprayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spray);
        Uri imageUri = Uri.parse(getIntent().getStringExtra("imageUri3"));
        // getPath drops the scheme to give a plain file path, and createFromPath decodes that
        // file; when decoding fails it yields null, which leaves the view with no background.
        findViewById(R.id.spray_view).setBackground(Drawable.createFromPath(imageUri.getPath()));
    }
}
