package live.cupcake.android.netwa.statistics.ui.table.intervals.adapter

/**
 * The group row that an interval row belongs to.
 */
interface GroupItem
