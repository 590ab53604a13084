package live.cupcake.android.structure.recycler

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import live.cupcake.android.structure.BR

/**
 * A row bound through its [ViewDataBinding]: variable 1 takes the callbacks [C], variable 2 the
 * item [T].
 */
open class BaseViewHolder<T, C, B : ViewDataBinding>(val viewBinding: B) :
    RecyclerView.ViewHolder(viewBinding.root) {

    open fun bind(item: T, callbacks: C) {
        viewBinding.setVariable(BR.viewModel, callbacks)
        viewBinding.setVariable(ITEM, item)
        viewBinding.executePendingBindings()
    }

    open fun onViewRecycled() {
    }

    companion object {
        const val ITEM = 2
    }
}
