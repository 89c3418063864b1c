/*
 * Fills one discount card row. The name and first field value are always written, while the third
 * view shows the remaining fields only when that value is non-empty.
 */
package app.menu.menutablet.adapters

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.menu.menutablet.R
import app.menu.menutablet.models.DiscountCard
import app.menu.menutablet.views.MenuTextView

class DiscountCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val cardNameView: MenuTextView = itemView.findViewById(R.id.cardName)
    private val cardValueView: MenuTextView = itemView.findViewById(R.id.cardValue)
    private val cardFieldsView: MenuTextView = itemView.findViewById(R.id.cardFields)

    fun bind(discountCard: DiscountCard) {
        cardNameView.text = discountCard.name
        cardValueView.text = discountCard.firstFieldValue

        val lastFieldsValue = discountCard.lastFieldsValue
        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the view.
        if (!TextUtils.isEmpty(lastFieldsValue)) {
            cardFieldsView.visibility = View.VISIBLE
            cardFieldsView.text = lastFieldsValue
        } else {
            cardFieldsView.visibility = View.GONE
        }
    }
}
