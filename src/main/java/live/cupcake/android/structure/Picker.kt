package live.cupcake.android.structure

/**
 * Binding variable ids shared by the layouts.
 */
object Picker {
    /** The screen or callbacks a layout forwards its events to. */
    const val viewModel = 1
}
