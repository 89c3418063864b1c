/*
 * Shows categories as one flat list in which each category header row is followed by one image row
 * per subcategory. getData turns the items given to submitList into rows, onBindViewHolder casts
 * each holder by its row type and attaches a listener, and updateItem swaps a single header row in
 * place. Header rows send clicks to the shared listener from setListener, while subcategory rows
 * send them to the listener passed to the constructor.
 */
package app.menu.menutablet.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.adapters.view_holder.DisableableHeaderVH;
import app.menu.menutablet.adapters.view_holder.DisableableImageVH;
import app.menu.menutablet.listeners.OnDisableableClickListener;
import app.menu.menutablet.models.Category;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.Subcategory;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

public class CategoriesAdapter extends DisableableItemAdapter<Category, Subcategory> {

    private final OnDisableableClickListener subcategoryListener;

    public CategoriesAdapter(OnDisableableClickListener subcategoryListener){
        this.subcategoryListener = subcategoryListener;
    }

    /**
     * Returns the live row list rather than a copy, so edits made through it change the rows
     * without any adapter notification.
     */
    public List<Data<Category, Subcategory>> getDataList(){
        return data;
    }

    /**
     * Only header rows are compared; the first one whose id matches is replaced and redrawn, and
     * with no match nothing changes. The item must be a Category, or the cast fails.
     */
    public void updateItem(Disableable category) {
        for(int i=0; i<data.size(); i++){
            if(data.get(i).getViewType() == ViewType.DISABLEABLE_HEADER && data.get(i).getHeaderItem().getId().equals(category.getId())){
                data.set(i, new Data<Category, Subcategory>(ViewType.DISABLEABLE_HEADER).setItemHeader((Category)category));
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast below relies on onCreateViewHolder making a DisableableHeaderVH for header rows
        // and a DisableableImageVH for image rows.
        if(data.get(position).getViewType() == ViewType.DISABLEABLE_HEADER){
            Disableable category = data.get(position).getHeaderItem();
            DisableableHeaderVH header = (DisableableHeaderVH)holder;
            header.bind(category);
            header.setOnButtonClickListener(listener);
        }
        else {
            Disableable subcat = data.get(position).getBodyItem();
            DisableableImageVH body = (DisableableImageVH)holder;
            body.bind(subcat);
            body.setOnItemClickListener(subcategoryListener);
        }

    }

    protected void getData() {
        data.clear();

        if(!CollectionUtils.isEmpty(disableables)){
            // Each item must be a Category, or the cast throws. Example: categories with three and
            // zero subcategories give five rows: header, three images, header.
            for(Disableable dis:disableables){
                Category cat = (Category)dis;
                data.add(new Data<Category, Subcategory>(ViewType.DISABLEABLE_HEADER).setItemHeader(cat));
                for(Subcategory subcat:cat.getSubcategories()){
                    data.add(new Data<Category, Subcategory>(ViewType.DISABLEABLE_IMAGE).setItemBody(subcat));
                }
            }
        }
    }
}
