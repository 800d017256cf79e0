/*
 * Binds each radio's name into an item_radio view, using the context and item list held by the
 * base adapter.
 */
package com.cyvirel.xradio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.xradio.model.RadioModel;
import com.fdmclassic.radio.R;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;

/**
 * Shows each radio's name.
 */
public class RadioListAdapter extends BaseRecyclerAdapter<RadioModel> {
    public RadioListAdapter(Context context, ArrayList<RadioModel> radios) {
        super(context, radios);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_radio, parent, false)) {
        };
    }

    /**
     * The cast requires the root view of item_radio to be a TextView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).getName());
    }
}
