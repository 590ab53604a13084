package live.cupcake.android.netwa.statistics.ui.view.clockPie

/**
 * Hears which group's sector (or badge) was tapped on the clock, by its index in clock order.
 */
fun interface OnIntervalSelectedListener {
    fun onIntervalSelected(index: Int)
}
