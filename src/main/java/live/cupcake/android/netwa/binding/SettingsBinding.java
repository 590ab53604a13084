package live.cupcake.android.netwa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.yanva.track.R;

import live.cupcake.android.netwa.generated.callback.ClickListener;
import live.cupcake.android.netwa.settings.ui.SettingsActions;
import live.cupcake.android.structure.BR;

/**
 * Binds the settings layout to a SettingsActions. Seven buttons forward their clicks to it through
 * ClickListener source ids, and no view content depends on the variable.
 */
public class SettingsBinding extends AbstractSettingsBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, keyed by resource id to their slot in the
     * bindings array. Slots 0 to 7 are the tagged views.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_background, 8);
        sViewsWithIds.put(R.id.container, 9);
    }
    // views
    private final CoordinatorLayout mRoot;
    // listeners
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback7;
    // dirty flag
    private long mDirtyFlags = -1L;

    public SettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: 0 to 7 hold the tagged views, and 8 and 9 hold the id-only views listed
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the superclass constructor. A slot swapped here casts the
        // wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
                , (MaterialButton) bindings[6]
                , (MaterialButton) bindings[5]
                , (ImageButton) bindings[1]
                , (FrameLayout) bindings[9]
                , (MaterialButton) bindings[7]
                , (MaterialButton) bindings[3]
                , (MaterialButton) bindings[2]
                , (MaterialButton) bindings[4]
                , (View) bindings[8]
        );
        // mapBindings found these views by their tags; each tag is cleared once the view is held
        // in a field.
        this.socialButton.setTag(null);
        this.supportButton.setTag(null);
        this.backButton.setTag(null);
        this.aboutButton.setTag(null);
        mRoot = (CoordinatorLayout) bindings[0];
        mRoot.setTag(null);
        this.devButton.setTag(null);
        this.infoButton.setTag(null);
        this.subscriptionButton.setTag(null);
        // Links root to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback5 = new ClickListener(this, 5);
        mCallback6 = new ClickListener(this, 6);
        mCallback3 = new ClickListener(this, 3);
        mCallback4 = new ClickListener(this, 4);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback7 = new ClickListener(this, 7);
        // Sets the full-rebind bit so the first executeBindings attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the mask rather than ORing into it. 0x2 is the only bit executeBindings
            // acts on, so a pending 0x1 adds nothing.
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
            setSettings((SettingsActions) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the actions and marks bit 0x1. No view reads the value, because the listeners fetch
     * this.settings at click time. A new value therefore takes effect on the next click without
     * reattaching anything.
     */
    public void setSettings(SettingsActions settings) {
        this.settings = settings;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a flag set while binding runs is kept for the next
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind; they stay valid across setSettings calls.
        if ((dirtyFlags & 0x2L) != 0) {

            // Callback ids follow the layout's order: back 1, then info 2 to about 7.
            this.socialButton.setOnClickListener(mCallback6);
            this.supportButton.setOnClickListener(mCallback5);
            this.backButton.setOnClickListener(mCallback1);
            this.aboutButton.setOnClickListener(mCallback7);
            this.devButton.setOnClickListener(mCallback3);
            this.infoButton.setOnClickListener(mCallback2);
            this.subscriptionButton.setOnClickListener(mCallback4);
        }
    }

    
    @Override
    public final void onCallbackClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean settingsNull = false;
        // Read once into a local so a concurrent setSettings cannot change the field between the
        // null check and the call.
        SettingsActions settings = this.settings;
        
        // A click while settings is null is ignored, and an id not listed here does nothing.
        switch(sourceId) {
            case 5: {
                // settings != null
                boolean settingsJavaLangObjectNull = false;

                settingsNull = settings != null;

                settingsJavaLangObjectNull = settingsNull;
                if (settingsJavaLangObjectNull) {
                    settings.onSupportClicked();
                }
                break;
            }
            case 6: {
                // settings != null
                boolean settingsJavaLangObjectNull = false;

                settingsNull = settings != null;

                settingsJavaLangObjectNull = settingsNull;
                if (settingsJavaLangObjectNull) {
                    settings.onSocialClicked();
                }
                break;
            }
            case 3: {
                // settings != null
                boolean settingsJavaLangObjectNull = false;

                settingsNull = settings != null;

                settingsJavaLangObjectNull = settingsNull;
                if (settingsJavaLangObjectNull) {
                    settings.onDevSettingsClicked();
                }
                break;
            }
            case 4: {
                // settings != null
                boolean settingsJavaLangObjectNull = false;

                settingsNull = settings != null;

                settingsJavaLangObjectNull = settingsNull;
                if (settingsJavaLangObjectNull) {
                    settings.onSubscriptionClicked();
                }
                break;
            }
            case 1: {
                // settings != null
                boolean settingsJavaLangObjectNull = false;

                settingsNull = settings != null;

                settingsJavaLangObjectNull = settingsNull;
                if (settingsJavaLangObjectNull) {
                    settings.onBackClicked();
                }
                break;
            }
            case 2: {
                // settings != null
                boolean settingsJavaLangObjectNull = false;

                settingsNull = settings != null;

                settingsJavaLangObjectNull = settingsNull;
                if (settingsJavaLangObjectNull) {
                    settings.onAboutClicked();
                }
                break;
            }
            case 7: {
                // settings != null
                boolean settingsJavaLangObjectNull = false;

                settingsNull = settings != null;

                settingsJavaLangObjectNull = settingsNull;
                if (settingsJavaLangObjectNull) {
                    settings.openAboutFragment();
                }
                break;
            }
        }
    }
}
