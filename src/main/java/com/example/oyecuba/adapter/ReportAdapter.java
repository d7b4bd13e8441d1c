/*
 * Shows a mixed list of report entries in a RecyclerView using data binding, choosing the layout
 * from each item's runtime type. String items become titles, Stat items become stat rows, and
 * anything else is treated as a Report. The type chosen in getItemViewType decides the holder
 * built in onCreateViewHolder, and onBindViewHolder casts the item to match that holder. An item
 * that is not a String, a Stat or a Report therefore fails at the cast. The caller supplies the
 * list with setItems and receives long presses on stat rows through OnStatLongClickListener.
 */
package com.example.oyecuba.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.R;
import com.example.oyecuba.databinding.ItemReportBinding;
import com.example.oyecuba.databinding.ItemStatBinding;
import com.example.oyecuba.databinding.ItemTitleBinding;
import com.example.oyecuba.model.Report;
import com.example.oyecuba.model.Stat;

import java.util.List;

/**
 * Adapter for the report items.
 */
public class ReportAdapter extends RecyclerView.Adapter {


    /**
     * The binding inflater.
     */
    private LayoutInflater inflater;


    /**
     * The list of items.
     */
    private List<Object> items;

    /**
     * Title and stat types are named here; the fallback type 3 is returned as a bare number and
     * handled by the default branch.
     */
    private final int ITEM_TITLE = 1;
    private final int ITEM_STAT = 2;


    private OnStatLongClickListener listener;


    /**
     * Default constructor.
     */
    public ReportAdapter () {

    }


    /**
     * Add the report items.
     *
     * @param items the items.
     */
    public void setItems (List<Object> items) {
        // The list is kept by reference, and every row is redrawn.
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Set interface to listen the long click event in stat.
     */
    public void setOnStatLongClickListener (OnStatLongClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // Instance checks run in order, and whatever is neither a String nor a Stat gets type 3.
        final Object item = items.get(position);
        if (item instanceof String)
            return ITEM_TITLE;
        else if (item instanceof Stat)
            return ITEM_STAT;
        else
            return 3;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The constructor takes no context, so the inflater is created from the first parent's
        // context and then reused.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM_TITLE:
                ItemTitleBinding titleBinding = DataBindingUtil.inflate(inflater, R.layout.item_title, parent, false);
                return new TitleViewHolder(titleBinding);
            case ITEM_STAT:
                ItemStatBinding statBinding = DataBindingUtil.inflate(inflater, R.layout.item_stat, parent, false);
                return new StatViewHolder(statBinding);
            default:
                // Handles type 3, which covers every item that is not a title or a stat.
                ItemReportBinding reportBinding = DataBindingUtil.inflate(inflater, R.layout.item_report, parent, false);
                return new ReportViewHolder(reportBinding);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is cast according to the holder's class, which came from the item's type in
        // getItemViewType.
        Object item = items.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder)holder).bind((String) item);
        } else if (holder instanceof StatViewHolder) {
            ((StatViewHolder)holder).bind((Stat) item);
        } else if (holder instanceof ReportViewHolder) {
            ((ReportViewHolder)holder).bind((Report) item);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 while no items have been set.
        return items == null ? 0 : items.size();
    }


    /**
     * Class view holder for title.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        private ItemTitleBinding binding;

        TitleViewHolder (@NonNull ItemTitleBinding binding) {
            // The binding's root view becomes the holder's itemView.
            super(binding.getRoot());
            this.binding = binding;
        }


        void bind (String title) {
            binding.setTitle(title);
        }

    }


    /**
     * Class view holder for stat.
     */
    class StatViewHolder extends RecyclerView.ViewHolder {

        private ItemStatBinding binding;

        StatViewHolder (@NonNull ItemStatBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        void bind (final Stat stat) {
            binding.setStat(stat);

            // The listener is replaced on each bind so it refers to the stat currently shown; the
            // press is consumed only when a listener is set.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.OnStatLongClick(stat);
                        return true;
                    }

                    return false;
                }
            });
        }

    }


    /**
     * Class view holder for report.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {

        private ItemReportBinding binding;

        ReportViewHolder (@NonNull ItemReportBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


        void bind (Report report) {
            binding.setReport(report);
        }

    }


    /**
     * Interface implemented by activity on long click in stat.
     */
    public interface OnStatLongClickListener {
        /**
         * Called with the Stat of the long-pressed row.
         */
        void OnStatLongClick (Stat stat);
    }

}
