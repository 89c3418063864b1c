package app.menu.menutablet.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.adapters.view_holder.DisableableBodyVH;
import app.menu.menutablet.adapters.view_holder.DisableableHeaderVH;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.DisableableItemType;
import app.menu.menutablet.models.Subcategory;
import app.menu.menutablet.models.SubcategoryMenuItem;

import com.google.android.gms.common.util.CollectionUtils;

/**
 * Rows are subcategory headers and menu-item bodies, in the order of disableables.
 */
public class SubcategoriesAdapter extends DisableableItemAdapter<Subcategory, SubcategoryMenuItem> {

    /**
     * Called by RecyclerView to display the data at the specified position. This method updates the
     * contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (data.get(position).getViewType() == ViewType.DISABLEABLE_HEADER) {
            final Disableable item = data.get(position).getHeaderItem();
            ((DisableableHeaderVH) holder).bind(item);
            ((DisableableHeaderVH) holder).setOnButtonClickListener(listener);
        } else {
            final Disableable item = data.get(position).getBodyItem();
            ((DisableableBodyVH) holder).bind(item);
            ((DisableableBodyVH) holder).setOnButtonClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return data == null
                ? 0
                : data.size();
    }

    @Override
    public void updateItem(Disableable item) {
        // Only the first row with a matching id is replaced. A header matches only when the item
        // is a SUBCATEGORY and a body only when it is a MENU_ITEM, so an item sharing an id with a
        // row of the other kind goes on to its own row.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getViewType() == ViewType.DISABLEABLE_HEADER
                    && data.get(i).getHeaderItem().getId().equals(item.getId())
                    && item.getItemType() == DisableableItemType.SUBCATEGORY) {
                data.set(i, new Data<Subcategory, SubcategoryMenuItem>(ViewType.DISABLEABLE_HEADER).setItemHeader((Subcategory) item));
                notifyItemChanged(i);
                break;
            } else if (data.get(i).getViewType() == ViewType.DISABLEABLE_BODY
                    && data.get(i).getBodyItem().getId().equals(item.getId())
                    && item.getItemType() == DisableableItemType.MENU_ITEM) {
                data.set(i, new Data<Subcategory, SubcategoryMenuItem>(ViewType.DISABLEABLE_BODY).setItemBody((SubcategoryMenuItem) item));
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    protected void getData() {
        data.clear();

        if (!CollectionUtils.isEmpty(disableables)) {
            for (Disableable item : disableables) {
                if (item.getItemType() == DisableableItemType.SUBCATEGORY) {
                    data.add(new Data(ViewType.DISABLEABLE_HEADER)
                            .setItemHeader((Subcategory) item));
                } else {
                    data.add(new Data(ViewType.DISABLEABLE_BODY)
                            .setItemBody((SubcategoryMenuItem) item));
                }
            }
        }
    }

}
