package live.cupcake.android.netwa.core.support.presenter

import android.content.Context
import live.cupcake.android.netwa.core.support.presenter.contract.SupportContract
import live.cupcake.android.netwa.di.SupportHandler
import live.cupcake.android.utils.Logger
import retrofit2.Retrofit

/**
 * Support: the server's client, the support link, and the subscription destination to offer.
 */
class SupportPresenter(
    private val api: Retrofit,
    private val context: Context,
    private val logger: Logger,
    private val subscriptionId: Int,
    private val supportLink: String,
    private val handler: SupportHandler
) : SupportContract
