/*
 * Abstract binding for the content_recharge layout. It holds final references to brief,
 * emptyElement, image, recyclerView and textCount, with no bindable variables. Callers get an
 * instance through the inflate overloads, which inflate R.layout.content_recharge, or through bind
 * for a view already inflated from that layout. Both paths defer to ViewDataBinding, and the
 * overloads without a component argument use DataBindingUtil's default component.
 */
package com.example.oyecuba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.oyecuba.R;

public abstract class ContentRechargeBinding extends ViewDataBinding {

  @NonNull
  public final TextView brief;

  @NonNull
  public final LinearLayout emptyElement;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textCount;

  /**
   * The five views are stored exactly as passed. _localFieldCount goes to ViewDataBinding, which
   * sizes its tracking of observable fields from it.
   */
  protected ContentRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView brief, LinearLayout emptyElement, ImageView image, RecyclerView recyclerView,
      TextView textCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brief = brief;
    this.emptyElement = emptyElement;
    this.image = image;
    this.recyclerView = recyclerView;
    this.textCount = textCount;
  }

  @NonNull
  public static ContentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attachToRoot choice and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates content_recharge under the given parent and returns the binding
    // ViewDataBinding builds for it.
    return ViewDataBinding.<ContentRechargeBinding>inflateInternal(inflater, R.layout.content_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static ContentRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is not yet in any
    // hierarchy.
    return ViewDataBinding.<ContentRechargeBinding>inflateInternal(inflater, R.layout.content_recharge, null, false, component);
  }

  public static ContentRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view and casts the binding returned for the content_recharge
    // layout id.
    return (ContentRechargeBinding)bind(component, view, R.layout.content_recharge);
  }
}
