/*
 * Shows a list of Recharge entries in a RecyclerView where each row can be swiped aside to reveal
 * cancel, edit and remove buttons. A swipe reported through onItemDismiss marks the Recharge as
 * swiped and rebinds the row, and bind hides the row's main content view while that flag is set.
 * The cancel button clears the flag and rebinds again. Edit and remove clicks and long presses on
 * the row go to listeners set by the caller, together with the Recharge and its position.
 */
package com.example.oyecuba.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.R;
import com.example.oyecuba.helper.SwipeItemTouchHelper;
import com.example.oyecuba.model.Recharge;
import com.example.oyecuba.util.ColorUtil;

import java.util.List;
import java.util.Locale;

/**
 * Implements SwipeHelperAdapter so the swipe helper can report a swiped row through onItemDismiss
 * instead of the adapter removing it.
 */
public class AddRechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeItemTouchHelper.SwipeHelperAdapter{

    /**
     * The context.
     */
    private Context context;

    /**
     * The list of recharges.
     */
    private List<Recharge> recharges;


    /**
     * The interface on long click listener.
     */
    private OnItemLongClickListener onItemLongClickListener;


    /**
     * The interface on click listener.
     */
    private OnClickListener onClickListener;


    /**
     * Constructor with parameters.
     *
     * @param context  context of activity.
     */
    public AddRechargeAdapter (Context context, List<Recharge> recharges) {
        this.context = context;
        // The list is kept by reference, not copied, and is read on every bind and count, so the
        // caller's changes show only after a notify call.
        this.recharges = recharges;
    }


    /**
     * Method called to set swipe.
     *
     * @param position position of item.
     */
    @Override
    public void onItemDismiss(int position) {
        // The item is not removed: the count and positions stay the same, and only the swiped flag
        // changes what bind shows for this row.
        recharges.get(position).setSwiped(true);
        // Without this rebind the flag would be set but the row would keep showing its content
        // until it was recycled.
        notifyItemChanged(position);
    }


    /**
     * While no listener is set, long presses return false and are not consumed.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    /**
     * Method to set on click listener.
     *
     * @param onClickListener interface of listener.
     */
    public void setOnClickListener (OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_recharge, parent, false);
        return new RechargeViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates RechargeViewHolder, so this check always passes with the
        // shown code.
        if (holder instanceof RechargeViewHolder)
            ((RechargeViewHolder)holder).bind(recharges.get(position), position);

    }


    @Override
    public int getItemCount() {
        return recharges.size();
    }


    /**
     * The class that contains elements one.
     */
    public class RechargeViewHolder extends RecyclerView.ViewHolder implements SwipeItemTouchHelper.TouchViewHolder{

        /**
         * Elements of interface.
         */
        private Button editButton;
        private Button cancelButton;
        private Button removeButton;
        private TextView nameTextView;
        private TextView numberTextView;
        private TextView mountTextView;
        private TextView iconTextView;
        /**
         * Content container that bind hides while the recharge is swiped and shows otherwise.
         */
        View parent;

        RechargeViewHolder(@NonNull View itemView) {
            super(itemView);

            iconTextView = itemView.findViewById(R.id.icon_recharge);
            nameTextView = itemView.findViewById(R.id.name);
            numberTextView = itemView.findViewById(R.id.number);
            mountTextView = itemView.findViewById(R.id.mount);

            cancelButton = itemView.findViewById(R.id.bt_cancel);
            editButton = itemView.findViewById(R.id.bt_edit);
            removeButton = itemView.findViewById(R.id.bt_remove);

            parent = itemView.findViewById(R.id.parent);
        }


        /**
         * Method to bind the data with the interface.
         *
         * @param recharge a object recharge.
         * @param position current position of object.
         */
        void bind(final Recharge recharge, final int position){
            // An empty or null name falls back to the letter "S" and the no_name string; a name
            // such as "maria" gives the icon "M".
            if(!TextUtils.isEmpty(recharge.getName())){
                iconTextView.setText(String.valueOf(recharge.getName().charAt(0)).toUpperCase());
                nameTextView.setText(recharge.getName());
            } else {
                iconTextView.setText("S");
                nameTextView.setText(context.getString(R.string.no_name));
            }
            // The icon color comes from ColorUtil using the raw name, even when it is empty; the
            // cast requires the icon's background to be a GradientDrawable.
            ColorUtil.setColorToBackground(context, recharge.getName(), (GradientDrawable) iconTextView.getBackground());
            numberTextView.setText(String.valueOf(recharge.getNumber()));
            // Locale.ENGLISH fixes the digit style, and %d needs an integer mount; a mount of 500
            // shows "500 CUP".
            mountTextView.setText(String.format(Locale.ENGLISH, "%d CUP", recharge.getMount() ));

            // The position given to the listener is the one captured when this row was last bound.
            parent.setOnLongClickListener(view -> {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(parent, recharge, position);
                    return true;
                }

                return false;
            });

            // One listener serves all three buttons and tells them apart by view id. Cancel is
            // handled here by clearing the swiped flag and rebinding, while edit and remove are
            // forwarded with the clicked view so the caller can check its id.
            View.OnClickListener l = view -> {
                if (view.getId() == R.id.bt_cancel){
                    recharge.setSwiped(false);
                    notifyItemChanged(position);
                } else {
                    if (onClickListener != null) {
                        onClickListener.onClick(view, recharge, position);
                    }
                }

            };

            cancelButton.setOnClickListener(l);
            editButton.setOnClickListener(l);
            removeButton.setOnClickListener(l);

            // Both branches are needed because holders are recycled, and a holder last used for a
            // swiped row would otherwise stay hidden.
            if(recharge.isSwiped()){
                parent.setVisibility(View.GONE);
            } else {
                parent.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onItemSelected() {
            // Highlights the row while the touch helper has it selected; onItemClear below resets
            // the background to transparent.
            itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_5));
        }


        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

    }


    /**
     * Interface of the click to interface on long click.
     */
    public interface OnItemLongClickListener{
        /**
         * Receives the row's content view, the pressed Recharge and its bound position.
         */
        void onItemLongClick(View view, Recharge recharge, int position);
    }


    /**
     * Interface of the click to elements of interface.
     */
    public interface OnClickListener{
        /**
         * Receives the clicked edit or remove button, so one callback can serve both actions.
         */
        void onClick(View view, Recharge recharge, int position);
    }

}
