/*
 * Binds TourHighlightItem rows inflated from item_tour_highlight. Each bind sets the title, starts
 * the thumbnail load with gray3 passed along, and picks the active or outline bookmark icon from
 * getBookMarked. A row tap goes to the listener's onHighlightSelected with that row's item.
 */
package com.evvitra.guide.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvitra.guide.R;
import com.evvitra.guide.model.TourHighlightItem;

import java.util.ArrayList;

import guide.app.core.adapter.BaseListAdapter;
import guide.app.core.helper.AppUtils;

/** A tour's top highlights: thumbnail, title and bookmark mark; a tap selects the highlight. */
public class TourHighlightsAdapter extends BaseListAdapter<TourHighlightItem, TourHighlightsAdapter.Holder> {

    public TourHighlightsAdapter(ArrayList<TourHighlightItem> items, OnItemClickListener listener) {
        super(items, listener);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tour_highlight, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TourHighlightItem item = items.get(position);
        holder.title.setText(item.getTitle());
        AppUtils.loadImage(holder.itemView.getContext(), item.getThumbnail(), holder.thumbnail, R.color.gray3);
        holder.bookmark.setImageResource(item.getBookMarked() ? R.drawable.ic_highlight_bookmark_active : R.drawable.ic_bookmark_outline);
        // The click listener is set again on every bind, so a recycled row reports the item now
        // bound to it, not the item it showed before.
        holder.itemView.setOnClickListener(v -> listener.onHighlightSelected(item));
    }

    /**
     * Holds the row's three views, looked up once when the holder is created so that binds skip
     * findViewById.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;
        final ImageView bookmark;

        Holder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ivHighlightThumbnail);
            title = view.findViewById(R.id.tvHighlightName);
            bookmark = view.findViewById(R.id.ivHighlightBookmark);
        }
    }
}
