/*
 * Binds the report screen's views to five variables (start date, end date, report, a search flag
 * and a ReportHandler) and routes six click sources to that handler. Each setter stores its value,
 * ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears the
 * flags under the lock and updates only the views whose bits are set. Bit 0x20, set by
 * invalidateAll in the constructor, is part of every mask that executeBindings tests, so the first
 * pass fills every view and attaches the click listeners. Clicks reach _internalCallbackOnClick
 * with the id their listener was built with.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.oyecuba.R;

public class ActivityReportBindingImpl extends ActivityReportBinding implements com.example.oyecuba.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Toolbar and recycler_view are found by resource id and placed in slots 11 and 12, after
        // slots 0 to 10, which are filled from the other views; mapBindings is asked for 13 slots
        // in total.
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Starts at -1L so every bit reads as dirty until the constructor's invalidateAll narrows it
     * to 0x20. Every read and write happens under synchronized(this); the bit meanings are listed
     * in the flag mapping at the end of the class.
     */
    private long mDirtyFlags = -1L;

    public ActivityReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns the views in an array whose indices the
        // private constructor relies on when it casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order given to the superclass: btSearch 7, dates 1, endDate 6, recyclerView 12,
        // search 4, startDate 5, toolbar 11. The 0 means no observable fields are tracked, which
        // is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            );
        this.btSearch.setTag(null);
        this.dates.setTag(null);
        this.endDate.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView8 = (android.widget.ImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.search.setTag(null);
        this.startDate.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.example.oyecuba.generated.callback.OnClickListener(this, 6);
        mCallback4 = new com.example.oyecuba.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.example.oyecuba.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.example.oyecuba.generated.callback.OnClickListener(this, 5);
        mCallback3 = new com.example.oyecuba.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.example.oyecuba.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any pending variable bits are replaced. Because
                // 0x20 is in every tested mask, this one bit still makes the next pass refresh
                // every view.
                mDirtyFlags = 0x20L;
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
        // Ids 9, 3, 5, 6 and 2 are the same numbers each setter passes to notifyPropertyChanged.
        // An unknown id returns false and changes nothing. A value of the wrong type throws
        // ClassCastException, and a null for id 6 fails when it is unboxed to boolean.
        if (9 == variableId) {
            setStartDate((java.util.Date) variable);
        }
        else if (3 == variableId) {
            setHandler((com.example.oyecuba.activity.ReportActivity.ReportHandler) variable);
        }
        else if (5 == variableId) {
            setReport((com.example.oyecuba.model.Report) variable);
        }
        else if (6 == variableId) {
            setSearch((boolean) variable);
        }
        else if (2 == variableId) {
            setEndDate((java.util.Date) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStartDate(@Nullable java.util.Date StartDate) {
        // The field is written before its bit is set. Any pass that sees the bit therefore also
        // reads the new value, because executeBindings takes the flags before it copies the
        // fields.
        this.mStartDate = StartDate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setHandler(@Nullable com.example.oyecuba.activity.ReportActivity.ReportHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setReport(@Nullable com.example.oyecuba.model.Report Report) {
        this.mReport = Report;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setSearch(boolean Search) {
        this.mSearch = Search;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setEndDate(@Nullable java.util.Date EndDate) {
        this.mEndDate = EndDate;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed in one locked step. Setter calls made during the pass
            // then set bits for a later pass and are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals so the whole pass works from one consistent set of
        // values.
        java.util.Date startDate = mStartDate;
        com.example.oyecuba.activity.ReportActivity.ReportHandler handler = mHandler;
        com.example.oyecuba.model.Report report = mReport;
        boolean search = mSearch;
        boolean reportNull = false;
        java.util.Date endDate = mEndDate;
        java.util.Date reportDate = null;
        java.lang.CharSequence reportDateAndroidTextFormatDateUtilsGetRelativeTimeSpanStringReportDateGetTimeLong = null;
        int viewGONEReportDate0 = 0;
        int viewGONEReport08 = 0;
        int searchViewVISIBLEViewGONE = 0;

        // Mask 0x24 is the report bit or the full-refresh bit. Example: setReport(r), where r has
        // date d, sets 0x4; 0x4 & 0x24 is non-zero, so mboundView9 becomes VISIBLE and
        // mboundView10 shows the relative time of d. A null report gives GONE and the relative
        // time of 0.
        if ((dirtyFlags & 0x24L) != 0) {
            // support binding {report != null}

                if (report != null) {
                    // reportNull is true here when report is non-null, and the later branches use
                    // it in that sense.
                    reportNull = true;
                }
            if((dirtyFlags & 0x24L) != 0) {
                if(reportNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if (reportNull) {
                    // read report.getDate()
                    reportDate = report.getDate();
            }
                if (reportNull) {
                    viewGONEReportDate0 = android.view.View.VISIBLE;
                }
                else {
                    viewGONEReportDate0 = android.view.View.GONE;
                }

                // relative time of the report date, or of time 0 when there is no date
                reportDateAndroidTextFormatDateUtilsGetRelativeTimeSpanStringReportDateGetTimeLong = android.text.format.DateUtils.getRelativeTimeSpanString(reportDate != null ? reportDate.getTime() : 0L);
        }
        // Mask 0x28 is the search bit or the full-refresh bit. With search true, dates becomes
        // GONE and the search view VISIBLE. With search false the two are swapped.
        if ((dirtyFlags & 0x28L) != 0) {
            if((dirtyFlags & 0x28L) != 0) {
                if(search) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                }
            }

                if (search) {
                    viewGONEReport08 = android.view.View.GONE;
                }
                else {
                    viewGONEReport08 = android.view.View.VISIBLE;
                }
                if (search) {
                    searchViewVISIBLEViewGONE = android.view.View.VISIBLE;
                }
                else {
                    searchViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        // Listeners are attached only on a full refresh. The callback fields are final and never
        // replaced, and each click looks up mHandler when it happens, so setHandler needs no view
        // update.
        if ((dirtyFlags & 0x20L) != 0) {

            this.btSearch.setOnClickListener(mCallback5);
            this.dates.setOnClickListener(mCallback1);
            this.endDate.setOnClickListener(mCallback4);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView8.setOnClickListener(mCallback6);
            this.startDate.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.dates.setVisibility(viewGONEReport08);
            this.search.setVisibility(searchViewVISIBLEViewGONE);
        }
        // Mask 0x30 means endDate or a full refresh. ViewUtil.formatDate writes the end date into
        // the endDate view.
        if ((dirtyFlags & 0x30L) != 0) {

            com.example.oyecuba.util.ViewUtil.formatDate(this.endDate, endDate);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, reportDateAndroidTextFormatDateUtilsGetRelativeTimeSpanStringReportDateGetTimeLong);
            this.mboundView9.setVisibility(viewGONEReportDate0);
        }
        // The range text depends on both dates, so either bit refreshes it. Example: setStartDate
        // alone leaves flags at 0x1; 0x1 & 0x31 is non-zero, so mboundView2 updates, while 0x1 &
        // 0x30 is zero, so the endDate view is left alone.
        if ((dirtyFlags & 0x31L) != 0) {

            com.example.oyecuba.util.ViewUtil.dateRange(this.mboundView2, startDate, endDate);
        }
        // Mask 0x21 means startDate or a full refresh.
        if ((dirtyFlags & 0x21L) != 0) {

            com.example.oyecuba.util.ViewUtil.formatDate(this.startDate, startDate);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.example.oyecuba.activity.ReportActivity.ReportHandler handler = mHandler;



        // Ids 1, 2 and 6 (dates, mboundView3, mboundView8) call changeSearch, ids 3 and 4
        // (startDate, endDate) call pickDate with the clicked view, and id 5 (btSearch) calls
        // search. With a null handler, or an id not listed, the click does nothing.
        switch(sourceId) {
            case 6: {
                // handler != null
                boolean handlerNull = false;
                // handler != null
                handlerNull = (handler) != (null);
                if (handlerNull) {


                    handler.changeSearch();
                }
                break;
            }
            case 4: {
                // handler != null
                boolean handlerNull = false;
                // handler != null
                handlerNull = (handler) != (null);
                if (handlerNull) {


                    handler.pickDate(callbackArg_0);
                }
                break;
            }
            case 2: {
                // handler != null
                boolean handlerNull = false;
                // handler != null
                handlerNull = (handler) != (null);
                if (handlerNull) {


                    handler.changeSearch();
                }
                break;
            }
            case 5: {
                // handler != null
                boolean handlerNull = false;
                // handler != null
                handlerNull = (handler) != (null);
                if (handlerNull) {


                    handler.search();
                }
                break;
            }
            case 3: {
                // handler != null
                boolean handlerNull = false;
                // handler != null
                handlerNull = (handler) != (null);
                if (handlerNull) {


                    handler.pickDate(callbackArg_0);
                }
                break;
            }
            case 1: {
                // handler != null
                boolean handlerNull = false;
                // handler != null
                handlerNull = (handler) != (null);
                if (handlerNull) {


                    handler.changeSearch();
                }
                break;
            }
            default: {
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered with this binding, so there is never a field change
        // to act on.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): startDate
        flag 1 (0x2L): handler
        flag 2 (0x4L): report
        flag 3 (0x8L): search
        flag 4 (0x10L): endDate
        flag 5 (0x20L): null
        flag 6 (0x40L): search ? View.VISIBLE : View.GONE
        flag 7 (0x80L): search ? View.VISIBLE : View.GONE
        flag 8 (0x100L): report != null ? View.VISIBLE : View.GONE
        flag 9 (0x200L): report != null ? View.VISIBLE : View.GONE
        flag 10 (0x400L): search ? View.GONE : View.VISIBLE
        flag 11 (0x800L): search ? View.GONE : View.VISIBLE
    flag mapping end*/
}
