/*
 * Fills a RecyclerView with User rows, treating a null list entry as a loading row.
 * getItemViewType chooses VIEW_LOADING for null and VIEW_ITEM otherwise, onCreateViewHolder
 * inflates item_loading or item_user, and onBindViewHolder binds through HolderInterface. User
 * rows show an initial, name, email, a role label derived from the numeric role, and active or
 * blocked state, and forward long presses to OnClickListener. The adapter keeps the caller's list
 * by reference, so clear() and getUsers() act on that same list.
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
import com.example.oyecuba.model.User;
import com.example.oyecuba.util.ColorUtil;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Null until setUsers; entries may be null to mark loading rows.
     */
    private List<User> users;

    /**
     * Only VIEW_ITEM is tested in onCreateViewHolder, so every other value falls to the loading
     * layout.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_LOADING = 3;
    private OnClickListener onClickListener;

    public UserAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Stores the reference without copying and redraws all rows.
     */
    public void setUsers(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Removes all entries from the shared list without calling notifyDataSetChanged, so the
     * on-screen rows change only after a later notify.
     */
    public void clear() {
        if (users != null) {
            users.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
            return new UserViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HolderInterface holderInterface = (HolderInterface) holder;
        // Both holder types implement HolderInterface; for a loading row the value passed is null.
        holderInterface.bind(users.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list is set, so no position is ever requested from a null list.
        return users == null ? 0 : users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. [u1, null] gives types 1 and 3, the second row showing the loading layout.
        return (users.get(position) == null) ? VIEW_LOADING : VIEW_ITEM;
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * One binding entry point shared by both holder kinds, so onBindViewHolder needs no type
     * check.
     */
    interface HolderInterface {
        void bind(User user, int position);
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder implements HolderInterface {
        LoadingViewHolder(View v) {
            super(v);
        }

        @Override
        public void bind(User user, int position) {

        }
    }

    /**
     * Caches child views at construction; being an inner class, it uses the adapter's context and
     * current listener.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements HolderInterface {

        private TextView iconTextView;
        private TextView nameTextView;
        private TextView emailTextView;
        private TextView roleTextView;
        private TextView activeTextView;
        private View indicatorView;
        private View parent;

        UserViewHolder(View v) {
            super(v);
            iconTextView = v.findViewById(R.id.icon_name);
            nameTextView = v.findViewById(R.id.name);
            emailTextView = v.findViewById(R.id.email);
            roleTextView = v.findViewById(R.id.role);
            activeTextView = v.findViewById(R.id.active);
            indicatorView = v.findViewById(R.id.active_indicator);
            parent = v.findViewById(R.id.parent);
        }

        @Override
        public void bind(final User user, final int position) {
            // An empty or null name falls back to the icon letter "S" and the no_name string;
            // otherwise the first character is upper-cased, e.g. "ana" gives "A".
            if (!TextUtils.isEmpty(user.getName())) {
                iconTextView.setText(String.valueOf(user.getName().charAt(0)).toUpperCase());
                nameTextView.setText(user.getName());
            } else {
                iconTextView.setText("S");
                nameTextView.setText(context.getString(R.string.no_name));
            }

            // The icon's background must be a GradientDrawable, or the cast fails; the name is
            // passed even when empty.
            ColorUtil.setColorToBackground(context, user.getName(), (GradientDrawable) iconTextView.getBackground());

            emailTextView.setText(user.getEmail());
            // Role 3 gives "Agente", role 2 gives "Administrador", and any other value leaves the
            // label empty.
            String roleName = "";
            if (user.getUserRol() == 3) {
                roleName = "Agente";
            } else if (user.getUserRol() == 2) {
                roleName = "Administrador";
            }
            roleTextView.setText(roleName);

            // Only 1 is active; any other value shows the blocked text.
            if (user.getActive() == 1) {
                activeTextView.setText(R.string.active);
            } else {
                activeTextView.setText(R.string.blocked);
            }

            ColorUtil.setBackgroundIndicator(context, user.getActive(), ((GradientDrawable) indicatorView.getBackground()));
            // Replaced on each bind so a recycled row reports its current user; the listener is
            // read at press time, and the press is consumed only when one is set.
            parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onLongClick(user, position);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Both callbacks pass the bound user and its position at bind time.
     */
    public interface OnClickListener {

        void onClick(User user, int position);

        void onLongClick(User user, int position);
    }
}
