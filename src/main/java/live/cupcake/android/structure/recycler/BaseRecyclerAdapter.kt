package live.cupcake.android.structure.recycler

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list of [T], each row bound with the same [callbacks]. [setItems] dispatches the
 * changes that [calculateDiff] finds.
 */
abstract class BaseRecyclerAdapter<T, VH : BaseViewHolder<T, C, *>, C>(private val callbacks: C) :
    RecyclerView.Adapter<VH>() {

    private var items: List<T> = emptyList()

    fun getItems(): List<T> = items

    fun setItems(updated: List<T>) {
        val diff = DiffUtil.calculateDiff(calculateDiff(updated))
        items = ArrayList(updated)
        diff.dispatchUpdatesTo(this)
    }

    abstract fun calculateDiff(updated: List<@JvmSuppressWildcards T>): DiffUtil.Callback

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position], callbacks)
    }

    override fun onViewRecycled(holder: VH) {
        holder.onViewRecycled()
        super.onViewRecycled(holder)
    }
}
