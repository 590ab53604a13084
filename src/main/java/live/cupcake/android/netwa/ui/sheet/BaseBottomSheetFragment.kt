/*
 * Base for bottom sheets whose layout is inflated through data binding in onCreateView and handed
 * the fragment as its viewModel variable in onViewCreated. The sheet opens expanded with its
 * collapsed state skipped. A state callback dismisses the sheet if it ever reaches the collapsed
 * state. Coroutines started from it share one supervisor job on the main dispatcher, and onDestroy
 * cancels that job.
 */
package live.cupcake.android.netwa.ui.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import live.cupcake.android.structure.BR

/**
 * A bottom sheet with a data-bound layout, given this fragment as variable 1. It opens expanded,
 * and collapsing it closes it. Its coroutines run on the main thread until it is destroyed.
 */
abstract class BaseBottomSheetFragment<B : ViewDataBinding> : BottomSheetDialogFragment(), CoroutineScope {

    protected abstract val layoutId: Int

    protected lateinit var binding: B

    /**
     * Created once per instance, so after onDestroy cancels it any coroutine started from this
     * scope is cancelled at once.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    /**
     * Only valid while the dialog exists, because requireDialog throws before the dialog is
     * created or after it is gone.
     */
    protected val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>
        get() = (requireDialog() as BottomSheetDialog).behavior

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setVariable(BR.viewModel, this)
        binding.lifecycleOwner = viewLifecycleOwner
        bottomSheetBehavior.skipCollapsed = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // A collapsed sheet counts as closed, so the dialog is dismissed rather than left
                // partly open.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) dismiss()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
