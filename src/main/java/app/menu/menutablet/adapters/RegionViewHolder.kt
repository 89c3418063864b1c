/*
 * Shows one region row: the name, a check icon whose selected state follows the passed flag, and a
 * row tap that reports the region to the constructor's listener.
 */
package app.menu.menutablet.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.menu.menutablet.R
import app.menu.menutablet.data.RegionData
import app.menu.menutablet.views.MenuTextView

class RegionViewHolder(itemView: View, private val regionClickListener: (RegionData) -> Unit) : RecyclerView.ViewHolder(itemView) {

    private val checkIconView: ImageView = itemView.findViewById(R.id.check_image)
    private val titleView: MenuTextView = itemView.findViewById(R.id.title)

    fun bind(region: RegionData, selected: Boolean) {
        titleView.text = region.name
        checkIconView.isSelected = selected
        // This is set again on every bind, so a recycled row reports the region it currently
        // shows.
        itemView.setOnClickListener { regionClickListener(region) }
    }
}
