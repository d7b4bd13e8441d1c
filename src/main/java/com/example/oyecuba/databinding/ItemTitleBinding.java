/*
 * Abstract binding for R.layout.item_title with a single String title variable and no view fields.
 * Each factory method ends in ViewDataBinding with R.layout.item_title, and the concrete subclass,
 * picked by DataBindingUtil's mapper, implements setTitle. Overloads without a component use
 * DataBindingUtil's default component, which is null unless one was set.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;

/**
 * Base type with no view fields; it only carries the title variable for the item layout.
 */
public abstract class ItemTitleBinding extends ViewDataBinding {

    /**
     * Stays null until setTitle is called. The constructor never sets it.
     */
    @Bindable
    protected String mTitle;

    /**
     * Protected, so only a subclass is ever created; callers use the inflate or bind factories
     * instead.
     */
    protected ItemTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setTitle(java.lang.String title);
    public String getTitle() {
        return mTitle;
    }
    @NonNull
    public static ItemTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and defers to the overload that names the layout id.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_title under root, attaching only when attachToRoot is true, and
        // returns the mapper's binding for that id.
        return androidx.databinding.ViewDataBinding.<ItemTitleBinding>inflateInternal(inflater, R.layout.item_title, root, attachToRoot, component);
    }
    @NonNull
    public static ItemTitleBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the row is inflated detached and a later caller must add it to a
        // ViewGroup.
        return androidx.databinding.ViewDataBinding.<ItemTitleBinding>inflateInternal(inflater, R.layout.item_title, null, false, component);
    }
    /**
     * The view must come from R.layout.item_title, because that layout id is what selects this
     * binding.
     */
    public static ItemTitleBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemTitleBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast relies on the view coming from item_title, because the mapper selects the
        // binding class from that layout id.
        return (ItemTitleBinding)bind(component, view, R.layout.item_title);
    }
}
