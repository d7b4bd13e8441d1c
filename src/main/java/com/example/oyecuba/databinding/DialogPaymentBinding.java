/*
 * Base binding for the dialog_payment layout: it exposes six views as public final fields and one
 * bindable variable, handler, whose setter the subclass implements. inflate creates the layout
 * through ViewDataBinding.inflateInternal, and bind attaches to a view that is already inflated.
 * The overloads without a component use DataBindingUtil.getDefaultComponent(). Clicks on
 * billingType, btClose and btSave reach the handler only after it has been set.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;
import com.example.oyecuba.fragment.PaymentFragment;

public abstract class DialogPaymentBinding extends ViewDataBinding {

    /**
     * Read when a click arrives rather than during binding, so replacing it needs no view updates.
     */
    @Bindable
    protected PaymentFragment.PaymentHandler mHandler;
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText billingType;
    @NonNull
    public final android.widget.ImageButton btClose;
    @NonNull
    public final android.widget.Button btSave;
    @NonNull
    public final android.widget.TextView dialogTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText mount;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText note;

    /**
     * The subclass passes views cast from its bindings array and 0 for _localFieldCount, since it
     * tracks no observable fields.
     */
    protected DialogPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatEditText billingType
        , android.widget.ImageButton btClose
        , android.widget.Button btSave
        , android.widget.TextView dialogTitle
        , androidx.appcompat.widget.AppCompatEditText mount
        , androidx.appcompat.widget.AppCompatEditText note
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.billingType = billingType;
        this.btClose = btClose;
        this.btSave = btSave;
        this.dialogTitle = dialogTitle;
        this.mount = mount;
        this.note = note;
    }

    /**
     * The implementing subclass stores the handler, marks its dirty bit and calls
     * notifyPropertyChanged before requesting a rebind.
     */
    public abstract void setHandler(com.example.oyecuba.fragment.PaymentFragment.PaymentHandler handler);
    public com.example.oyecuba.fragment.PaymentFragment.PaymentHandler getHandler() {
        return mHandler;
    }
    @NonNull
    public static DialogPaymentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogPaymentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies the layout parameters for the inflated
        // dialog_payment root.
        return androidx.databinding.ViewDataBinding.<DialogPaymentBinding>inflateInternal(inflater, R.layout.dialog_payment, root, attachToRoot, component);
    }
    @NonNull
    public static DialogPaymentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DialogPaymentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned root gets no layout parameters from a parent.
        return androidx.databinding.ViewDataBinding.<DialogPaymentBinding>inflateInternal(inflater, R.layout.dialog_payment, null, false, component);
    }
    public static DialogPaymentBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogPaymentBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast holds only if view was inflated from dialog_payment.
        return (DialogPaymentBinding)bind(component, view, R.layout.dialog_payment);
    }
}
