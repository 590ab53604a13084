package live.cupcake.android.netwa.statistics.ui.group

import live.cupcake.android.netwa.statistics.domain.model.TimeIntervalCollection

/**
 * Hears a click on a group row's header.
 */
interface ExpandableItem {
    fun onHeaderClick(item: TimeIntervalCollection?)
}
