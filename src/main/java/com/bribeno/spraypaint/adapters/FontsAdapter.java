/*
 * Adapts a list of font names for a list widget: ArrayAdapter builds and recycles the rows, and
 * each row then gets the typeface that the FontProvider returns for its name.
 */
package com.bribeno.spraypaint.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bribeno.spraypaint.utils.FontProvider;

import java.util.List;

/**
 * The font list: each font name shown in its own typeface.
 */
public class FontsAdapter extends ArrayAdapter<String> {

    private final FontProvider fontProvider;

    public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 has a TextView as its root, which is why the cast holds; the row may
        // be a recycled one, so its typeface is set again on every call rather than kept from
        // another font.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(fontProvider.getTypeface(getItem(position)));
        return view;
    }
}
