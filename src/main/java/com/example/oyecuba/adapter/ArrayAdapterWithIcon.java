/*
 * An ArrayAdapter of strings for a selection dialog that also gives each row an icon and a colored
 * background. The icon and color come from two parallel arrays of resource ids, read at the same
 * position as the text, so each array needs an entry for every item or getView throws.
 */
package com.example.oyecuba.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.example.oyecuba.R;

import java.util.Arrays;
import java.util.List;

public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

    private List<Integer> images;
    private List<Integer> colors;

    public ArrayAdapterWithIcon(Context context, String[] items, Integer[] images, Integer[] colors) {
        super(context, R.layout.select_dialog_item, R.id.text1, items);
        this.images = Arrays.asList(images);
        this.colors = Arrays.asList(colors);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent class inflates or reuses select_dialog_item and fills text1 with the item
        // string.
        View view = super.getView(position, convertView, parent);

        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(images.get(position));

        View background = view.findViewById(R.id.background);
        // The cast requires the background view's drawable to be a GradientDrawable. Its color is
        // set on every call because rows are reused for other positions.
        GradientDrawable gradientDrawable = (GradientDrawable) background.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), colors.get(position)));

        return view;
    }
}
