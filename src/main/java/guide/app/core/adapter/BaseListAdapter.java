package guide.app.core.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A list of items in a RecyclerView whose taps go to a listener. */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public interface OnItemClickListener {
        void onHighlightSelected(Object item);
    }

    public ArrayList<T> items;
    public OnItemClickListener listener;

    protected BaseListAdapter(ArrayList<T> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
