package live.cupcake.android.netwa.statistics.ui.group

/**
 * What changed in a group row that is bound again: it was expanded or collapsed, selected or no
 * longer selected.
 */
enum class GroupedIntervalPayloads {
    EXPANDED, COLLAPSED, SELECTED, NOT_SELECTED
}
