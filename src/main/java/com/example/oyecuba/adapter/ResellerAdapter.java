/*
 * Feeds a RecyclerView from a list of Reseller objects, where a null entry in the list stands for
 * a loading row. getItemViewType maps a null entry to VIEW_LOADING and any other entry to
 * VIEW_ITEM, and onCreateViewHolder inflates the matching layout. onBindViewHolder then binds
 * either holder through HolderInterface, without checking which kind it is. Item rows show an
 * initial, name, ID, balance and active or blocked state, with colors applied by ColorUtil, and
 * report long presses to the registered OnClickListener.
 */
package com.example.oyecuba.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.R;
import com.example.oyecuba.model.Reseller;
import com.example.oyecuba.util.ColorUtil;

import java.util.List;
import java.util.Locale;

public class ResellerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * View type codes; onCreateViewHolder compares only against VIEW_ITEM, so any other type value
     * gets the loading layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_LOADING = 3;
    private OnClickListener onClickListener;
    /**
     * Held by reference, not copied, so clear() and callers of getResellers() change the same list
     * the adapter draws from; null means no rows.
     */
    private List<Reseller> resellers;

    public ResellerAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Empties the list in place but does not notify the adapter, so the RecyclerView keeps showing
     * the old rows until the caller triggers a refresh.
     */
    public void clear() {
        if (resellers != null) {
            resellers.clear();
        }
    }

    /**
     * Replaces the list reference and redraws every row, since no finer change information is
     * available.
     */
    public void setResellers(List<Reseller> resellers) {
        this.resellers = resellers;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public List<Reseller> getResellers() {
        return resellers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows use item_reseller; everything else, including VIEW_LOADING, uses item_loading.
        if (viewType != VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reseller, parent, false);
            return new ResellerViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because both holder classes implement HolderInterface; a loading holder
        // receives the null entry and ignores it.
        HolderInterface holderInterface = (HolderInterface) holder;
        holderInterface.bind(resellers.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so getItemViewType and onBindViewHolder are not called
        // before setResellers.
        return resellers == null ? 0 : resellers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is the loading placeholder; e.g. list [r1, r2, null] yields types 1, 1,
        // 3.
        return (resellers.get(position) == null) ? VIEW_LOADING : VIEW_ITEM;
    }

    interface HolderInterface {
        void bind(Reseller reseller, int position);
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder implements HolderInterface {
        LoadingViewHolder(View v) {
            super(v);
        }

        /**
         * Loading rows have nothing to bind, because their list entry is null.
         */
        @Override
        public void bind(Reseller reseller, int position) {

        }
    }

    /**
     * Looks up its child views once per holder, and reads the adapter's context and listener on
     * each bind.
     */
    public class ResellerViewHolder extends RecyclerView.ViewHolder implements HolderInterface {

        private TextView iconTextView;
        private TextView nameTextView;
        private TextView resellerIdTextView;
        private TextView balanceTextView;
        private TextView activeTextView;
        private View indicatorView;
        private View parent;

        ResellerViewHolder(View v) {
            super(v);
            iconTextView = v.findViewById(R.id.icon_name);
            nameTextView = v.findViewById(R.id.name);
            resellerIdTextView = v.findViewById(R.id.reseller_id);
            balanceTextView = v.findViewById(R.id.balance);
            activeTextView = v.findViewById(R.id.active);
            indicatorView = v.findViewById(R.id.active_indicator);
            parent = v.findViewById(R.id.parent);
        }

        @Override
        public void bind(final Reseller reseller, final int position) {
            // TextUtils.isEmpty covers both null and "", so charAt(0) is only reached for a name
            // with at least one character; e.g. "maria" gives icon "M".
            if (!TextUtils.isEmpty(reseller.getName())) {
                iconTextView.setText(String.valueOf(reseller.getName().charAt(0)).toUpperCase());
                nameTextView.setText(reseller.getName());
            } else {
                iconTextView.setText("S");
                nameTextView.setText(context.getString(R.string.no_name));
            }
            // The name is passed even when empty; the icon background must be a GradientDrawable
            // in the layout, or the cast fails.
            ColorUtil.setColorToBackground(context, reseller.getName(), (GradientDrawable) iconTextView.getBackground());

            // Formats with the device locale; e.g. id 42 shows "ID: 42".
            resellerIdTextView.setText(String.format(Locale.getDefault(), "ID: %d", reseller.getId()));
            balanceTextView.setText(context.getString(R.string.balance_value, reseller.getBalance()));

            // Only the value 1 counts as active; 0 or any other value shows blocked.
            if (reseller.getActive() == 1) {
                activeTextView.setText(R.string.active);
            } else {
                activeTextView.setText(R.string.blocked);
            }
            ColorUtil.setBackgroundIndicator(context, reseller.getActive(), ((GradientDrawable) indicatorView.getBackground()));
            // Set again on every bind so a recycled row reports its current reseller; returning
            // true consumes the press, while false with no listener lets the event continue.
            parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onLongClick(reseller, position);
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Callbacks receive the bound reseller and the adapter position it had at bind time.
     */
    public interface OnClickListener {

        void onClick(Reseller reseller, int position);

        void onLongClick(Reseller reseller, int position);
    }
}
