package live.cupcake.android.structure

/**
 * A host (the activity) that shows a busy indicator over the screen.
 */
interface LoadingHost {
    fun showLoading()

    fun hideLoading()
}
