/*
 * Lists regions and keeps a single selection. A row tap or selectRegion goes through
 * updateSelection, which stores the region and redraws the affected rows. onBindViewHolder then
 * marks only the row equal to the stored region. Only taps also reach the outer listener.
 */
package app.menu.menutablet.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.menu.menutablet.R
import app.menu.menutablet.data.RegionData

class RegionsAdapter(
        private val regionClickListener: (RegionData) -> Unit
) : RecyclerView.Adapter<RegionViewHolder>() {

    /**
     * This is null until the first selection and is matched against list items with equals.
     */
    private var selectedRegion: RegionData? = null

    var regions: List<RegionData> = listOf()
        set(value) {
            field = value
            // The stored selection is kept even when the new list lacks it.
            notifyDataSetChanged()
        }

    fun selectRegion(region: RegionData) {
        updateSelection(region)
    }

    override fun getItemCount(): Int {
        return regions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        val itemLayout = LayoutInflater.from(parent.context).inflate(R.layout.view_item_region, parent, false)
        return RegionViewHolder(itemLayout) {
            updateSelection(it)
            regionClickListener(it)
        }
    }

    // Redraws the previously selected row (if any) and the newly selected one
    private fun updateSelection(newRegion: RegionData) {
        val oldPos = regions.indexOf(selectedRegion)
        val newPos = regions.indexOf(newRegion)
        selectedRegion = newRegion

        // With no earlier selection, indexOf gives -1. Reselecting the same row skips the
        // duplicate redraw, while moving from index 2 to index 5 redraws both rows.
        if (oldPos != -1 && oldPos != newPos) {
            notifyItemChanged(oldPos)
        }
        notifyItemChanged(newPos)
    }

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        val region = regions[position]
        holder.bind(region, region == selectedRegion)
    }
}
