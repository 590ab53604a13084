package live.cupcake.android.netwa.trackingProfiles.ui

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

/**
 * Deferred: requireActivity throws unless the fragment is attached when this runs.
 */
@Suppress("FunctionName")
internal fun ActivityScopeOne(fragment: Fragment) = { ViewModelOwner.from(fragment.requireActivity()) }
