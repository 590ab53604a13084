package live.cupcake.android.netwa.statistics.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.yanva.track.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import live.cupcake.android.netwa.binding.AbstractStatisticsBinding
import live.cupcake.android.netwa.core.base.viewmodel.BaseViewModel
import live.cupcake.android.netwa.statistics.data.StatisticsRepository
import live.cupcake.android.netwa.statistics.domain.groupIntervals
import live.cupcake.android.netwa.statistics.domain.model.ClockTime
import live.cupcake.android.netwa.statistics.domain.model.TimeInterval
import live.cupcake.android.netwa.statistics.domain.model.TimeIntervalCollection
import live.cupcake.android.netwa.statistics.domain.within
import live.cupcake.android.netwa.statistics.ui.group.ExpandableItem
import live.cupcake.android.netwa.statistics.ui.group.GroupedIntervalsAdapter
import live.cupcake.android.utils.view.hide
import live.cupcake.android.utils.view.show
import org.koin.android.ext.android.inject

/**
 * A profile's online intervals for one of the last days, grouped, on a 12-hour clock and in a list
 * (latest group first). The clock shows one half of the day: the night is 0:00 to 12:00, the day
 * 12:00 to 24:00; it opens on the half that holds the current time. A group picked on the clock is
 * marked in the list and the other way round.
 */
class StatisticsFragment : BaseViewModel<AbstractStatisticsBinding>(), StatisticsActions, ExpandableItem {

    override val layoutId: Int = R.layout.statistics

    override val refreshing = MutableLiveData(false)

    private val args by navArgs<StatisticsArgs>()

    private val repository: StatisticsRepository by inject()

    /** The start of each day offered, oldest first: the last one is today. */
    private val days = (DAYS - 1 downTo 0).map { back ->
        ClockTime(Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, -back)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis)
    }

    private var dayIndex = days.lastIndex

    private var isDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12

    private var intervals: List<TimeInterval> = emptyList()

    /** The shown half's groups in time order, as the clock has them. */
    private var groups: List<TimeIntervalCollection> = emptyList()

    /** The selected group's index in [groups], -1 for none. */
    private var selected = -1

    /** The hint shown, 1 to 5, or 0 when the tour is off. */
    private var hint = 0

    private lateinit var adapter: GroupedIntervalsAdapter

    /** The load running: a new one (another day, a refresh) cancels it, so an older answer never shows. */
    private var loading: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = GroupedIntervalsAdapter(this, requireContext())
        viewBinding.timeIntervals.adapter = adapter
        val dateFormat = SimpleDateFormat("d MMMM", Locale.getDefault())
        viewBinding.loopView.setItems(days.map { it.formatDay(requireContext(), dateFormat) }, dayIndex)
        viewBinding.clockView.setOutSideClockClickListener {
            selected = -1
            showSelection()
        }
        (if (isDay) viewBinding.dayButton else viewBinding.nightButton).isChecked = true
        showHint(hint)
        load()
    }

    private fun load() {
        loading?.cancel()
        loading = viewScope.launchWithRetry {
            try {
                val statistics = if (refreshing.value == true) {
                    repository.getDay(args.id, days[dayIndex].millis)
                } else {
                    showLoadingWhile { repository.getDay(args.id, days[dayIndex].millis) }
                }
                viewBinding.name.text = statistics.name
                viewBinding.lastOnline.text = if (statistics.isOnline) {
                    getString(R.string.statistics_online)
                } else {
                    getString(
                        R.string.statistics_last_online,
                        SimpleDateFormat("d MMMM HH:mm", Locale.getDefault()).format(Date(statistics.lastOnline))
                    )
                }
                intervals = statistics.intervals
                showHalf()
            } finally {
                refreshing.value = false
            }
        }
    }

    private fun showHalf() {
        val dayStart = days[dayIndex].millis
        val calendar = Calendar.getInstance().apply { timeInMillis = dayStart }
        val noon = calendar.apply { set(Calendar.HOUR_OF_DAY, 12) }.timeInMillis
        val nextDay = calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis
        groups = groupIntervals(if (isDay) intervals.within(noon, nextDay) else intervals.within(dayStart, noon))
        selected = -1
        viewBinding.clockView.setIntervals(groups)
        showSelection()
    }

    /** Lists the groups latest first; the selected one is expanded. */
    private fun showSelection() {
        adapter.setItems(groups.mapIndexed { index, group ->
            TimeIntervalCollection(group.getIntervals()).apply {
                setOngoing(group.isOngoing())
                setExpanded(index == selected)
            }
        }.asReversed())
    }

    private fun showHint(step: Int) {
        hint = step
        listOf(viewBinding.hint1, viewBinding.hint2, viewBinding.hint3, viewBinding.hint4, viewBinding.hint5)
            .forEachIndexed { index, group -> if (index + 1 == step) group.show() else group.hide() }
        listOf(viewBinding.hintBackground, viewBinding.actionButton, viewBinding.clickableText)
            .forEach { if (step == 0) it.hide() else it.show() }
    }

    override fun refresh() {
        refreshing.value = true
        load()
    }

    override fun onBackClick() {
        if (args.isFromPush) {
            navigate(ActionOnlyNavDirections(R.id.to_tracking_profiles))
        } else {
            findNavController().popBackStack()
        }
    }

    override fun onActionButtonClick() {
        showHint((hint + 1) % (HINTS + 1))
    }

    override fun onTextClick() {
        showHint(0)
    }

    override fun onExtraButtonClick() {
        showHint(1)
    }

    override fun onDayNightSwitched(isDay: Boolean) {
        this.isDay = isDay
        showHalf()
    }

    /** Picking the selected group again clears the selection, as on the clock. */
    override fun onIntervalSelected(index: Int) {
        selected = if (selected == index) -1 else index
        showSelection()
    }

    override fun onHeaderClick(item: TimeIntervalCollection?) {
        val position = adapter.getItems().indexOf(item)
        onIntervalSelected(groups.lastIndex - position)
        if (selected == -1) viewBinding.clockView.clearSelection() else viewBinding.clockView.selectInterval(position)
    }

    override fun onLoopItemChanged(index: Int) {
        dayIndex = index
        load()
    }

    private companion object {
        const val DAYS = 7
        const val HINTS = 5
    }
}
