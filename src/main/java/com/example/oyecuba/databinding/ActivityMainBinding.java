/*
 * Declares the typed view handle for the main screen: ten final view fields, with the
 * swipe-to-refresh layout as the root, plus one bindable handler variable. The static inflate and
 * bind factories all pass R.layout.activity_main to the data binding library and return the
 * concrete binding. The handler getter only returns what was last set.
 */
package com.example.oyecuba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.MainActivity;

@SuppressWarnings("unchecked")
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView balance;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RelativeLayout goToHistory;

  @NonNull
  public final RelativeLayout goToRecharge;

  @NonNull
  public final RelativeLayout goToReport;

  @NonNull
  public final RelativeLayout goToResellers;

  @NonNull
  public final RelativeLayout goToSettings;

  @NonNull
  public final RelativeLayout goToUsers;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView welcome;

  /**
   * Set through the concrete setter, which only stores it and binds nothing from it, so changing
   * it updates no view.
   */
  @Bindable
  protected MainActivity.MainHandler mHandler;

  /**
   * Receives each view from the slot array the subclass builds; the subclass must pass them in
   * exactly this order, since most share a type and a swap would still compile.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balance, LinearLayout container, RelativeLayout goToHistory,
      RelativeLayout goToRecharge, RelativeLayout goToReport, RelativeLayout goToResellers,
      RelativeLayout goToSettings, RelativeLayout goToUsers, SwipeRefreshLayout swipeRefresh,
      TextView welcome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balance = balance;
    this.container = container;
    this.goToHistory = goToHistory;
    this.goToRecharge = goToRecharge;
    this.goToReport = goToReport;
    this.goToResellers = goToResellers;
    this.goToSettings = goToSettings;
    this.goToUsers = goToUsers;
    this.swipeRefresh = swipeRefresh;
    this.welcome = welcome;
  }

  /**
   * The concrete binding only assigns the field, with no dirty bit, notification or rebind.
   */
  public abstract void setHandler(@Nullable MainActivity.MainHandler handler);

  @Nullable
  public MainActivity.MainHandler getHandler() {
    return mHandler;
  }

  /**
   * Inflates activity_main with the default component, optionally under a parent; attachToRoot
   * decides whether the tree is added to it.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent for callers that attach the root themselves.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * Wraps an existing view tree from activity_main using the default component.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
