package live.cupcake.android.netwa.subscription.ui

/**
 * The subscription screen's buttons, as its binding calls them.
 */
interface SubscriptionListener {
    fun onBackClicked()
    fun onInfoClicked()
    fun onDevClicked()
    fun onRestoreClicked()
}
