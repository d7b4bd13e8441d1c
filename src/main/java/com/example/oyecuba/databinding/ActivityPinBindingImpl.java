/*
 * Binds the PIN screen layout to a PinActivity.PinHandler: the constructor maps eleven views into
 * fields, creates six click callbacks and schedules a first bind. Each button's listener carries a
 * source id from 1 to 6, and clicks return through _internalCallbackOnClick. That method reads
 * mHandler at click time and calls setFocusPin for the four number buttons, next for the next
 * button and cancel for the cancel button. Pending work is tracked in mDirtyFlags under the
 * object's lock, and executeBindings attaches the listeners only when the 0x2 bit is set, so a new
 * handler reaches clicks without rewiring.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.oyecuba.R;

public class ActivityPinBindingImpl extends ActivityPinBinding implements com.example.oyecuba.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id rather than by binding tag take slots 7 to 10, after the seven tagged
        // views in slots 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.subtitle, 8);
        sViewsWithIds.put(R.id.hint, 9);
        sViewsWithIds.put(R.id.pin, 10);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback25;
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback20;

    public ActivityPinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array with one slot per view, and no included layouts are
        // passed because sIncludes is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityPinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is fixed by the map: container 0, numberOne 1, numberTwo 2, numberThree 3,
        // numberFour 4, next 5 and cancel 6, then title, subtitle, hint and pin from
        // sViewsWithIds. The 0 passed first means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags the layout left on the seven tagged views once they are held in fields.
        this.cancel.setTag(null);
        this.container.setTag(null);
        this.next.setTag(null);
        this.numberFour.setTag(null);
        this.numberOne.setTag(null);
        this.numberThree.setTag(null);
        this.numberTwo.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new com.example.oyecuba.generated.callback.OnClickListener(this, 6);
        mCallback23 = new com.example.oyecuba.generated.callback.OnClickListener(this, 4);
        mCallback24 = new com.example.oyecuba.generated.callback.OnClickListener(this, 5);
        mCallback21 = new com.example.oyecuba.generated.callback.OnClickListener(this, 2);
        mCallback22 = new com.example.oyecuba.generated.callback.OnClickListener(this, 3);
        mCallback20 = new com.example.oyecuba.generated.callback.OnClickListener(this, 1);
        // Sets the 0x2 bit so the first executeBindings attaches every click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1 handler bit, because 0x2 alone drives
                // everything executeBindings does.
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
        // Variable id 3 is the handler; any other id returns false so the caller knows it was not
        // applied.
        if (3 == variableId) {
            setHandler((com.example.oyecuba.activity.PinActivity.PinHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.example.oyecuba.activity.PinActivity.PinHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only bit 0x1 is set, and executeBindings does not test it, so this just schedules a
            // rebind; clicks already read mHandler directly. Before the first bind the flags
            // become 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a bit set while binding runs lands in
            // the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.oyecuba.activity.PinActivity.PinHandler Handler = mHandler;
        if ((dirtyFlags & 0x2L) != 0) {

            this.cancel.setOnClickListener(mCallback25);
            this.next.setOnClickListener(mCallback24);
            this.numberFour.setOnClickListener(mCallback23);
            this.numberOne.setOnClickListener(mCallback20);
            this.numberThree.setOnClickListener(mCallback22);
            this.numberTwo.setOnClickListener(mCallback21);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Handler != null
        boolean HandlerJavaLangObjectNull = false;
        // Handler
        com.example.oyecuba.activity.PinActivity.PinHandler Handler = mHandler;



        // A null handler makes every click a no-op instead of throwing.
        HandlerJavaLangObjectNull = (Handler) != (null);
        switch(sourceId) {
            case 6: {
                // is Handler != null
                if (HandlerJavaLangObjectNull) {
                        // Handler.cancel
                        Handler.cancel();
                }
                break;
            }
            case 4: {
                // is Handler != null
                if (HandlerJavaLangObjectNull) {
                        // Handler.setFocusPin
                        Handler.setFocusPin();
                }
                break;
            }
            case 5: {
                // is Handler != null
                if (HandlerJavaLangObjectNull) {
                        // Handler.next
                        Handler.next();
                }
                break;
            }
            case 2: {
                // is Handler != null
                if (HandlerJavaLangObjectNull) {
                        // Handler.setFocusPin
                        Handler.setFocusPin();
                }
                break;
            }
            case 3: {
                // is Handler != null
                if (HandlerJavaLangObjectNull) {
                        // Handler.setFocusPin
                        Handler.setFocusPin();
                }
                break;
            }
            case 1: {
                // is Handler != null
                if (HandlerJavaLangObjectNull) {
                        // Handler.setFocusPin
                        Handler.setFocusPin();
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
