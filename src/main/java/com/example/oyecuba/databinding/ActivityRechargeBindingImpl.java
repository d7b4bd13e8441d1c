/*
 * Binds the recharge layout to a RechargeActivity.RechargeHandler; its root CoordinatorLayout
 * holds two included layouts, a floating action button and a toolbar. The included
 * ContentRechargeBinding and ContentBalanceBinding are registered as contained bindings.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each pass on to both,
 * and a change either child reports through onFieldChange sets a bit here. mDirtyFlags uses 0x1
 * and 0x2 for those two children, 0x4 for the handler and 0x8 for the one-time listener setup, and
 * the fab's click goes through _internalCallbackOnClick to addRecharge.
 */
package com.example.oyecuba.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.oyecuba.R;

public class ActivityRechargeBindingImpl extends ActivityRechargeBinding implements com.example.oyecuba.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        // The includes sit under the root in slot 0, with content_recharge filling slot 2 and
        // content_balance slot 3. The fab is slot 1, and the id-mapped toolbar, mode container and
        // mode take slots 4 to 6.
        sIncludes.setIncludes(0, 
            new String[] {"content_recharge", "content_balance"},
            new int[] {2, 3},
            new int[] {com.example.oyecuba.R.layout.content_recharge,
                com.example.oyecuba.R.layout.content_balance});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.mode_container, 5);
        sViewsWithIds.put(R.id.mode, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback29;

    public ActivityRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 gives two observed local fields: 0 is contentBalance and 1 is contentRecharge,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.example.oyecuba.databinding.ContentBalanceBinding) bindings[3]
            , (com.example.oyecuba.databinding.ContentRechargeBinding) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Registering each included binding as contained is what routes its changes back into
        // onFieldChange.
        setContainedBinding(this.contentBalance);
        setContainedBinding(this.contentRecharge);
        this.fab.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback29 = new com.example.oyecuba.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x8 so the next pass reattaches the fab listener. The children are
                // invalidated too, since this binding's own flags don't cover their views.
                mDirtyFlags = 0x8L;
        }
        contentRecharge.invalidateAll();
        contentBalance.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with unbound changes counts as pending even when this binding's own flags are
        // zero.
        if (contentRecharge.hasPendingBindings()) {
            return true;
        }
        if (contentBalance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setHandler((com.example.oyecuba.activity.RechargeActivity.RechargeHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.example.oyecuba.activity.RechargeActivity.RechargeHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // executeBindings never tests 0x4, so a new handler only triggers a rebind; the click
            // callback reads mHandler when it fires.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentRecharge.setLifecycleOwner(lifecycleOwner);
        contentBalance.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContentBalance((com.example.oyecuba.databinding.ContentBalanceBinding) object, fieldId);
            case 1 :
                return onChangeContentRecharge((com.example.oyecuba.databinding.ContentRechargeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentBalance(com.example.oyecuba.databinding.ContentBalanceBinding ContentBalance, int fieldId) {
        // Only field id 0 sets the 0x1 bit; other ids return false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContentRecharge(com.example.oyecuba.databinding.ContentRechargeBinding ContentRecharge, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.example.oyecuba.activity.RechargeActivity.RechargeHandler Handler = mHandler;
        if ((dirtyFlags & 0x8L) != 0) {

            this.fab.setOnClickListener(mCallback29);
        }
        // Children run on every pass regardless of this binding's bits, so a child change flagged
        // by 0x1 or 0x2 gets bound here.
        executeBindingsOn(contentRecharge);
        executeBindingsOn(contentBalance);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Handler
        com.example.oyecuba.activity.RechargeActivity.RechargeHandler Handler = mHandler;
        // Handler != null
        boolean HandlerJavaLangObjectNull = false;



        // There is only one callback, so sourceId is not checked; with a null handler the click
        // does nothing.
        HandlerJavaLangObjectNull = (Handler) != (null);
        if (HandlerJavaLangObjectNull) {


            Handler.addRecharge();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentBalance
        flag 1 (0x2L): contentRecharge
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
    flag mapping end*/
}
