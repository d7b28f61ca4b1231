/*
 * Maps 43 font names to .ttf files under the assets folder "fonts/" and builds each Typeface
 * lazily, caching it by name. The name-to-file map is filled once in the constructor. getFontNames
 * returns the keys, and getTypeface turns a name into a Typeface on first use.
 */
package com.bribeno.spraypaint.utils;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontProvider {

    private final Resources resources;
    /**
     * Values are file names relative to the "fonts/" asset folder.
     */
    private final Map<String, String> fontNameToTypefaceFile;
    /**
     * Filled on demand by getTypeface, so each name's asset is read at most once and later calls
     * return the same Typeface object.
     */
    private final Map<String, Typeface> typefaces;
    private final List<String> fontNames;

    /**
     * Matches the first key registered in the constructor.
     */
    private static final String DEFAULT_FONT_NAME = "font_00001";

    public FontProvider(Resources resources) {
        this.resources = resources;
        this.typefaces = new HashMap<>();
        this.fontNameToTypefaceFile = new HashMap<>();
        fontNameToTypefaceFile.put("font_00001", "font_00001.ttf");
        fontNameToTypefaceFile.put("font_00002", "font_00002.ttf");
        fontNameToTypefaceFile.put("font_00003", "font_00003.ttf");
        fontNameToTypefaceFile.put("font_00004", "font_00004.ttf");
        fontNameToTypefaceFile.put("font_00005", "font_00005.ttf");
        fontNameToTypefaceFile.put("font_00006", "font_00006.ttf");
        fontNameToTypefaceFile.put("font_00007", "font_00007.ttf");
        fontNameToTypefaceFile.put("font_00008", "font_00008.ttf");
        fontNameToTypefaceFile.put("font_00009", "font_00009.ttf");
        fontNameToTypefaceFile.put("font_00010", "font_00010.ttf");
        fontNameToTypefaceFile.put("font_00011", "font_00011.ttf");
        fontNameToTypefaceFile.put("font_00012", "font_00012.ttf");
        fontNameToTypefaceFile.put("font_00013", "font_00013.ttf");
        fontNameToTypefaceFile.put("font_00014", "font_00014.ttf");
        fontNameToTypefaceFile.put("font_00015", "font_00015.ttf");
        fontNameToTypefaceFile.put("font_00016", "font_00016.ttf");
        fontNameToTypefaceFile.put("font_00017", "font_00017.ttf");
        fontNameToTypefaceFile.put("font_00018", "font_00018.ttf");
        fontNameToTypefaceFile.put("font_00019", "font_00019.ttf");
        fontNameToTypefaceFile.put("font_00020", "font_00020.ttf");
        fontNameToTypefaceFile.put("font_00021", "font_00021.ttf");
        fontNameToTypefaceFile.put("font_00022", "font_00022.ttf");
        fontNameToTypefaceFile.put("font_00023", "font_00023.ttf");
        fontNameToTypefaceFile.put("font_00024", "font_00024.ttf");
        fontNameToTypefaceFile.put("font_00025", "font_00025.ttf");
        fontNameToTypefaceFile.put("font_00026", "font_00026.ttf");
        fontNameToTypefaceFile.put("font_00027", "font_00027.ttf");
        fontNameToTypefaceFile.put("font_00028", "font_00028.ttf");
        fontNameToTypefaceFile.put("font_00029", "font_00029.ttf");
        fontNameToTypefaceFile.put("font_00030", "font_00030.ttf");
        fontNameToTypefaceFile.put("font_00031", "font_00031.ttf");
        fontNameToTypefaceFile.put("font_00032", "font_00032.ttf");
        fontNameToTypefaceFile.put("font_00033", "font_00033.ttf");
        fontNameToTypefaceFile.put("font_00034", "font_00034.ttf");
        fontNameToTypefaceFile.put("font_00035", "font_00035.ttf");
        fontNameToTypefaceFile.put("font_00036", "font_00036.ttf");
        fontNameToTypefaceFile.put("font_00037", "font_00037.ttf");
        fontNameToTypefaceFile.put("font_00038", "font_00038.ttf");
        fontNameToTypefaceFile.put("font_00039", "font_00039.ttf");
        fontNameToTypefaceFile.put("font_00040", "font_00040.ttf");
        fontNameToTypefaceFile.put("font_00041", "font_00041.ttf");
        fontNameToTypefaceFile.put("font_00042", "font_00042.ttf");
        fontNameToTypefaceFile.put("font_00043", "font_00043.ttf");
        // A HashMap key set has no defined order, so this list need not run from font_00001 to
        // font_00043 in sequence.
        fontNames = new ArrayList<> (fontNameToTypefaceFile.keySet());
    }

    public Typeface getTypeface(final String fontName) {
        // Null or "" skips the asset lookup and returns the system default.
        if(TextUtils.isEmpty(fontName)){
            return Typeface.DEFAULT;
        }
        if (typefaces.get(fontName) == null) {
            // A name missing from the map makes the path "fonts/null", because get returns null
            // and string concatenation prints it.
            typefaces.put(fontName, Typeface.createFromAsset(resources.getAssets(), "fonts/" + fontNameToTypefaceFile.get(fontName)));
        }
        return typefaces.get(fontName);
    }

    /**
     * Returns the same list object on every call, so a change made by one caller is seen by all.
     */
    public List<String> getFontNames() {
        return fontNames;
    }

    public String getDefaultFontName() {
        return DEFAULT_FONT_NAME;
    }
}
