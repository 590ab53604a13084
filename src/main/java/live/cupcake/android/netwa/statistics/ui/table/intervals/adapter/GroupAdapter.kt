/*
 * Lists the intervals of one expanded group. Every row is built by IntervalItemViewHolder and told
 * whether it is the group's last row. The interval itself is what ItemDiff is given for matching
 * rows.
 */
package live.cupcake.android.netwa.statistics.ui.table.intervals.adapter

import android.content.Context
import android.view.ViewGroup
import live.cupcake.android.netwa.statistics.domain.model.TimeInterval
import live.cupcake.android.structure.recycler.BaseRecyclerAdapter
import live.cupcake.android.structure.recycler.ItemDiff

/**
 * The intervals of one group, listed under its row when it is expanded.
 */
class GroupAdapter(callbacks: GroupItem, private val context: Context) :
    BaseRecyclerAdapter<TimeInterval, IntervalItemViewHolder, GroupItem>(callbacks) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntervalItemViewHolder =
        IntervalItemViewHolder.Companion.create(parent)

    override fun onBindViewHolder(holder: IntervalItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The flag is true only at the final position. With three intervals, only position 2 gets
        // true, and that row can use the taller IntervalSizes values.
        holder.bind(getItems()[position], context, position == itemCount - 1)
    }

    /**
     * Each TimeInterval is passed unchanged to ItemDiff.
     */
    override fun calculateDiff(updated: List<TimeInterval>) = ItemDiff(getItems(), updated) { it }
}
