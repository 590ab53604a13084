/*
 * Holds one ringtone row. It is built through a static factory that inflates the row layout with
 * data binding inside the given parent, and it passes the binding to the shared base view holder.
 */
package live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.yanva.track.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import live.cupcake.android.netwa.binding.TrackingProfilesChangeRingtoneItemBinding;
import live.cupcake.android.netwa.trackingProfiles.domain.model.Ringtone;
import live.cupcake.android.structure.recycler.BaseViewHolder;

public final class RingtoneViewHolder
        extends BaseViewHolder<Ringtone, RingtoneAdapterListener,
        TrackingProfilesChangeRingtoneItemBinding> {

    /**
     * Shared factory instance; the adapter's onCreateViewHolder calls create on it for every new
     * row.
     */
    public static final Factory factory = new Factory(null);

    public RingtoneViewHolder(TrackingProfilesChangeRingtoneItemBinding viewBinding) {
        super(viewBinding);
    }

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final RingtoneViewHolder create(ViewGroup parent) {
            // Inflated with attachToParent set to false because RecyclerView attaches item views
            // itself; the parent supplies the context and layout parameters.
            TrackingProfilesChangeRingtoneItemBinding viewBinding = DataBindingUtil
                    .inflate(LayoutInflater.from(parent.getContext()),
                            R.layout
                                    .tracking_profiles_change_ringtone_item,
                            parent, false);

            return new RingtoneViewHolder(viewBinding);
        }
    }
}
