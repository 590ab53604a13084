/*
 * Receives the product whose row was clicked in ProductAdapter.
 */
package live.cupcake.android.netwa.core.subscription.ui.adapter

import live.cupcake.android.netwa.core.modules.domain.model.ProductInfo

interface ProductClickListener {
    fun onProductClicked(product: ProductInfo)
}
