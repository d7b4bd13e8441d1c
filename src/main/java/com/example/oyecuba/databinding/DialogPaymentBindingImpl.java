/*
 * Connects the payment dialog's three clickable views to its handler. The constructor maps seven
 * view slots, creates three OnClickListener objects with source ids 1 to 3 and invalidates, and
 * the first executeBindings attaches those listeners. setHandler records bit 0x1, which
 * executeBindings never tests, because _internalCallbackOnClick reads mHandler on each click. It
 * then calls close, save or pickBilling when the handler is not null.
 */
package com.example.oyecuba.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;

public class DialogPaymentBindingImpl extends DialogPaymentBinding implements com.example.oyecuba.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views found only by id use slots 4 to 6; slots 0 to 3 hold the root and the views whose
        // tags the constructor clears.
        sViewsWithIds.put(R.id.dialog_title, 4);
        sViewsWithIds.put(R.id.mount, 5);
        sViewsWithIds.put(R.id.note, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback17;
    /**
     * The source ids are 1 for mCallback17 (btClose), 2 for mCallback18 (btSave) and 3 for
     * mCallback19 (billingType).
     */
    private final android.view.View.OnClickListener mCallback18;
    private final android.view.View.OnClickListener mCallback19;

    public DialogPaymentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root 0, btClose 1, btSave 2, billingType 3, then dialogTitle, mount and
        // note at 4 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogPaymentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            );
        // These views were found by their tags during mapBindings, so the tags are cleared before
        // setRootTag links the root to this binding.
        this.billingType.setTag(null);
        this.btClose.setTag(null);
        this.btSave.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.example.oyecuba.generated.callback.OnClickListener(this, 1);
        mCallback18 = new com.example.oyecuba.generated.callback.OnClickListener(this, 2);
        mCallback19 = new com.example.oyecuba.generated.callback.OnClickListener(this, 3);
        // The listeners are created before invalidateAll, so the pass it requests attaches
        // non-null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the initial-pass bit and is the only bit that executeBindings acts on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the handler's variable id, the same one notifyPropertyChanged uses; null passes the
        // cast, while a value of another type throws ClassCastException.
        if (3 == variableId) {
            setHandler((com.example.oyecuba.fragment.PaymentFragment.PaymentHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.example.oyecuba.fragment.PaymentFragment.PaymentHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 makes hasPendingBindings true until the next pass clears it, even though
            // that pass updates nothing for it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits inside the lock keeps bits set by a concurrent setter
            // for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.oyecuba.fragment.PaymentFragment.PaymentHandler handler = mHandler;

        if ((dirtyFlags & 0x2L) != 0) {
            // The listener objects never change, so they are attached only on the initial pass.
            this.billingType.setOnClickListener(mCallback19);
            this.btClose.setOnClickListener(mCallback17);
            this.btSave.setOnClickListener(mCallback18);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the constructor argument of the clicked OnClickListener; with no handler
        // set, the click does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler
                com.example.oyecuba.fragment.PaymentFragment.PaymentHandler handler = mHandler;


                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.close();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                com.example.oyecuba.fragment.PaymentFragment.PaymentHandler handler = mHandler;


                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.save();
                }
                break;
            }
            // Reached from clicks on billingType through mCallback19.
            case 3: {
                // localize variables for thread safety
                // handler
                com.example.oyecuba.fragment.PaymentFragment.PaymentHandler handler = mHandler;


                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.pickBilling();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
