/*
 * Lists groups of time intervals whose rows expand and collapse. GroupViewHolder builds each row.
 * Each bind hands the group and RecyclerView's payloads to the holder. When the list is replaced,
 * the diff built in calculateDiff tells a changed row whether it is now expanded or collapsed, so
 * that row need not be bound in full.
 */
package live.cupcake.android.netwa.statistics.ui.group

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import live.cupcake.android.netwa.statistics.domain.model.TimeIntervalCollection
import live.cupcake.android.structure.recycler.BaseRecyclerAdapter
import live.cupcake.android.structure.recycler.ItemDiff

/**
 * The groups list. The expanded group is the selected one: when only that changes, the row gets
 * a [GroupedIntervalPayloads.EXPANDED] or [GroupedIntervalPayloads.COLLAPSED] payload instead of a
 * full bind.
 */
class GroupedIntervalsAdapter(callbacks: ExpandableItem, private val context: Context) :
    BaseRecyclerAdapter<TimeIntervalCollection, GroupViewHolder, ExpandableItem>(callbacks) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GroupViewHolder.create(parent)

    /**
     * RecyclerView calls this three-argument overload, so payloads from getChangePayload arrive
     * here. The list is empty when a full bind is needed. The base adapter's bind runs first, then
     * the holder gets the item, wrapped in a lambda, along with the payloads.
     */
    override fun onBindViewHolder(holder: GroupViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItems()[position]
        super.onBindViewHolder(holder, position)
        holder.bindItemWithPayloads({ item }, context, payloads)
    }

    /**
     * ItemDiff is given each group's interval list, in the way RingtoneDiffCallback gives it a
     * ringtone's uri.
     */
    override fun calculateDiff(updated: List<TimeIntervalCollection>): DiffUtil.Callback =
        object : ItemDiff<TimeIntervalCollection>(getItems(), updated, { it.getIntervals() }) {
            // DiffUtil asks for a payload only for a row that is the same item with changed
            // contents. The payload is a one-element list holding the updated group's state,
            // EXPANDED or COLLAPSED.
            override fun getChangePayload(oldPosition: Int, newPosition: Int): Any = listOf(
                if (updated[newPosition].isExpanded()) GroupedIntervalPayloads.EXPANDED
                else GroupedIntervalPayloads.COLLAPSED
            )
        }
}
