/*
 * Declares the binding for the report layout, with fields for its seven views and five bindable
 * values. The values are a ReportActivity.ReportHandler, a start and an end Date, a Report and a
 * search flag, each read through a getter and written through an abstract setter a subclass
 * supplies. The inflate and bind overloads all resolve to R.layout.activity_report, and the
 * shorter ones fill in DataBindingUtil.getDefaultComponent. Inflation goes through
 * ViewDataBinding.inflateInternal, and binding an existing view casts the result to this type.
 */
package com.example.oyecuba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.ReportActivity;
import com.example.oyecuba.model.Report;

import java.util.Date;

public abstract class ActivityReportBinding extends ViewDataBinding {
  @NonNull
  public final Button btSearch;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final EditText endDate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final EditText startDate;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The getters here read these fields directly; storing new values is left to the subclass's
   * setters.
   */
  @Bindable
  protected ReportActivity.ReportHandler mHandler;

  @Bindable
  protected Date mStartDate;

  @Bindable
  protected Date mEndDate;

  @Bindable
  protected Report mReport;

  /**
   * This is a primitive, so unlike the other values it defaults to false and is never null.
   */
  @Bindable
  protected boolean mSearch;

  /**
   * Views are passed in already found, so each final view field is set once here.
   */
  protected ActivityReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btSearch, LinearLayout dates, EditText endDate, RecyclerView recyclerView,
      LinearLayout search, EditText startDate, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSearch = btSearch;
    this.dates = dates;
    this.endDate = endDate;
    this.recyclerView = recyclerView;
    this.search = search;
    this.startDate = startDate;
    this.toolbar = toolbar;
  }

  public abstract void setHandler(@Nullable ReportActivity.ReportHandler handler);

  @Nullable
  public ReportActivity.ReportHandler getHandler() {
    return mHandler;
  }

  public abstract void setStartDate(@Nullable Date startDate);

  @Nullable
  public Date getStartDate() {
    return mStartDate;
  }

  public abstract void setEndDate(@Nullable Date endDate);

  @Nullable
  public Date getEndDate() {
    return mEndDate;
  }

  public abstract void setReport(@Nullable Report report);

  @Nullable
  public Report getReport() {
    return mReport;
  }

  public abstract void setSearch(boolean search);

  public boolean getSearch() {
    return mSearch;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<ActivityReportBinding>inflateInternal(inflater, R.layout.activity_report, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root view is not attached anywhere.
    return ViewDataBinding.<ActivityReportBinding>inflateInternal(inflater, R.layout.activity_report, null, false, component);
  }

  public static ActivityReportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding that was made for R.layout.activity_report.
    return (ActivityReportBinding)bind(component, view, R.layout.activity_report);
  }
}
