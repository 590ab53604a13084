/*
 * Binds one TimeIntervalCollection into an expandable row that shows its short description, its
 * formatted range, a nested list of its intervals and a background that marks whether it is
 * ongoing. A full bind wires the long-press and touch listeners, fills a fresh GroupAdapter and
 * sets expansion without animation. A payload update only animates expansion and swaps the
 * background. During a long press the row fades the range text in place of the short text and
 * highlights itself, then restores both when the finger lifts or the gesture is cancelled.
 */
package live.cupcake.android.netwa.statistics.ui.group

import android.content.Context
import android.transition.Fade
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.yanva.track.R
import androidx.core.view.isVisible
import live.cupcake.android.netwa.binding.AbstractExpandableBinding
import live.cupcake.android.netwa.statistics.domain.model.TimeIntervalCollection
import live.cupcake.android.netwa.statistics.ui.table.intervals.adapter.GroupAdapter
import live.cupcake.android.netwa.statistics.ui.table.intervals.adapter.GroupItem
import live.cupcake.android.structure.recycler.BaseViewHolder

class GroupViewHolder(viewBinding: AbstractExpandableBinding) :
    BaseViewHolder<TimeIntervalCollection, ExpandableItem, AbstractExpandableBinding>(viewBinding),
    GroupItem {

    /**
     * Cross-fades over 200 ms: true shows the long text and hides view, false does the reverse,
     * and a null view leaves only the long text changed. beginDelayedTransition must come before
     * the visibility changes so the Fade captures them.
     */
    private fun animateLongInterval(isLongInterval: Boolean, view: View?) {
        val animator = Fade().apply { duration = 200 }
        TransitionManager.beginDelayedTransition(viewBinding.container, animator)
        viewBinding.longInterval.visibility =
            if (isLongInterval) View.VISIBLE else View.GONE

        view?.let {
            it.isVisible = !isLongInterval
        }
    }

    private fun bindItem(getItem: () -> TimeIntervalCollection, context: Context) {
        // Shared by both listeners of this bind so the touch listener restores state only after a
        // real long press.
        var longPressed = false
        viewBinding.container.setOnLongClickListener {
            animateLongInterval(true, viewBinding.shortInterval)
            viewBinding.itemBackground.setBackgroundResource(R.drawable.group_item_selected)
            longPressed = true
            // Returning true consumes the long click, so no ordinary click follows the press.
            return@setOnLongClickListener true
        }
        // Returns false so touches are never consumed and the long-click detection above still
        // works; after release the background follows isOngoing, so an ongoing group stays
        // highlighted.
        viewBinding.container.setOnTouchListener { _, event ->
            val finish = event.action == MotionEvent.ACTION_UP ||
                    event.action == MotionEvent.ACTION_CANCEL ||
                    event.action == MotionEvent.ACTION_HOVER_EXIT
            if (longPressed && finish) {
                animateLongInterval(false, viewBinding.shortInterval)
                viewBinding.itemBackground.setBackgroundResource(
                    if (getItem().isOngoing())
                        R.drawable.group_item_selected
                    else
                        R.drawable.group_item_unselected
                )
                longPressed = false
            }
            false
        }
        // A new adapter on every full bind; a single collection gets an empty list, so its nested
        // list shows nothing.
        val adapter = GroupAdapter(this, context)
        viewBinding.intervals.adapter = adapter
        adapter.setItems(if (getItem().isSingle()) emptyList() else getItem().getIntervals().toList())

        viewBinding.shortInterval.text = getItem().describe(context)
        viewBinding.longInterval.text = getItem().formatRange(context)
        // Applied without animation because a full bind may be a recycled row; animated changes go
        // through applyPayloads.
        if (getItem.invoke().isExpanded()) {
            viewBinding.expandableLayout.expand(false)
        } else {
            viewBinding.expandableLayout.collapse(false)
        }

        viewBinding.itemBackground.setBackgroundResource(
            if (getItem().isOngoing())
                R.drawable.group_item_selected
            else
                R.drawable.group_item_unselected
        )
    }

    fun bindItemWithPayloads(
        getItem: () -> TimeIntervalCollection,
        context: Context,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind; otherwise the item is read once and only the payload
        // changes are applied.
        if (payloads.isEmpty()) bindItem(getItem, context) else applyPayloads(getItem(), payloads)
    }

    private fun applyPayloads(data: TimeIntervalCollection, payloads: MutableList<Any>) {
        // Only the first payload is read, as a list whose null entries are skipped. Each entry
        // either continues or falls through to the selected background below: EXPANDED and
        // SELECTED select, COLLAPSED selects only an ongoing group, NOT_SELECTED unselects. Later
        // entries override earlier backgrounds.
        for (payload in payloads[0] as List<GroupedIntervalPayloads?>) {
            when (payload ?: continue) {
                GroupedIntervalPayloads.EXPANDED ->
                    if (data.isSingle()) Unit else viewBinding.expandableLayout.expand(true)
                GroupedIntervalPayloads.COLLAPSED -> {
                    viewBinding.expandableLayout.collapse(true)
                    if (!data.isOngoing()) {
                        viewBinding.itemBackground.setBackgroundResource(R.drawable.group_item_unselected)
                        continue
                    }
                }
                GroupedIntervalPayloads.NOT_SELECTED -> {
                    viewBinding.itemBackground.setBackgroundResource(R.drawable.group_item_unselected)
                    continue
                }
                GroupedIntervalPayloads.SELECTED -> { }
                else -> continue
            }
            viewBinding.itemBackground.setBackgroundResource(R.drawable.group_item_selected)
        }
    }

    companion object {
        /**
         * Inflated with attachToRoot false; parent only supplies layout params and the
         * RecyclerView attaches the view itself.
         */
        fun create(parent: ViewGroup): GroupViewHolder {
            val binding = DataBindingUtil.inflate<AbstractExpandableBinding>(
                LayoutInflater.from(parent.context),
                R.layout.statistics_item_group, parent, false
            )
            return GroupViewHolder(binding)
        }
    }
}
