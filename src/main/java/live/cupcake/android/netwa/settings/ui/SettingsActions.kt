package live.cupcake.android.netwa.settings.ui

/**
 * What the settings screen's back button and six options do, in the layout's order.
 */
interface SettingsActions {
    fun onAboutClicked()

    fun onDevSettingsClicked()

    fun onSubscriptionClicked()

    fun onSupportClicked()

    fun onSocialClicked()

    fun onBackClicked()

    fun openAboutFragment()
}
