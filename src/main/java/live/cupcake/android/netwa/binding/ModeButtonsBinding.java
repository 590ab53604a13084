package live.cupcake.android.netwa.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import live.cupcake.android.netwa.generated.callback.ClickListener;
import live.cupcake.android.netwa.actions.ActionCallbacks;
import live.cupcake.android.structure.BR;

/**
 * Binds the WhatsApp, Telegram and VK buttons to an ActionCallbacks. Clicks reach it through
 * source ids 1 to 3, in that order.
 */
public class ModeButtonsBinding extends AbstractModeButtonsBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views: all four slots, the root plus three buttons, are located by tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout mRoot;
    // listeners
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ModeButtonsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ModeButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the superclass constructor: slot 1 is WhatsApp, slot 3 VK, slot
        // 2 Telegram.
        super(bindingComponent, root, 0
                , (MaterialButton) bindings[1]
                , (MaterialButton) bindings[3]
                , (MaterialButton) bindings[2]
        );
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        this.whatsAppButton.setTag(null);
        this.vkButton.setTag(null);
        this.telegramButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickListener(this, 3);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // executeBindings acts only on 0x2, which attaches the listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setModeActions((ActionCallbacks) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 triggers a rebind but no view work, since the listeners read this.modeActions when
     * clicked.
     */
    public void setModeActions(ActionCallbacks modeActions) {
        this.modeActions = modeActions;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a flag raised during binding schedules another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Callback ids equal the button's slot: WhatsApp 1, Telegram 2, VK 3.
            this.whatsAppButton.setOnClickListener(mCallback1);
            this.vkButton.setOnClickListener(mCallback3);
            this.telegramButton.setOnClickListener(mCallback2);
        }
    }

    
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean modeActionsNull = false;
        // Single read, so the null check and the call see the same object. With no actions set, a
        // click does nothing.
        ActionCallbacks modeActions = this.modeActions;
        
        switch(sourceId) {
            case 1: {
                // modeActions != null
                boolean modeActionsJavaLangObjectNull = false;

                modeActionsNull = modeActions != null;

                modeActionsJavaLangObjectNull = modeActionsNull;
                if (modeActionsJavaLangObjectNull) {
                    modeActions.onWhatsAppClick();
                }
                break;
            }
            case 3: {
                // modeActions != null
                boolean modeActionsJavaLangObjectNull = false;

                modeActionsNull = modeActions != null;

                modeActionsJavaLangObjectNull = modeActionsNull;
                if (modeActionsJavaLangObjectNull) {
                    modeActions.onVkClick();
                }
                break;
            }
            case 2: {
                // modeActions != null
                boolean modeActionsJavaLangObjectNull = false;

                modeActionsNull = modeActions != null;

                modeActionsJavaLangObjectNull = modeActionsNull;
                if (modeActionsJavaLangObjectNull) {
                    modeActions.onTelegramClick();
                }
                break;
            }
        }
    }
}
