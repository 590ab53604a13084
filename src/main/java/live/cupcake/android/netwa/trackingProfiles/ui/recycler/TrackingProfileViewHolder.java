/*
 * Holds one tracking profile row that is inflated through data binding by its static factory. When
 * RecyclerView recycles the row, the holder detaches the toggle's change listener and cancels any
 * Glide request aimed at the row's image. After that, the next profile bound to this holder starts
 * with no listener and no pending image load left over from the previous one.
 */
package live.cupcake.android.netwa.trackingProfiles.ui.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.RequestManager;
import com.yanva.track.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import live.cupcake.android.netwa.binding.TrackingProfilesItemBinding;
import live.cupcake.android.netwa.trackingProfiles.domain.model.TrackingProfile;
import live.cupcake.android.structure.recycler.BaseViewHolder;
import live.cupcake.android.utils.GlideViewUtils;

public final class TrackingProfileViewHolder extends
        BaseViewHolder<TrackingProfile,
                ProfileItemCallbacks, TrackingProfilesItemBinding> {

    /**
     * Shared factory instance that callers use to create rows.
     */
    public static final Factory factory = new Factory(null);

    public TrackingProfileViewHolder(TrackingProfilesItemBinding viewBinding) {
        super(viewBinding);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();

        // Without this, setting the toggle's state while binding the next profile could fire the
        // listener attached for the previous profile.
        getViewBinding().toggle.setOnCheckedChangeListener(null);

        // requestManagerFor may return null for the root view, so the clear is guarded.
        RequestManager requestManager =
                GlideViewUtils.Companion.requestManagerFor(getViewBinding().getRoot());

        if (requestManager != null) {
            // Cancels a pending load and releases the image, so a late result for an old profile
            // cannot appear in the reused row.
            requestManager.clear(getViewBinding().image);
        }
    }

    /**
     * Factory to create a TrackingProfileViewHolder.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Create a view holder
         *
         * @param parent The parent ViewGroup
         * @return A TrackingProfileViewHolder to bind the tracking profile data to
         */
        public final TrackingProfileViewHolder create(ViewGroup parent) {
            // Parent is used for the context and layout parameters only; RecyclerView attaches the
            // view.
            TrackingProfilesItemBinding viewBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout
                            .tracking_profiles_item,
                    parent, false);

            return new TrackingProfileViewHolder(viewBinding);
        }
    }

}
