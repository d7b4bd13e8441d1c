/*
 * Abstract binding for the content_balance layout. It exposes the balance text view and the
 * goToBalance container as final references and declares no bindable variables. Every inflate and
 * bind overload ends in ViewDataBinding with R.layout.content_balance, and those without a
 * component argument pass DataBindingUtil's default component.
 */
package com.example.oyecuba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;

public abstract class ContentBalanceBinding extends ViewDataBinding {

  @NonNull
  public final TextView balance;

  @NonNull
  public final LinearLayout goToBalance;

  /**
   * The two views are stored as given. _localFieldCount is handed to ViewDataBinding for its
   * tracking of observable fields.
   */
  protected ContentBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balance, LinearLayout goToBalance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balance = balance;
    this.goToBalance = goToBalance;
  }

  @NonNull
  public static ContentBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding ViewDataBinding creates for it.
    return ViewDataBinding.<ContentBalanceBinding>inflateInternal(inflater, R.layout.content_balance, root, attachToRoot, component);
  }

  @NonNull
  public static ContentBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller attaches the returned root
    // itself.
    return ViewDataBinding.<ContentBalanceBinding>inflateInternal(inflater, R.layout.content_balance, null, false, component);
  }

  public static ContentBalanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentBalanceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view and casts the binding returned for the content_balance layout
    // id.
    return (ContentBalanceBinding)bind(component, view, R.layout.content_balance);
  }
}
