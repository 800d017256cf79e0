/*
 * Adapts a map from genre names to radio lists into one row per genre. The key order is fixed
 * once, when the adapter is built. Each bound row gets its genre's name in a text view and its
 * radios in a nested list, which the fragment sets up through setupHorizontalList.
 */
package com.cyvirel.xradio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.xradio.fragment.XRadioGenreListFragment;
import com.cyvirel.xradio.model.RadioModel;
import com.fdmclassic.radio.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per genre: the genre's name over a horizontal list of its radios.
 */
public class GenreListAdapter extends RecyclerView.Adapter<GenreListAdapter.GenreHolder> {
    private final XRadioGenreListFragment fragment;
    private final HashMap<String, ArrayList<RadioModel>> genres;
    private final ArrayList<String> genreNames;

    public GenreListAdapter(XRadioGenreListFragment fragment, HashMap<String, ArrayList<RadioModel>> genres) {
        this.fragment = fragment;
        this.genres = genres;
        // Keys are copied in the map's iteration order, so rows come in hash order and genres
        // added to the map later get no row.
        this.genreNames = new ArrayList<>(genres.keySet());
    }

    @Override
    public GenreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GenreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, parent, false));
    }

    @Override
    public void onBindViewHolder(GenreHolder holder, int position) {
        String genreName = genreNames.get(position);
        holder.tvGenreName.setText(genreName);
        // The fragment fills the row's inner list; a genre's list may be null if the map changed
        // after construction.
        fragment.setupHorizontalList(genres.get(genreName), holder.listRadios);
    }

    @Override
    public int getItemCount() {
        return genreNames.size();
    }

    /**
     * Looks up the name view and inner list once for each row view.
     */
    static class GenreHolder extends RecyclerView.ViewHolder {
        final TextView tvGenreName;
        final RecyclerView listRadios;

        GenreHolder(View view) {
            super(view);
            tvGenreName = view.findViewById(R.id.tv_genre_name);
            listRadios = view.findViewById(R.id.list_radios);
        }
    }
}
