package live.cupcake.android.structure

/**
 * Binding variable ids shared by the layouts.
 */
object BR {
    /** The screen or callbacks a layout forwards its events to. */
    const val viewModel = 1
}
