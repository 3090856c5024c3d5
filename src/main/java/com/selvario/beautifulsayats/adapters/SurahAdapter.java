/*
 * Filters the given ayats once, in the constructor. A later favorite change therefore alters which
 * rows exist only when a new adapter is built. Positions index this filtered copy, while item ids
 * are the ayats' own ids. Each row's text is the reference_<id> string, looked up by name.
 */
package com.selvario.beautifulsayats.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvario.beautifulsayats.utils.Ayat;

import java.util.ArrayList;

/**
 * A row for each ayat, showing its reference; with favoritesOnly, only the favorite ayats.
 */
public class SurahAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Ayat> ayats = new ArrayList<>();

    public SurahAdapter(Context context, ArrayList<Ayat> ayats, boolean favoritesOnly) {
        this.context = context;
        for (Ayat ayat : ayats) {
            // Without favoritesOnly every ayat is copied, in the given order.
            if (!favoritesOnly || ayat.isFavorite()) this.ayats.add(ayat);
        }
    }

    @Override
    public int getCount() {
        return ayats.size();
    }

    @Override
    public Ayat getItem(int position) {
        return ayats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // With favoritesOnly, position 0 may be ayat 3, so the id and the position can differ.
        return ayats.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; it must be the TextView inflated here.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // The ids come from loadAyats, which stops at the first missing reference_N, so the name
        // lookup finds a string for each of them.
        row.setText(context.getResources().getIdentifier("reference_" + getItem(position).getId(), "string", context.getPackageName()));
        return row;
    }
}
