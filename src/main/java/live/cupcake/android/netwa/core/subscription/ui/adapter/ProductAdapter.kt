/*
 * Shows the products in a RecyclerView, one TextView row each. Submitted lists are diffed through
 * DIFF, so only changed rows rebind.
 */
package live.cupcake.android.netwa.core.subscription.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yanva.track.R
import live.cupcake.android.netwa.core.modules.domain.model.ProductInfo

/**
 * The products offered, one row each showing its name; a click goes to [listener]. Rows are
 * identified by product id.
 */
class ProductAdapter(
    private val listener: ProductClickListener
) : ListAdapter<ProductInfo, ProductAdapter.ProductViewHolder>(DIFF) {

    /**
     * RecyclerView reads this id only when stable ids are enabled; the id derives from the product
     * id's hash.
     */
    override fun getItemId(position: Int): Long = getItem(position).productId.hashCode().toLong()

    /**
     * The layout's root must be a TextView, or this cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.subscription_product, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = getItem(position)
        holder.name.text = product.name
        // The listener is replaced on each bind, so a recycled row reports the product it now
        // shows.
        holder.name.setOnClickListener { listener.onProductClicked(product) }
    }

    class ProductViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ProductInfo>() {
            override fun areItemsTheSame(oldItem: ProductInfo, newItem: ProductInfo) =
                oldItem.productId == newItem.productId

            // Data class equality covers all nine fields, so a renamed product keeps its row but
            // is rebound.
            override fun areContentsTheSame(oldItem: ProductInfo, newItem: ProductInfo) =
                oldItem == newItem
        }
    }
}
