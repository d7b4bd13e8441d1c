/*
 * Abstract binding for the activity_unlock layout. It holds the container, hint, next button, four
 * number views and the pin field as final references, plus a bindable UnlockHandler that
 * subclasses set through setHandler. The static inflate and bind methods pass the layout id to
 * ViewDataBinding, which builds the concrete binding. The overloads without a component argument
 * use DataBindingUtil's default component.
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
import com.example.oyecuba.activity.UnlockActivity;

public abstract class ActivityUnlockBinding extends ViewDataBinding {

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

  @Bindable
  protected UnlockActivity.UnlockHandler mHandler;

  /**
   * The view arguments are stored as given. _localFieldCount goes to ViewDataBinding, which uses
   * it to size its tracking of observable fields.
   */
  protected ActivityUnlockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView hint, AppCompatButton next, TextView numberFour,
      TextView numberOne, TextView numberThree, TextView numberTwo, EditText pin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.hint = hint;
    this.next = next;
    this.numberFour = numberFour;
    this.numberOne = numberOne;
    this.numberThree = numberThree;
    this.numberTwo = numberTwo;
    this.pin = pin;
  }

  public abstract void setHandler(@Nullable UnlockActivity.UnlockHandler handler);

  @Nullable
  public UnlockActivity.UnlockHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged and adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUnlockBinding>inflateInternal(inflater, R.layout.activity_unlock, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view still has to be
    // added to a hierarchy by the caller.
    return ViewDataBinding.<ActivityUnlockBinding>inflateInternal(inflater, R.layout.activity_unlock, null, false, component);
  }

  public static ActivityUnlockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUnlockBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated, casting the result that ViewDataBinding returns for
    // the activity_unlock layout id.
    return (ActivityUnlockBinding)bind(component, view, R.layout.activity_unlock);
  }
}
