package com.example.oyecuba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.oyecuba.R;
import com.example.oyecuba.model.Price;

import java.util.List;

/**
 * Rows show the mount text from the base adapter plus a second line from the Price at the same
 * index. prices must be at least as long as mounts.
 */
public class PricesArrayAdapter extends ArrayAdapter<String> {

    private List<Price> prices;

    public PricesArrayAdapter(Context context, List<String> mounts, List<Price> prices) {
        super(context, R.layout.select_dialog_price_item, R.id.text1, mounts);
        this.prices = prices;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        TextView nauta = view.findViewById(R.id.text2);
        nauta.setText(prices.get(position).getTextNauta());

        return view;
    }
}
