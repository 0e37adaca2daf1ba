/*
 * Shows the colour list as swatches and hands a tapped colour to the ColorSelected callback. The
 * adapter keeps the very list object the caller passed in, and getList returns it again, so both
 * sides share the same entries. SimpleItemTouchHelperCallback drives onItemMove and onItemDismiss.
 * Each of these changes the list, notifies the RecyclerView and writes the whole list to
 * Preferences.
 */
package com.melderel.flashonshake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melderel.flashonshake.R;
import com.melderel.flashonshake.classes.ColorDto;
import com.melderel.flashonshake.classes.ColorSelected;
import com.melderel.flashonshake.classes.Preferences;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The colour flash list, one swatch a colour. A removal or a move is saved at once, so that
 * ColorDisplayActivity reads what the screen shows.
 */
public class MultiColorAdapter extends RecyclerView.Adapter<MultiColorAdapter.ViewHolder> {
    Context context;
    ArrayList<ColorDto> list;
    ColorSelected colorSelected;

    public MultiColorAdapter(Context context, ArrayList<ColorDto> list, ColorSelected colorSelected) {
        this.context = context;
        this.list = list;
        this.colorSelected = colorSelected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener captures the ColorDto bound at this position, so a tap reports the object
        // this swatch shows.
        final ColorDto colorDto = list.get(position);
        // The stored int is used as a packed ARGB colour, such as Color.RED.
        holder.itemView.setBackgroundColor(colorDto.color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colorSelected.onSelect(colorDto);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The new colour goes first, where ColorFlashActivity scrolls after adding.
     */
    public void add(ColorDto colorDto) {
        list.add(0, colorDto);
        // Unlike a move or a removal, adding does not write Preferences here.
        notifyItemInserted(0);
    }

    public ArrayList<ColorDto> getList() {
        return list;
    }

    public void onItemMove(int from_position, int to_position) {
        // Swaps the two entries. For neighbouring positions, as when a swatch is dragged over the
        // next one, a swap is the same as a move.
        Collections.swap(list, from_position, to_position);
        notifyItemMoved(from_position, to_position);
        SaveList();
    }

    public void onItemDismiss(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        SaveList();
    }

    private void SaveList() {
        // Writes the whole list as a JSON array such as [{"color":-65536}] for red, the shape
        // ColorFlashActivityTest reads back with Gson.
        new Preferences(context).setMultiColor(new Gson().toJson(list));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
