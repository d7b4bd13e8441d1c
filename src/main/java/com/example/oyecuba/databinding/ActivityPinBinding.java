/*
 * Declares the typed view handle for the PIN entry screen. It holds eleven final view fields,
 * among them the PIN input, the cancel and next buttons and four number labels, plus one bindable
 * handler variable for the subclass to use. The static inflate and bind factories pass
 * R.layout.activity_pin to the data binding library and return the concrete binding.
 */
package com.example.oyecuba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.PinActivity;

@SuppressWarnings("unchecked")
public abstract class ActivityPinBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView hint;

  @NonNull
  public final AppCompatButton next;

  @NonNull
  public final TextView numberFour;

  @NonNull
  public final TextView numberOne;

  @NonNull
  public final TextView numberThree;

  @NonNull
  public final TextView numberTwo;

  @NonNull
  public final EditText pin;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Read by the concrete binding; getHandler returns the last value set, or null until one is set.
   */
  @Bindable
  protected PinActivity.PinHandler mHandler;

  /**
   * Arguments follow alphabetical field order; the subclass must pass each mapped view in exactly
   * this order, since several share a type and a swap would still compile.
   */
  protected ActivityPinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton cancel, LinearLayout container, TextView hint, AppCompatButton next,
      TextView numberFour, TextView numberOne, TextView numberThree, TextView numberTwo,
      EditText pin, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.container = container;
    this.hint = hint;
    this.next = next;
    this.numberFour = numberFour;
    this.numberOne = numberOne;
    this.numberThree = numberThree;
    this.numberTwo = numberTwo;
    this.pin = pin;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Implemented by the concrete binding, which decides whether setting it schedules a rebind.
   */
  public abstract void setHandler(@Nullable PinActivity.PinHandler handler);

  @Nullable
  public PinActivity.PinHandler getHandler() {
    return mHandler;
  }

  /**
   * Inflates activity_pin with the default component; attachToRoot decides whether the tree joins
   * the given parent.
   */
  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPinBinding>inflateInternal(inflater, R.layout.activity_pin, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent; the caller places the returned root.
   */
  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPinBinding>inflateInternal(inflater, R.layout.activity_pin, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_pin.
   */
  @NonNull
  public static ActivityPinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPinBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPinBinding)bind(component, view, R.layout.activity_pin);
  }
}
