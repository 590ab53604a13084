package live.cupcake.android.netwa.statistics.ui.view.clockPie

/**
 * A time label on the clock's rim: [angle] runs clockwise from 12 o'clock, as in [ClockPieSegment].
 */
class ClockBadge(val angle: Float, val text: String)
