/*
 * Lazily hands Koin the fragment's host activity as the view-model owner, so view models are
 * shared activity-wide.
 */
package live.cupcake.android.netwa.core.base.viewmodel

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

internal class ActivityScopeProvider(private val fragment: Fragment) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner = ViewModelOwner.from(fragment.requireActivity())
}
