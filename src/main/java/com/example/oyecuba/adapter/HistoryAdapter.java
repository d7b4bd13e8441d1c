/*
 * Shows recharge history rows in a RecyclerView, where a null entry in the list is shown as a
 * loading row. The caller supplies the list through setRecharges and handles taps and long presses
 * through OnClickListener. Multi-selection is kept in a SparseBooleanArray keyed by position; it
 * is changed through toggleSelection and clearSelections and read back at bind time to show a
 * check mark in place of the name initial. Each bound row formats the date as a time for today, a
 * day and month for the current year, or a full date otherwise. It also maps the status string to
 * a Spanish label and a badge drawable.
 */
package com.example.oyecuba.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.R;
import com.example.oyecuba.model.Recharge;
import com.example.oyecuba.util.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Raw adapter type; onBindViewHolder casts every holder to HolderInterface, which both holder
 * classes implement.
 */
public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * View type for a real recharge row; any other type inflates the loading layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_LOADING = 3;

    /**
     * The context.
     */
    private Context context;

    /**
     * List of objects.
     */
    private List<Recharge> recharges;

    /**
     * Setting the date and time formatting.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * The formats are built once with the default locale at construction. "d MMM" shows the day
     * and a short month name, and "d/MM/yyyy" pads the month but not the day.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("d MMM", Locale.getDefault());
    private SimpleDateFormat fullFormat = new SimpleDateFormat("d/MM/yyyy", Locale.getDefault());

    /**
     * The handler for selections.
     */
    private SparseBooleanArray selectedItems;

    /**
     * The current index select.
     */
    private int currentSelectedIdx = -1;

    /**
     * Callback on click listener from activity.
     */
    private OnClickListener listener;


    /**
     * Constructor with parameters
     *
     * @param context current activity.
     */
    public HistoryAdapter(Context context) {
        // Used for the no_name string and the icon color.
        this.context = context;
        // Selection starts empty; recharges stays null until setRecharges, and getItemCount
        // reports 0 until then.
        this.selectedItems = new SparseBooleanArray();
    }


    /**
     * @param recharges recharges list.
     */
    public void setRecharges(List<Recharge> recharges) {
        // Keeps the caller's list by reference and redraws every row.
        this.recharges = recharges;
        notifyDataSetChanged();
    }


    /**
     * @return list of recharges.
     */
    public List<Recharge> getRecharges () {
        // Returns the same list instance the adapter displays, so changes made through it affect
        // the rows on the next refresh.
        return recharges;
    }


    /**
     * Clear the adapter list.
     */
    public void clear() {
        // Empties the shared list without a notify call, so the rows on screen do not change until
        // the caller refreshes the adapter.
        if (recharges != null)
            recharges.clear();
    }


    /**
     * Set callback listener.
     *
     * @param listener listener for activity.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only VIEW_ITEM gets the history layout; every other type, including VIEW_LOADING, gets
        // the loading layout.
        if (viewType == VIEW_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
            return new RechargeViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(itemView);
        }
    }


    /**
     * The cast holds for both holder types; a loading holder receives the null entry and ignores
     * it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((HolderInterface)holder).bind(recharges.get(position), position);
    }


    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the RecyclerView lay out before any data arrives.
        return recharges == null ? 0 : recharges.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A null entry in the list marks a loading placeholder.
        return recharges.get(position) == null ? VIEW_LOADING : VIEW_ITEM ;
    }


    /**
     * Clear the item selected.
     */
    public void resetCurrentIndex() {
        // -1 means no position is currently being toggled.
        currentSelectedIdx = -1;
    }


    /**
     * Clear all items selected and refresh view items.
     */
    public void clearSelections() {
        // A full refresh is needed so every visible row rebinds and drops its check mark.
        selectedItems.clear();
        notifyDataSetChanged();
    }


    /**
     * @param pos toggle position selection.
     */
    public void toggleSelection(int pos) {
        // A selected position is deleted rather than set to false, so size() equals the number of
        // selected rows; toggling position 2 twice leaves the count at 0.
        currentSelectedIdx = pos;
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }
        else {
            selectedItems.put(pos, true);
        }

        // Rebinding only this row updates its activated state and its icon or check mark.
        notifyItemChanged(pos);
    }


    /**
     * @return count of array items selected.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }


    /**
     * @return list of integer.
     */
    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so positions toggled in the order 5 then 1
        // come back as [1, 5].
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }


    /**
     * Unknown statuses, including "created", fall to the default label "Creado"; a null status
     * throws NullPointerException in a string switch.
     */
    public static String getStatus(String status) {
        switch (status) {
            case "success": return "Satisfactoria";
            case "failed": return "Fallida";
            case "unsent": return "No enviada";
            case "pending": return "Pendiente";
            case "scheduled": return "Programada";
            case "canceled": return "Cancelada";
            case "sent": return "Enviada";
            case "processing": return "Procesando";
            default: return "Creado";
        }
    }


    /**
     * Statuses without a case here, such as "sent", get the default blue badge.
     */
    public static int getStatusBadge(String status) {
        switch (status) {
            case "success": return R.drawable.badge_green;
            case "failed": return R.drawable.badge_red;
            case "unsent": return R.drawable.badge_gray;
            case "pending": return R.drawable.badge_yellow;
            case "scheduled":return R.drawable.badge_blue;
            case "canceled": return R.drawable.badge_gray;
            case "processing": return R.drawable.badge_yellow;
            default: return R.drawable.badge_blue;
        }
    }


    /**
     * The interface implemented by View Holder class.
     */
    interface HolderInterface {
        /**
         * Lets onBindViewHolder bind any holder without knowing its class.
         */
        void bind(Recharge recharge, final int position);
    }


    /**
     * The viewHolder class for loading item.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder implements HolderInterface {

        LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }


        /**
         * Left empty because a loading row shows no data and receives a null recharge.
         */
        @Override
        public void bind (Recharge recharge, final int position) {

        }

    }


    /**
     * Class View Holder for item history.
     */
    public class RechargeViewHolder extends RecyclerView.ViewHolder implements HolderInterface {

        View parent;
        TextView iconTextView;
        View checkedView;
        private TextView nameTextView;
        private TextView numberTextView;
        private TextView mountTextView;
        private TextView dateTextView;
        private TextView statusTextView;

        RechargeViewHolder(@NonNull View itemView) {
            super(itemView);

            iconTextView = itemView.findViewById(R.id.icon_recharge);
            nameTextView = itemView.findViewById(R.id.name);
            numberTextView = itemView.findViewById(R.id.number);
            mountTextView = itemView.findViewById(R.id.mount);
            dateTextView = itemView.findViewById(R.id.date);
            statusTextView = itemView.findViewById(R.id.status);
            checkedView = itemView.findViewById(R.id.checked);
            parent = itemView.findViewById(R.id.parent);
        }


        /**
         * Bind objects to interface elements.
         *
         * @param recharge Recharge object.
         * @param position position in the list of recharges.
         */
        public void bind(final Recharge recharge, final int position) {
            // An empty or null name shows "S" and the no_name string; a name such as "ana" gives
            // "A".
            if(!TextUtils.isEmpty(recharge.getName())){
                iconTextView.setText(String.valueOf(recharge.getName().charAt(0)).toUpperCase());
                nameTextView.setText(recharge.getName());
            } else {
                iconTextView.setText("S");
                nameTextView.setText(context.getString(R.string.no_name));
            }

            ColorUtil.setColorToBackground(context, recharge.getName(), (GradientDrawable) iconTextView.getBackground());

            numberTextView.setText(String.valueOf(recharge.getNumber()));
            // Locale.ENGLISH fixes the digits; a mount of 250 shows "250 CUP".
            mountTextView.setText(String.format(Locale.ENGLISH, "%d CUP", recharge.getMount() ));
            // The label and the badge are both derived from the same status string.
            statusTextView.setText(getStatus(recharge.getStatus()));
            statusTextView.setBackgroundResource(getStatusBadge(recharge.getStatus()));


            // Both calendars use the default time zone; the recharge date must not be null, or
            // setTime fails.
            Calendar now = Calendar.getInstance();
            Calendar oldDate = Calendar.getInstance();
            oldDate.setTime(recharge.getDate());
            // Checks run in order from nearest to farthest: today shows "HH:mm", the current year
            // shows "d MMM", and any other year shows "d/MM/yyyy".
            if (isToday(now, oldDate))
                dateTextView.setText(timeFormat.format(recharge.getDate()));
            else if (now.get(Calendar.YEAR) == oldDate.get(Calendar.YEAR))
                dateTextView.setText(dayFormat.format(recharge.getDate()));
            else
                dateTextView.setText(fullFormat.format(recharge.getDate()));


            // The row is marked activated from the selection at this position, so recycled rows do
            // not keep another row's state.
            parent.setActivated(selectedItems.get(position, false));

            // Taps are ignored while no listener is set; the position sent is the one from this
            // bind.
            parent.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(recharge, position);
                }
            });

            // The long press is consumed only when a listener exists to receive it.
            parent.setOnLongClickListener(view -> {
                if (listener != null) {
                    listener.onLongClick(recharge, position);
                    return true;
                }

                return false;
            });

            // Runs last so that the icon and check mark match the selection state set above.
            toggleCheckedIcon(position);
        }


        /**
         * Show icon when item selected.
         *
         * @param position position in list of recharge.
         */
        private void toggleCheckedIcon (int position) {
            // Both branches clear currentSelectedIdx when it points at this row, so the index is
            // reset once the toggled row has been redrawn.
            if (selectedItems.get(position, false)) {
                iconTextView.setVisibility(View.GONE);
                checkedView.setVisibility(View.VISIBLE);
                if (currentSelectedIdx == position) resetCurrentIndex();
            } else {
                checkedView.setVisibility(View.GONE);
                iconTextView.setVisibility(View.VISIBLE);
                if (currentSelectedIdx == position) resetCurrentIndex();
            }
        }


        /**
         * All three fields must match; the same day of the month in another month or year does not
         * count as today.
         */
        private boolean isToday (Calendar today, Calendar rechargeDate) {
            return (today.get(Calendar.DAY_OF_MONTH) == rechargeDate.get(Calendar.DAY_OF_MONTH) &&
                    today.get(Calendar.MONTH) == rechargeDate.get(Calendar.MONTH) &&
                    today.get(Calendar.YEAR) == rechargeDate.get(Calendar.YEAR));
        }

    }


    /**
     * Interface to interaction with Activity.
     */
    public interface OnClickListener{
        /**
         * onClick handles taps and onLongClick long presses; each receives the recharge and its
         * bound position.
         */
        void onClick(Recharge recharge, int pos);
        void onLongClick(Recharge recharge, int pos);
    }

}
