/*
 * Turns a layout resource id into the binding object for a view inflated from that layout. The
 * single-view getDataBinder switches on the id and calls the matching binding's constructor.
 * Bindings built on ViewsBinding get only the view, because ViewsBinding passes a null component
 * to ViewDataBinding itself. The other bindings also get the component. Unknown layout ids,
 * multi-root inflation, tag lookup and BR id names all answer null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.yanva.track.R;

import live.cupcake.android.netwa.binding.ExceptionDialogBinding;
import live.cupcake.android.netwa.binding.ExpandableIntervalsBinding;
import live.cupcake.android.netwa.binding.InputBinding;
import live.cupcake.android.netwa.binding.IntervalsBinding;
import live.cupcake.android.netwa.binding.ModeButtonsBinding;
import live.cupcake.android.netwa.binding.ProfilesFragmentBinding;
import live.cupcake.android.netwa.binding.PromptBinding;
import live.cupcake.android.netwa.binding.RingtoneBinding;
import live.cupcake.android.netwa.binding.SettingsBinding;
import live.cupcake.android.netwa.binding.StatisticsBinding;
import live.cupcake.android.netwa.binding.SubscriptionBinding;
import live.cupcake.android.netwa.binding.SubscriptionDevBinding;
import live.cupcake.android.netwa.binding.TrackingProfilesChangeRingtoneItemBinding;
import live.cupcake.android.netwa.binding.TrackingProfilesItemBinding;
import live.cupcake.android.netwa.binding.TrackingProfilesMoreBinding;
import live.cupcake.android.netwa.binding.TranslucentBinding;
import live.cupcake.android.netwa.core.binding.AuthBinding;

/**
 * Maps each data-bound layout to its binding class, as the data binding compiler would.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each case label is a layout id constant, so a layout missing from this switch gets no
        // binding and falls through to the default.
        switch (layoutId) {
            case R.layout.auth: return new AuthBinding(view);
            case R.layout.exception: return new ExceptionDialogBinding(view);
            case R.layout.prompt: return new PromptBinding(view);
            // Only these constructors forward the component; compare with the view-only cases
            // before moving a layout between the two kinds.
            case R.layout.subscription: return new SubscriptionBinding(component, view);
            case R.layout.subscription_dev: return new SubscriptionDevBinding(component, view);
            case R.layout.translucent: return new TranslucentBinding(view);
            // The social_network layout is bound by ModeButtonsBinding, so the class name does not
            // follow the layout name; search by layout id when renaming either.
            case R.layout.social_network: return new ModeButtonsBinding(component, view);
            case R.layout.input: return new InputBinding(view);
            case R.layout.settings: return new SettingsBinding(component, view);
            case R.layout.statistics: return new StatisticsBinding(component, view);
            case R.layout.statistics_item_group: return new ExpandableIntervalsBinding(component, view);
            case R.layout.statistics_item_child: return new IntervalsBinding(component, view);
            case R.layout.tracking_profiles: return new ProfilesFragmentBinding(component, view);
            case R.layout.tracking_profiles_item: return new TrackingProfilesItemBinding(view);
            case R.layout.tracking_profiles_more: return new TrackingProfilesMoreBinding(view);
            case R.layout.tracking_profiles_change_ringtone: return new RingtoneBinding(component, view);
            case R.layout.tracking_profiles_change_ringtone_item: return new TrackingProfilesChangeRingtoneItemBinding(view);
            // An unmapped id gives null rather than an exception, so the caller has to handle a
            // missing binding.
            default: return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts inflated into several root views are never mapped; every id answers null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // No tag is ever mapped back to a layout; every tag answers 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR id has a readable name here; every id answers null.
        return null;
    }
}
