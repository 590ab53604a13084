/*
 * Returns a lazy Koin delegate for the tracking-profiles more view model, resolved on first access
 * against the owner ActivityScopeProvider builds from the fragment.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import androidx.fragment.app.Fragment
import live.cupcake.android.netwa.core.base.viewmodel.ActivityScopeProvider
import live.cupcake.android.netwa.trackingProfiles.ui.more.TrackingProfilesMoreViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal fun MoreViewModelLazy(fragment: Fragment) =
    fragment.sharedViewModel<TrackingProfilesMoreViewModel>(owner = ActivityScopeProvider(fragment))
