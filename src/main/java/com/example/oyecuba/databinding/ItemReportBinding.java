/*
 * Base binding for the item_report layout, holding a Report as its only bindable variable and
 * exposing no view fields. The static inflate and bind overloads create the layout or attach to an
 * existing one through ViewDataBinding. They use DataBindingUtil.getDefaultComponent() when no
 * component is passed, and the subclass implements setReport.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;
import com.example.oyecuba.model.Report;

public abstract class ItemReportBinding extends ViewDataBinding {

    /**
     * Assigned by the subclass's setReport; as a field its default is null, so getReport returns
     * null until a report is set.
     */
    @Bindable
    protected Report mReport;

    protected ItemReportBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        // _localFieldCount comes from the subclass, and no views are passed because this layout
        // exposes none as fields.
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setReport(com.example.oyecuba.model.Report report);
    public Report getReport() {
        return mReport;
    }
    @NonNull
    public static ItemReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters for the inflated
        // item_report root.
        return androidx.databinding.ViewDataBinding.<ItemReportBinding>inflateInternal(inflater, R.layout.item_report, root, attachToRoot, component);
    }
    @NonNull
    public static ItemReportBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root gets no layout parameters from a parent.
        return androidx.databinding.ViewDataBinding.<ItemReportBinding>inflateInternal(inflater, R.layout.item_report, null, false, component);
    }
    public static ItemReportBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemReportBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast holds only if view was inflated from item_report.
        return (ItemReportBinding)bind(component, view, R.layout.item_report);
    }
}
