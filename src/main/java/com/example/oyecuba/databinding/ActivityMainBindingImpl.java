/*
 * Supplies the main screen binding: it maps ten views into slots and passes them to the parent,
 * with the refresh layout taken from slot 0 as the root. No view carries a binding expression, so
 * executeBindings just clears the dirty flags. setHandler stores the handler without requesting a
 * rebind.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.oyecuba.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 9 are views found by id and slot 0 is the root, so mapBindings is asked for
        // 10 slots.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.welcome, 2);
        sViewsWithIds.put(R.id.balance, 3);
        sViewsWithIds.put(R.id.go_to_recharge, 4);
        sViewsWithIds.put(R.id.go_to_resellers, 5);
        sViewsWithIds.put(R.id.go_to_users, 6);
        sViewsWithIds.put(R.id.go_to_history, 7);
        sViewsWithIds.put(R.id.go_to_report, 8);
        sViewsWithIds.put(R.id.go_to_settings, 9);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // The root is the only view taken outside sViewsWithIds, so its tag is the only one
        // cleared; setRootTag then records this binding on the root.
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single full-rebind bit; hasPendingBindings reports true until the next
                // pass clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the handler id is accepted; any other id returns false and stores nothing.
        if (3 == variableId) {
            setHandler((com.example.oyecuba.activity.MainActivity.MainHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.example.oyecuba.activity.MainActivity.MainHandler Handler) {
        // No dirty bit, property notification or rebind follows, because executeBindings updates
        // no view from the handler.
        this.mHandler = Handler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, the pass only resets the flags that invalidateAll set.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
