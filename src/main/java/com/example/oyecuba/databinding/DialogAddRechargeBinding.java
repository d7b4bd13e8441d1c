/*
 * Base binding for the dialog_add_recharge layout: it exposes the dialog's views as public final
 * fields and holds three bindable variables, mode, service and handler. Their setters are
 * abstract; the subclass stores each value, marks a dirty bit and requests a rebind. The static
 * inflate overloads create the layout through ViewDataBinding.inflateInternal, and bind attaches
 * to a view that is already inflated. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent().
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;
import com.example.oyecuba.fragment.AddRechargeFragment;

public abstract class DialogAddRechargeBinding extends ViewDataBinding {

    /**
     * These values are read by the subclass's executeBindings: service chooses which sections are
     * shown, and mode only matters when service is 1.
     */
    @Bindable
    protected int mMode;
    @Bindable
    protected int mService;
    /**
     * Read by the subclass when a click arrives, not during binding, so a click is ignored while
     * this is null.
     */
    @Bindable
    protected AddRechargeFragment.AddRechargeHandler mHandler;
    // views
    @NonNull
    public final android.widget.ImageButton btClose;
    @NonNull
    public final android.widget.Button btSave;
    @NonNull
    public final android.widget.TextView dialogTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText mount;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView name;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView nauta;
    @NonNull
    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView number;
    @NonNull
    public final android.widget.MultiAutoCompleteTextView numbers;

    /**
     * The subclass passes the views already cast from its bindings array, and passes 0 for
     * _localFieldCount because it tracks no observable fields.
     */
    protected DialogAddRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton btClose
        , android.widget.Button btSave
        , android.widget.TextView dialogTitle
        , androidx.appcompat.widget.AppCompatEditText mount
        , androidx.appcompat.widget.AppCompatAutoCompleteTextView name
        , androidx.appcompat.widget.AppCompatAutoCompleteTextView nauta
        , androidx.appcompat.widget.AppCompatAutoCompleteTextView number
        , android.widget.MultiAutoCompleteTextView numbers
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btClose = btClose;
        this.btSave = btSave;
        this.dialogTitle = dialogTitle;
        this.mount = mount;
        this.name = name;
        this.nauta = nauta;
        this.number = number;
        this.numbers = numbers;
    }

    /**
     * The subclass's implementation also sets the mode dirty bit and calls notifyPropertyChanged
     * before requesting a rebind; the getter only returns the stored value.
     */
    public abstract void setMode(int mode);
    public int getMode() {
        return mMode;
    }

    public abstract void setService(int service);
    public int getService() {
        return mService;
    }

    public abstract void setHandler(com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler handler);
    public com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler getHandler() {
        return mHandler;
    }
    /**
     * Delegates with the default DataBindingComponent, so callers need not supply one.
     */
    @NonNull
    public static DialogAddRechargeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogAddRechargeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates dialog_add_recharge and returns its binding; with attachToRoot
        // false, root only supplies the layout parameters for the new root view.
        return androidx.databinding.ViewDataBinding.<DialogAddRechargeBinding>inflateInternal(inflater, R.layout.dialog_add_recharge, root, attachToRoot, component);
    }
    @NonNull
    public static DialogAddRechargeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogAddRechargeBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the returned root has no layout
        // parameters from a parent.
        return androidx.databinding.ViewDataBinding.<DialogAddRechargeBinding>inflateInternal(inflater, R.layout.dialog_add_recharge, null, false, component);
    }
    public static DialogAddRechargeBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAddRechargeBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Finds or creates the binding for an already inflated view; the cast holds only if the
        // view was inflated from dialog_add_recharge.
        return (DialogAddRechargeBinding)bind(component, view, R.layout.dialog_add_recharge);
    }
}
