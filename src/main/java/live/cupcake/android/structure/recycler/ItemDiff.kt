package live.cupcake.android.structure.recycler

import androidx.recyclerview.widget.DiffUtil

/**
 * The changes from [old] to [updated]: a row stays the same item while its [key] does, and keeps
 * its content while the item is equal.
 */
open class ItemDiff<T>(
    protected val old: List<T>,
    protected val updated: List<T>,
    private val key: (T) -> Any?
) : DiffUtil.Callback() {

    override fun getOldListSize() = old.size

    override fun getNewListSize() = updated.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
        key(old[oldPosition]) == key(updated[newPosition])

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
        old[oldPosition] == updated[newPosition]
}
