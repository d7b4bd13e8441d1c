/*
 * Binds a report to the item_report views. The constructor gets the root and three text views from
 * mapBindings and marks everything dirty. setReport stores the report, sets flag 0x1 and asks for
 * a rebind. executeBindings later takes and clears the flags under the lock, then writes the
 * formatted values. Because invalidateAll sets flag 0x2, the first pass writes the views even
 * before a report is set, and a null report clears all three.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shows the report totals: date range in slot 1, sales count in slot 2 and cost in slot 3.
 */
public class ItemReportBindingImpl extends ItemReportBinding  {

    /**
     * Both are null because the layout has no included layouts and no views bound by id. The views
     * are found only by their binding tags.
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
     * -1 sets every bit until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots hold the root and the three tagged text views, in the order of the slot indexes
        // read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags are needed only to find the views while mapping, so each one is cleared once
        // its view is stored.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root view, so a later lookup of that view finds the existing
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so a pending report bit is replaced. 0x2 on its own
                // still passes the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because the constructor
            // always leaves a flag set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the "report" id in the mapper's InnerBrLookup. Any other id returns false and the
        // value is ignored.
        if (5 == variableId) {
            setReport((com.example.oyecuba.model.Report) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReport(@Nullable com.example.oyecuba.model.Report Report) {
        this.mReport = Report;
        synchronized(this) {
            // Done under the same lock that executeBindings uses to read and clear the flags, so a
            // bit set here is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners registered on this binding that variable 5 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields (the constructor passes 0 to super), so no change can come
        // in here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and resetting the flags together means a setter called during binding sets a
            // fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.oyecuba.model.Report report = mReport;
        java.util.Date reportStartDate = null;
        java.util.Date reportEndDate = null;
        java.lang.String reportTotalSales = null;
        java.lang.String reportCostAmount = null;

        // Runs when either the report bit or the invalidate bit is set.
        if ((dirtyFlags & 0x3L) != 0) {
            if (report != null) {
                reportStartDate = report.getStartDate();
                reportEndDate = report.getEndDate();
                // For example, 7 sales and a cost of 12.5 give "7 ventas" and "$12.50".
                // String.format uses the default locale, so the decimal separator can be a comma.
                reportTotalSales = java.lang.String.format("%d ventas", report.getTotalSales());
                reportCostAmount = java.lang.String.format("$%.2f", report.getCostAmount());
            }
            // The app's own ViewUtil.dateRange fills slot 1 and gets two null dates when report is
            // null.
            com.example.oyecuba.util.ViewUtil.dateRange(this.mboundView1, reportStartDate, reportEndDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, reportTotalSales);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, reportCostAmount);
        }
    }
    /* flag mapping
        flag 0 (0x1L): report
        flag 1 (0x2L): null
    flag mapping end*/
}
