/*
 * Returns a lazy Koin delegate for the ring-tone change view model, shared through the owner that
 * ActivityScopeProvider builds from the fragment.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import androidx.fragment.app.Fragment
import live.cupcake.android.netwa.core.base.viewmodel.ActivityScopeProvider
import live.cupcake.android.netwa.trackingProfiles.ui.changeRingtone.ChangeRingtoneViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal fun ChangeRingtoneViewModelLazy(fragment: Fragment) =
    fragment.sharedViewModel<ChangeRingtoneViewModel>(owner = ActivityScopeProvider(fragment))
