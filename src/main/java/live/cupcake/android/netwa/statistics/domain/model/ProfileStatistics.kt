package live.cupcake.android.netwa.statistics.domain.model

/**
 * What the statistics screen shows of a profile for one day: its name, whether it is online or
 * when it last was (epoch millis), and its online intervals of that day in time order.
 */
class ProfileStatistics(
    val name: String,
    val isOnline: Boolean,
    val lastOnline: Long,
    val intervals: List<TimeInterval>
)
