/*
 * Declares the binding for the recharge layout, with typed fields for its six bound parts,
 * including the two included content bindings. It also holds a bindable
 * RechargeActivity.RechargeHandler whose setter a subclass supplies. The static inflate and bind
 * methods all resolve to R.layout.activity_recharge. They either inflate it through
 * ViewDataBinding.inflateInternal or bind an already inflated view, and the overloads without a
 * component use DataBindingUtil.getDefaultComponent.
 */
package com.example.oyecuba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.RechargeActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityRechargeBinding extends ViewDataBinding {
  @NonNull
  public final ContentBalanceBinding contentBalance;

  @NonNull
  public final ContentRechargeBinding contentRecharge;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView mode;

  @NonNull
  public final LinearLayout modeContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Held here so getHandler can return it; the subclass's setHandler is what stores it, and it may
   * be null.
   */
  @Bindable
  protected RechargeActivity.RechargeHandler mHandler;

  /**
   * _localFieldCount is the number of observed local fields the subclass tracks, passed straight
   * to ViewDataBinding.
   */
  protected ActivityRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentBalanceBinding contentBalance, ContentRechargeBinding contentRecharge,
      FloatingActionButton fab, TextView mode, LinearLayout modeContainer, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentBalance = contentBalance;
    this.contentRecharge = contentRecharge;
    this.fab = fab;
    this.mode = mode;
    this.modeContainer = modeContainer;
    this.toolbar = toolbar;
  }

  public abstract void setHandler(@Nullable RechargeActivity.RechargeHandler handler);

  @Nullable
  public RechargeActivity.RechargeHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRechargeBinding>inflateInternal(inflater, R.layout.activity_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root view is returned unattached.
    return ViewDataBinding.<ActivityRechargeBinding>inflateInternal(inflater, R.layout.activity_recharge, null, false, component);
  }

  public static ActivityRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding that was made for R.layout.activity_recharge.
    return (ActivityRechargeBinding)bind(component, view, R.layout.activity_recharge);
  }
}
