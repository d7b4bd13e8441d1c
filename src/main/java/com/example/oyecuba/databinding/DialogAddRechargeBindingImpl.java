/*
 * Drives the add-recharge dialog by mapping sixteen view slots, wiring five click listeners to the
 * handler and showing or hiding sections based on service and mode. Each setter stores its value,
 * sets a dirty bit and requests a rebind. executeBindings reads and clears those bits under the
 * lock and recomputes visibilities when mode, service or the initial bit changed. It attaches
 * listeners only on the initial pass. Clicks return through OnClickListener objects that carry a
 * source id into _internalCallbackOnClick, which calls the current handler if one is set.
 */
package com.example.oyecuba.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.R;

public class DialogAddRechargeBindingImpl extends DialogAddRechargeBinding implements com.example.oyecuba.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views found only by id take slots 11 to 15; the lower slots hold the root and the views
        // whose tags the constructor clears.
        sViewsWithIds.put(R.id.dialog_title, 11);
        sViewsWithIds.put(R.id.name, 12);
        sViewsWithIds.put(R.id.nauta, 13);
        sViewsWithIds.put(R.id.number, 14);
        sViewsWithIds.put(R.id.numbers, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView10;
    @NonNull
    private final android.widget.LinearLayout mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Each listener carries a source id rather than its field number: mCallback7 is 1, mCallback8
     * is 2, mCallback9 is 3, mCallback10 is 4 and mCallback11 is 5.
     */
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;

    public DialogAddRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: the root at 0, the bound views at 1 to 10, and the id-only views at 11 to
        // 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogAddRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatAutoCompleteTextView) bindings[14]
            , (android.widget.MultiAutoCompleteTextView) bindings[15]
            );
        // These views were located by their tags during mapBindings, so the tags are cleared
        // before setRootTag links the root to this binding.
        this.btClose.setTag(null);
        this.btSave.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.mount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.example.oyecuba.generated.callback.OnClickListener(this, 5);
        mCallback8 = new com.example.oyecuba.generated.callback.OnClickListener(this, 2);
        mCallback10 = new com.example.oyecuba.generated.callback.OnClickListener(this, 4);
        mCallback9 = new com.example.oyecuba.generated.callback.OnClickListener(this, 3);
        mCallback7 = new com.example.oyecuba.generated.callback.OnClickListener(this, 1);
        // The final listener fields are assigned before invalidateAll, so the rebind it requests
        // attaches non-null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the initial-pass bit and it replaces any earlier bits; every mask
                // executeBindings tests for views (0xb, 0xa and 0x8) includes it, so the first
                // pass evaluates everything.
                mDirtyFlags = 0x8L;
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
        // Ids 4, 7 and 3 are the same ids the setters pass to notifyPropertyChanged; the int casts
        // unbox, so a null or non-Integer value for mode or service throws.
        if (4 == variableId) {
            setMode((int) variable);
        }
        else if (7 == variableId) {
            setService((int) variable);
        }
        else if (3 == variableId) {
            setHandler((com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler) variable);
        }
        else {
            // Any other id leaves everything unchanged and returns false, so the caller can see
            // that the variable was not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMode(int Mode) {
        this.mMode = Mode;
        synchronized(this) {
            // Bit 0x1 marks mode; listeners for property 4 are notified before the rebind is
            // requested.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setService(int Service) {
        this.mService = Service;
        synchronized(this) {
            // Bit 0x2 marks service, so the next pass recomputes all five section visibilities.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // No mask in executeBindings includes 0x4, because clicks read mHandler when they
            // happen; a new handler takes effect without any view being updated.
            mDirtyFlags |= 0x4L;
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
            // Copying and clearing the bits inside the lock means a setter that runs during this
            // pass marks a new rebind and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value is read once into a local, so the whole pass works from one snapshot.
        int mode = mMode;
        int service = mService;
        com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler handler = mHandler;
        boolean serviceInt1 = false;
        boolean modeInt1 = false;
        boolean modeInt2 = false;
        int mboundView4AndroidVisibility = 0;
        int mboundView9AndroidVisibility = 0;
        int mboundView7AndroidVisibility = 0;

        // 0xb covers mode, service and the initial bit; the service == 1 test feeds both row
        // visibilities, and the branch bits it sets (0x20 with 0x200, or 0x10 with 0x100) record
        // which side was taken so that mode is evaluated only on the true side.
        if ((dirtyFlags & 0xbL) != 0) {
            // read service == 1
            serviceInt1 = service == 1;
            if (serviceInt1) {
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x100L;
            }
            // 0xa covers only service and the initial bit, because mode does not affect
            // mboundView7 or mboundView8; for example, service 2 gives VISIBLE and any other value
            // gives GONE.
            if ((dirtyFlags & 0xaL) != 0) {
                // read service == 2
                boolean serviceInt2 = service == 2;
                if (serviceInt2) {
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
                mboundView7AndroidVisibility = serviceInt2 ? View.VISIBLE : View.GONE;
            }
        }
        // mode is only read when service == 1
        if ((dirtyFlags & 0x220L) != 0) {
            // The branch bits 0x200 and 0x20 are set only when service == 1, so otherwise both
            // results stay false; for example, service 1 with mode 2 makes modeInt2 true and
            // modeInt1 false.
            modeInt2 = (dirtyFlags & 0x200L) != 0 && mode == 2;
            modeInt1 = (dirtyFlags & 0x20L) != 0 && mode == 1;
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Both combinations require service == 1. For example, service 1 with mode 1 shows
            // mboundView4 and mboundView10 and hides mboundView9, while service 2 hides all three
            // whatever mode is.
            boolean serviceInt1ModeInt1 = serviceInt1 && modeInt1;
            boolean serviceInt1ModeInt2 = serviceInt1 && modeInt2;
            if (serviceInt1ModeInt1) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }
            if (serviceInt1ModeInt2) {
                dirtyFlags |= 0x2000L;
            }
            else {
                dirtyFlags |= 0x1000L;
            }
            mboundView4AndroidVisibility = serviceInt1ModeInt1 ? View.VISIBLE : View.GONE;
            mboundView9AndroidVisibility = serviceInt1ModeInt2 ? View.VISIBLE : View.GONE;
        }

        // The listeners are fixed objects, so they are attached only on the initial pass and later
        // rebinds leave them in place.
        if ((dirtyFlags & 0x8L) != 0) {
            this.btClose.setOnClickListener(mCallback7);
            this.btSave.setOnClickListener(mCallback8);
            this.mboundView5.setOnClickListener(mCallback10);
            this.mboundView6.setOnClickListener(mCallback11);
            this.mount.setOnClickListener(mCallback9);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // mboundView10 takes mboundView4's value, so the two rows are shown and hidden
            // together.
            mboundView10.setVisibility(mboundView4AndroidVisibility);
            mboundView4.setVisibility(mboundView4AndroidVisibility);
            mboundView9.setVisibility(mboundView9AndroidVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // mboundView8 takes the same value as mboundView7, so both follow the service == 2
            // test.
            mboundView7.setVisibility(mboundView7AndroidVisibility);
            mboundView8.setVisibility(mboundView7AndroidVisibility);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor: 1 close, 2 save, 3
        // pickMount, 4 loadContact, 5 loadFile.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler
                com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler handler = mHandler;


                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                // A click that arrives before setHandler is called, or after the handler is set to
                // null, does nothing.
                if (handlerJavaLangObjectNull) {
                    handler.close();
                }
                break;
            }
            // Reached from btSave through mCallback8.
            case 2: {
                // localize variables for thread safety
                // handler
                com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler handler = mHandler;


                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.save();
                }
                break;
            }
            // Reached from clicks on mount through mCallback9.
            case 3: {
                // localize variables for thread safety
                // handler
                com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler handler = mHandler;


                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.pickMount();
                }
                break;
            }
            // Reached from mboundView5 through mCallback10.
            case 4: {
                // localize variables for thread safety
                // handler
                com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler handler = mHandler;


                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.loadContact();
                }
                break;
            }
            // Reached from mboundView6 through mCallback11.
            case 5: {
                // localize variables for thread safety
                // handler
                com.example.oyecuba.fragment.AddRechargeFragment.AddRechargeHandler handler = mHandler;


                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.loadFile();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mode
        flag 1 (0x2L): service
        flag 2 (0x4L): handler
        flag 3 (0x8L): null
        flags 4-13 (0x10L-0x2000L): branches of the visibility expressions
    flag mapping end*/
}
