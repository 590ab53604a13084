/*
 * Connects the profiles screen layout to a TrackingProfilesCallbacks view model. Views are looked
 * up once through mapBindings into a seven-slot array, and click and refresh listeners route by
 * source id into onCallbackClick and onCallbackRefresh, which call whatever view model is current.
 * A new view model or a change to its loading LiveData sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits, re-reads loading to drive the
 * swipe-refresh spinner, and attaches listeners only after a full invalidation.
 */
package live.cupcake.android.netwa.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanva.track.R;

import live.cupcake.android.netwa.generated.callback.ClickListener;
import live.cupcake.android.netwa.generated.callback.RefreshListener;
import live.cupcake.android.netwa.trackingProfiles.ui.TrackingProfilesCallbacks;
import live.cupcake.android.structure.BR;

public class ProfilesFragmentBinding extends AbstractProfilesBinding implements RefreshListener.OnRefreshHandler, ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 6 come from view ids; slots 0 to 3 are the root, back, delete and refresh
        // views, whose tags the constructor resets to null.
        sViewsWithIds.put(R.id.toolbar_background, 4);
        sViewsWithIds.put(R.id.profiles, 5);
        sViewsWithIds.put(R.id.container, 6);
    }

    private final CoordinatorLayout rootLayout;
    private final SwipeRefreshLayout refreshLayout;
    private final SwipeRefreshLayout.OnRefreshListener refreshListener;
    private final View.OnClickListener callbackAction1;
    private final View.OnClickListener callbackAction2;
    // bit 0: loading changed, bit 1: view model changed, bit 2: everything invalidated
    private long mDirtyFlags = -1L;

    public ProfilesFragmentBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        // Seven is the highest slot index, 6, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProfilesFragmentBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 1 declares one observed field: the loading LiveData, at local id 0, as used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 1
                , (ImageButton) bindings[2]
                , (FrameLayout) bindings[6]
                , (RecyclerView) bindings[5]
                , (ImageButton) bindings[1]
                , (View) bindings[4]
        );
        deleteButton.setTag(null);
        rootLayout = (CoordinatorLayout) bindings[0];
        rootLayout.setTag(null);
        refreshLayout = (SwipeRefreshLayout) bindings[3];
        refreshLayout.setTag(null);
        backButton.setTag(null);
        setRootTag(root);
        // Source ids route callbacks: 3 is the refresh, and 1 and 2 are the two clicks dispatched
        // in onCallbackClick.
        refreshListener = new RefreshListener(this, 3);
        callbackAction1 = new ClickListener(this, 1);
        callbackAction2 = new ClickListener(this, 2);
        // Starting from the full-invalidation bit makes the first executeBindings both attach the
        // listeners and read loading.
        invalidateAll();
    }

    private boolean onChangeLoading(final LiveData<Boolean> loading, final int fieldId) {
        // fieldId 0 means the LiveData value itself changed; only then is the loading bit set and
        // true returned to report the change.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0b1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only local field 0, the loading LiveData, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeLoading((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        boolean variableSet = true;
        // An unknown variable id returns false, so the caller can tell that the variable is not
        // part of this layout.
        if (BR.viewModel == variableId) {
            setViewModel((TrackingProfilesCallbacks) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0b100L;
        }
        requestRebind();
    }

    public void setViewModel(final TrackingProfilesCallbacks ViewModel) {
        // The field is set before the dirty bit, so the rebind that follows reads the new view
        // model.
        mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0b10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onCallbackClick(final int sourceId, final View viewInstance) {
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull;
                // Reading mViewModel once into a local keeps the null check and the call on the
                // same object, even if setViewModel runs in between.
                final TrackingProfilesCallbacks ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onBackClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean ViewModelJavaLangObjectNull;
                final TrackingProfilesCallbacks ViewModel = mViewModel;

                ViewModelJavaLangObjectNull = (ViewModel) != (null);
                if (ViewModelJavaLangObjectNull) {
                    ViewModel.onDeleteClick();
                }
                break;
            }
        }
    }

    @Override
    public final void onCallbackRefresh(final int sourceId) {
        // localize variables for thread safety
        boolean ViewModelJavaLangObjectNull;
        final TrackingProfilesCallbacks ViewModel = mViewModel;

        ViewModelJavaLangObjectNull = (ViewModel) != (null);
        if (ViewModelJavaLangObjectNull) {
            // A pull-to-refresh gesture is forwarded as onAddClick; with no view model it is
            // dropped.
            ViewModel.onAddClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Swapping the flags out under the lock means changes that arrive during this pass set
            // fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        final TrackingProfilesCallbacks ViewModel = mViewModel;
        // Any of the three bits requires loading to be re-read, since a new view model or a full
        // invalidation may expose a different LiveData; for example, setViewModel sets 0b10, and
        // 0b10 & 0b111 is nonzero.
        final long loadingDirtyFlags = dirtyFlags & 0b111L;
        boolean loading = false;

        if (loadingDirtyFlags != 0L) {
            LiveData<Boolean> ViewModelGetLoading = null;
            if (ViewModel != null) {
                ViewModelGetLoading = ViewModel.getLoading();
            }
            // Registering under local id 0 moves the observer to the current LiveData, or drops it
            // when null, so later value changes reach onChangeLoading.
            updateLiveDataRegistration(0, ViewModelGetLoading);

            // safeUnbox turns a null value into false, so with no view model or an unset LiveData
            // the spinner stops.
            loading = ViewDataBinding.safeUnbox(ViewModelGetLoading != null ? ViewModelGetLoading.getValue() : null);
        }

        // The listeners are fixed objects, so they are set only on a full invalidation and not on
        // every loading change.
        if ((dirtyFlags & 0b100L) != 0L) {
            // deleteButton fires delete (id 2) and backButton fires back (id 1).
            this.deleteButton.setOnClickListener(callbackAction2);
            this.refreshLayout.setOnRefreshListener(refreshListener);
            this.backButton.setOnClickListener(callbackAction1);
        }
        if (loadingDirtyFlags != 0L) {
            this.refreshLayout.setRefreshing(loading);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any leftover bit, including the initial -1, means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
