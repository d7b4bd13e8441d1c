/*
 * Abstract binding for R.layout.item_stat that carries a single Stat variable and no view fields.
 * Its static inflate and bind overloads all end in ViewDataBinding's inflateInternal or bind with
 * that layout id, and DataBindingUtil's mapper picks the concrete subclass, which implements
 * setStat. The overloads without a component pass DataBindingUtil.getDefaultComponent(), which is
 * null unless a default was set.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;
import com.example.oyecuba.model.Stat;

/**
 * Base type with no view fields; it only carries the stat variable for the item layout.
 */
public abstract class ItemStatBinding extends ViewDataBinding {

    /**
     * Stays null until setStat is called. The constructor never sets it.
     */
    @Bindable
    protected Stat mStat;

    /**
     * Protected, so each instance is a subclass; callers obtain one through the inflate or bind
     * factories below rather than by construction.
     */
    protected ItemStatBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setStat(com.example.oyecuba.model.Stat stat);
    public Stat getStat() {
        return mStat;
    }
    @NonNull
    public static ItemStatBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload, so the layout id and the default component are
        // supplied in one place.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemStatBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_stat into root, attaching it only when attachToRoot is true, and
        // returns the binding the mapper creates for that layout id.
        return androidx.databinding.ViewDataBinding.<ItemStatBinding>inflateInternal(inflater, R.layout.item_stat, root, attachToRoot, component);
    }
    @NonNull
    public static ItemStatBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemStatBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // With a null root and attachToRoot false, the view is inflated detached, so layout_params
        // on the layout's root element have no parent to resolve against.
        return androidx.databinding.ViewDataBinding.<ItemStatBinding>inflateInternal(inflater, R.layout.item_stat, null, false, component);
    }
    /**
     * The view must come from R.layout.item_stat, because that layout id is what selects this
     * binding.
     */
    public static ItemStatBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemStatBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from item_stat, since the mapper chooses
        // the class by that id.
        return (ItemStatBinding)bind(component, view, R.layout.item_stat);
    }
}
