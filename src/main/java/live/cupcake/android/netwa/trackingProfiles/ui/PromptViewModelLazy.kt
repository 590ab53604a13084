/*
 * Returns a lazy Koin delegate for the prompt view model, resolved on first access against the
 * owner ActivityScopeProvider builds from the fragment.
 */
package live.cupcake.android.netwa.trackingProfiles.ui

import androidx.fragment.app.Fragment
import live.cupcake.android.netwa.core.base.viewmodel.ActivityScopeProvider
import live.cupcake.android.netwa.core.ui.prompt.PromptViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal fun PromptViewModelLazy(fragment: Fragment) =
    fragment.sharedViewModel<PromptViewModel>(owner = ActivityScopeProvider(fragment))
