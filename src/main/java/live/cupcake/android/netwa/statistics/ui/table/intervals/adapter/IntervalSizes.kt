package live.cupcake.android.netwa.statistics.ui.table.intervals.adapter

import live.cupcake.android.utils.view.ViewUtils

/**
 * Sizes of the interval rows, in pixels: the last row of a group is taller and keeps a bottom
 * padding under its text.
 */
object IntervalSizes {
    @JvmStatic
    val rowHeight = ViewUtils.dpToPx(36f).toInt()

    @JvmStatic
    val lastRowHeight = ViewUtils.dpToPx(44f).toInt()

    @JvmStatic
    val lastRowBottomPadding = ViewUtils.dpToPx(8f).toInt()
}
