/*
 * Declares the typed view handle for the login screen. It holds one final field for each view that
 * has an id, plus three bindable variables: the current login method, a settings flag and a click
 * handler. The concrete subclass turns these into visibility changes and click dispatch. Callers
 * get an instance from the static inflate or bind factories, which all hand
 * R.layout.activity_login to the data binding library, then set the variables; the getters only
 * return the last stored value.
 */
package com.example.oyecuba.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.LoginActivity;

@SuppressWarnings("unchecked")
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView internet;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView nauta;

  @NonNull
  public final LinearLayout nautaContainer;

  @NonNull
  public final ImageView nautaEmailImage;

  @NonNull
  public final EditText nautaPassword;

  @NonNull
  public final RelativeLayout nautaPasswordContainer;

  @NonNull
  public final ImageView nautaPasswordImage;

  @NonNull
  public final EditText nautaUsername;

  @NonNull
  public final RelativeLayout nautaUsernameContainer;

  @NonNull
  public final EditText password;

  @NonNull
  public final RelativeLayout passwordContainer;

  @NonNull
  public final ImageView passwordImage;

  @NonNull
  public final View separator;

  @NonNull
  public final View separator1;

  @NonNull
  public final AppCompatButton signIn;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final EditText username;

  @NonNull
  public final RelativeLayout usernameContainer;

  @NonNull
  public final ImageView usernameImage;

  /**
   * Login method chosen on screen; the concrete binding shows the second credential block only
   * when this equals "nauta", and a null value counts as not "nauta".
   */
  @Bindable
  protected String mCurrentMethod;

  /**
   * When true, the concrete binding hides the username and password rows and the separator below
   * them; when false they are visible.
   */
  @Bindable
  protected boolean mSettings;

  /**
   * Receives the three click actions; it is read at click time, so a null handler makes those
   * clicks do nothing.
   */
  @Bindable
  protected LoginActivity.LoginHandler mHandler;

  /**
   * Stores the views handed over by the concrete subclass, which takes each one from the slot
   * array built while mapping the layout; the arguments follow alphabetical field order, so a swap
   * between two views of the same type would still compile.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView internet, ImageView logo, TextView nauta, LinearLayout nautaContainer,
      ImageView nautaEmailImage, EditText nautaPassword, RelativeLayout nautaPasswordContainer,
      ImageView nautaPasswordImage, EditText nautaUsername, RelativeLayout nautaUsernameContainer,
      EditText password, RelativeLayout passwordContainer, ImageView passwordImage, View separator,
      View separator1, AppCompatButton signIn, LinearLayout topContainer, EditText username,
      RelativeLayout usernameContainer, ImageView usernameImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.internet = internet;
    this.logo = logo;
    this.nauta = nauta;
    this.nautaContainer = nautaContainer;
    this.nautaEmailImage = nautaEmailImage;
    this.nautaPassword = nautaPassword;
    this.nautaPasswordContainer = nautaPasswordContainer;
    this.nautaPasswordImage = nautaPasswordImage;
    this.nautaUsername = nautaUsername;
    this.nautaUsernameContainer = nautaUsernameContainer;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.passwordImage = passwordImage;
    this.separator = separator;
    this.separator1 = separator1;
    this.signIn = signIn;
    this.topContainer = topContainer;
    this.username = username;
    this.usernameContainer = usernameContainer;
    this.usernameImage = usernameImage;
  }

  /**
   * Implementations store the value, set its dirty bit and schedule a rebind, so views catch up on
   * the next binding pass rather than at once.
   */
  public abstract void setCurrentMethod(@Nullable String currentMethod);

  @Nullable
  public String getCurrentMethod() {
    return mCurrentMethod;
  }

  public abstract void setSettings(boolean settings);

  public boolean getSettings() {
    return mSettings;
  }

  public abstract void setHandler(@Nullable LoginActivity.LoginHandler handler);

  @Nullable
  public LoginActivity.LoginHandler getHandler() {
    return mHandler;
  }

  /**
   * Inflates activity_login under the optional parent using the default binding component;
   * attachToRoot decides whether the new tree is added to that parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to place the returned root
   * view, for example through setContentView.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_login, using the default component.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
