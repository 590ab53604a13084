package live.cupcake.android.netwa.statistics.ui

import androidx.lifecycle.LiveData

/**
 * What the statistics screen's views call: the toolbar's buttons, the hints tour, the day/night
 * switch, the clock and the day selector.
 */
interface StatisticsActions {
    /** Whether a pull-to-refresh is running. */
    val refreshing: LiveData<Boolean>

    fun refresh()

    fun onBackClick()

    /** The tour's next button. */
    fun onActionButtonClick()

    /** The tour's skip text. */
    fun onTextClick()

    /** The toolbar's hints button: starts the tour. */
    fun onExtraButtonClick()

    fun onDayNightSwitched(isDay: Boolean)

    /** A group picked on the clock, by its index in time order. */
    fun onIntervalSelected(index: Int)

    /** A day picked on the day selector. */
    fun onLoopItemChanged(index: Int)
}
