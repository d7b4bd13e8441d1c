/*
 * Concrete unlock-screen binding with one variable, the UnlockHandler, and five click sources. The
 * constructor maps eight views, creates the listeners and calls invalidateAll. Its bit 0x2 makes
 * the first executeBindings attach the listeners to the four number views and the next button.
 * setHandler stores the handler and sets bit 0x1. Clicks read mHandler when they happen: the
 * number views call setFocusPin, the next button calls next, and both do so only when a handler is
 * set.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.oyecuba.R;

public class ActivityUnlockBindingImpl extends ActivityUnlockBinding implements com.example.oyecuba.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Hint and pin are found by resource id and placed in slots 6 and 7; slots 0 to 5 are
        // filled from the other views.
        sViewsWithIds.put(R.id.hint, 6);
        sViewsWithIds.put(R.id.pin, 7);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback13;
    /**
     * Starts at -1L so every bit is dirty until invalidateAll sets it to 0x2; all access is under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public ActivityUnlockBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityUnlockBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: container 0, numberOne 1, numberTwo 2, numberThree 3, numberFour 4, next 5,
        // hint 6, pin 7.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[7]
            );
        this.container.setTag(null);
        this.next.setTag(null);
        this.numberFour.setTag(null);
        this.numberOne.setTag(null);
        this.numberThree.setTag(null);
        this.numberTwo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.example.oyecuba.generated.callback.OnClickListener(this, 5);
        mCallback14 = new com.example.oyecuba.generated.callback.OnClickListener(this, 3);
        mCallback15 = new com.example.oyecuba.generated.callback.OnClickListener(this, 4);
        mCallback12 = new com.example.oyecuba.generated.callback.OnClickListener(this, 1);
        mCallback13 = new com.example.oyecuba.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so a full refresh means attaching the
                // listeners again.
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
        // Id 3 is the same number setHandler passes to notifyPropertyChanged. Any other id returns
        // false, and a value that is not an UnlockHandler throws ClassCastException.
        if (3 == variableId) {
            setHandler((com.example.oyecuba.activity.UnlockActivity.UnlockHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(@Nullable com.example.oyecuba.activity.UnlockActivity.UnlockHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared together, so a setHandler call during the pass sets
            // its bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.oyecuba.activity.UnlockActivity.UnlockHandler handler = mHandler;

        // Runs only on a full refresh. setHandler alone sets 0x1, and 0x1 & 0x2 is zero, so the
        // listeners stay as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            this.next.setOnClickListener(mCallback16);
            this.numberFour.setOnClickListener(mCallback15);
            this.numberOne.setOnClickListener(mCallback12);
            this.numberThree.setOnClickListener(mCallback14);
            this.numberTwo.setOnClickListener(mCallback13);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerNull = false;
        // handler
        com.example.oyecuba.activity.UnlockActivity.UnlockHandler handler = mHandler;
        // handler != null
        handlerNull = (handler) != (null);

        // Ids 1 to 4 are the number views and all call setFocusPin; id 5 is next. The null check
        // was made once before the switch, and an unknown id is ignored.
        switch(sourceId) {
            case 5: {
                if (handlerNull) {


                    handler.next();
                }
                break;
            }
            case 3: {
                if (handlerNull) {


                    handler.setFocusPin();
                }
                break;
            }
            case 4: {
                if (handlerNull) {


                    handler.setFocusPin();
                }
                break;
            }
            case 1: {
                if (handlerNull) {


                    handler.setFocusPin();
                }
                break;
            }
            case 2: {
                if (handlerNull) {


                    handler.setFocusPin();
                }
                break;
            }
            default: {
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered with this binding, so a field change never needs a
        // rebind.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
