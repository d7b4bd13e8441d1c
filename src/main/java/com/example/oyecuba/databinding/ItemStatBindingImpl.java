/*
 * Binds a stat to the item_stat views in the same way as the report item. setStat records flag 0x1
 * and requests a rebind. invalidateAll sets flag 0x2 so that the first executeBindings writes all
 * three texts even before a stat exists. executeBindings takes and clears the flags under the lock
 * and then writes the name, the sales text and the cost text, or nulls when the stat is null.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows a reseller's stat: name in slot 1, sales count in slot 2 and cost in slot 3.
 */
public class ItemStatBindingImpl extends ItemStatBinding  {

    /**
     * No included layouts and no id-bound views, so mapBindings relies only on binding tags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * All bits are set until invalidateAll in the constructor replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemStatBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots are the root LinearLayout and its three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemStatBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Each tag is cleared after mapping because it was needed only to locate the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Attaches this binding to the root view so a later lookup returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which is enough to trigger a full write.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 10 is the "stat" id in the mapper's InnerBrLookup. Other ids return false.
        if (10 == variableId) {
            setStat((com.example.oyecuba.model.Stat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStat(@Nullable com.example.oyecuba.model.Stat Stat) {
        this.mStat = Stat;
        synchronized(this) {
            // Uses the same lock that executeBindings uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that variable 10 changed.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags together, so a setter called mid-bind schedules another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.oyecuba.model.Stat stat = mStat;
        java.lang.String statName = null;
        java.lang.String statTotalSales = null;
        java.lang.String statCostAmount = null;

        // Either flag triggers the write, so the first bind runs even with stat still null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (stat != null) {
                statName = stat.getName();
                // For example, 3 sales and a cost of 0.5 give "3 ventas" and "$0.50", with the
                // decimal separator taken from the default locale.
                statTotalSales = java.lang.String.format("%d ventas", stat.getTotalSales());
                statCostAmount = java.lang.String.format("$%.2f", stat.getCostAmount());
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, statName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, statTotalSales);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, statCostAmount);
        }
    }
    /* flag mapping
        flag 0 (0x1L): stat
        flag 1 (0x2L): null
    flag mapping end*/
}
