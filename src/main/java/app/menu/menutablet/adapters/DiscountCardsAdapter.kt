/*
 * Feeds a list of discount cards to a RecyclerView by inflating one row layout per holder and
 * letting DiscountCardViewHolder fill it by position.
 */
package app.menu.menutablet.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.menu.menutablet.R
import app.menu.menutablet.models.DiscountCard

/**
 * Reassigning this public list sends no change notification here, so the caller must notify the
 * adapter.
 */
class DiscountCardsAdapter(var discountCards: List<DiscountCard>) :
        RecyclerView.Adapter<DiscountCardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountCardViewHolder {
        val itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.view_item_discount_card, parent, false)
        return DiscountCardViewHolder(itemLayout)
    }

    override fun onBindViewHolder(holder: DiscountCardViewHolder, position: Int) {
        return holder.bind(discountCards[position])
    }

    override fun getItemCount(): Int {
        return discountCards.size
    }
}
