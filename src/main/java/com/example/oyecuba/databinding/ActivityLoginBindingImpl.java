/*
 * Drives the login screen's views from three variables and routes its three clicks back to a
 * handler. Each setter stores its value, sets one dirty bit and requests a rebind. executeBindings
 * later takes and clears the bits under the lock and updates only the views whose inputs changed;
 * the full-rebind bit forces everything, including attaching the click listeners. Clicks arrive in
 * _internalCallbackOnClick by source id and call whatever handler is stored at that moment, so
 * swapping the handler needs no rebind.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.oyecuba.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.example.oyecuba.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found only by id go in slots 9 to 20 of the bindings array; slots 0 to 8 hold the
        // root and the eight views that carry bindings, which is why mapBindings is asked for 21
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_container, 9);
        sViewsWithIds.put(R.id.logo, 10);
        sViewsWithIds.put(R.id.username_image, 11);
        sViewsWithIds.put(R.id.username, 12);
        sViewsWithIds.put(R.id.password_image, 13);
        sViewsWithIds.put(R.id.password, 14);
        sViewsWithIds.put(R.id.nauta_username_container, 15);
        sViewsWithIds.put(R.id.nauta_email_image, 16);
        sViewsWithIds.put(R.id.nauta_username, 17);
        sViewsWithIds.put(R.id.nauta_password_container, 18);
        sViewsWithIds.put(R.id.nauta_password_image, 19);
        sViewsWithIds.put(R.id.nauta_password, 20);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback27;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback26;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated tree into the 21-slot array (root, eight bound views, twelve id-only
        // views) before handing it to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observed fields because none of the variables is an observable object; each
        // cast matches a fixed slot, for example logo comes from slot 10 as registered above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.EditText) bindings[20]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.EditText) bindings[17]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.EditText) bindings[14]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[13]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.EditText) bindings[12]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[11]
            );
        // The bound views' tags were only needed to find them while mapping, so they are reset to
        // null; setRootTag then records this binding on the root view.
        this.internet.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.nauta.setTag(null);
        this.nautaContainer.setTag(null);
        this.passwordContainer.setTag(null);
        this.separator.setTag(null);
        this.separator1.setTag(null);
        this.signIn.setTag(null);
        this.usernameContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new com.example.oyecuba.generated.callback.OnClickListener(this, 2);
        // Each listener carries the source id that _internalCallbackOnClick switches on: 1 for the
        // internet option, 2 for the nauta option, 3 for sign-in.
        mCallback28 = new com.example.oyecuba.generated.callback.OnClickListener(this, 3);
        mCallback26 = new com.example.oyecuba.generated.callback.OnClickListener(this, 1);
        // Runs after the listeners are assigned, because the pass it schedules reads those fields
        // to attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with the full-rebind bit alone; 0x8 falls inside every
                // mask executeBindings tests (0x9, 0xa, 0x8), so all views are refreshed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from a setter whose pass has not yet run, means a binding
            // pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids match the ones each setter passes to notifyPropertyChanged; an unknown id stores
        // nothing and returns false. A null variable for id 8 fails the unboxing cast with a
        // NullPointerException.
        if (8 == variableId) {
            setSettings((boolean) variable);
        }
        else if (1 == variableId) {
            setCurrentMethod((java.lang.String) variable);
        }
        else if (3 == variableId) {
            setHandler((com.example.oyecuba.activity.LoginActivity.LoginHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettings(boolean Settings) {
        this.mSettings = Settings;
        synchronized(this) {
            // The bit is set under the same lock executeBindings uses, so a concurrent pass cannot
            // clear it unseen; notifyPropertyChanged then informs registered callbacks and
            // requestRebind schedules the pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setCurrentMethod(@Nullable java.lang.String CurrentMethod) {
        this.mCurrentMethod = CurrentMethod;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.example.oyecuba.activity.LoginActivity.LoginHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x4 lies in none of the masks executeBindings tests, so a handler change updates
            // no view; clicks read mHandler directly instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable here is an observable, so there is never a field change to react to.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits in one locked step means a setter that runs during this
        // pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields once so every view in this pass sees the same values.
        boolean settings = mSettings;
        java.lang.String currentMethod = mCurrentMethod;
        int handlerGoneNautaContainer = 0;
        int settingsViewGone = 0;
        boolean currentMethodNauta = false;
        boolean notCurrentMethodNauta = false;
        int handlerGoneNautaContainerSeparatorGone = 0;

        // Runs on a settings change or a full rebind; settings true yields GONE for the three rows
        // set at the end of the method, false yields VISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {
                if ((dirtyFlags & 0x9L) != 0) {
                    if(settings) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read settings ? View.GONE : View.VISIBLE
                settingsViewGone = ((settings) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Runs on a currentMethod change or a full rebind: "nauta" makes nautaContainer VISIBLE
        // and separator GONE, while any other text, or null, does the reverse.
        if ((dirtyFlags & 0xaL) != 0) {


            if ((dirtyFlags & 0xaL) != 0) {
                // read currentMethod.equals("nauta")
                if (currentMethod != null) {
                    currentMethodNauta = currentMethod.equals("nauta");
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(currentMethodNauta) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }


            // read !currentMethodNauta (currentMethod.equals("nauta"))
            notCurrentMethodNauta = !currentMethodNauta;
            if ((dirtyFlags & 0xaL) != 0) {
                if(notCurrentMethodNauta) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


            // read (currentMethod.equals("nauta")) ? View.VISIBLE : View.GONE
            handlerGoneNautaContainer = ((currentMethodNauta) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (!(currentMethod.equals("nauta"))) ? View.VISIBLE : View.GONE
            handlerGoneNautaContainerSeparatorGone = ((notCurrentMethodNauta) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Listeners never change for the life of the binding, so they are attached only on a full
        // rebind; the constructor's invalidateAll guarantees the first pass does it.
        if ((dirtyFlags & 0x8L) != 0) {
            this.internet.setOnClickListener(mCallback26);
            this.nauta.setOnClickListener(mCallback27);
            this.signIn.setOnClickListener(mCallback28);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.nautaContainer.setVisibility(handlerGoneNautaContainer);
            this.separator.setVisibility(handlerGoneNautaContainerSeparatorGone);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.passwordContainer.setVisibility(settingsViewGone);
            this.separator1.setVisibility(settingsViewGone);
            this.usernameContainer.setVisibility(settingsViewGone);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.example.oyecuba.activity.LoginActivity.LoginHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull1 = false;



        // Each case rereads mHandler and does nothing when it is null, so clicks made before
        // setHandler are dropped.
        switch(sourceId) {
            case 2: {
                // handler
                handler = mHandler;

                // handler != null
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    // The nauta container only appears once this binding's own currentMethod
                    // becomes "nauta", which this call does not set directly.
                    handler.setCurrentMethod("nauta");
                }
                break;
            }
            case 3: {
                // handler
                handler = mHandler;

                // handler != null
                handlerJavaLangObjectNull1 = (handler) != (null);
                if (handlerJavaLangObjectNull1) {



                    handler.attemptLogin();
                }
                break;
            }
            case 1: {
                // handler
                handler = mHandler;

                // handler != null
                handlerJavaLangObjectNull1 = (handler) != (null);
                if (handlerJavaLangObjectNull1) {



                    handler.setCurrentMethod("internet");
                }
                break;
            }
        }
    }
    // dirty flag: 0x1 settings, 0x2 currentMethod, 0x4 handler, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
