package live.cupcake.android.netwa.core.support.presenter.contract

/**
 * The support feature as the app's container provides it.
 */
interface SupportContract
