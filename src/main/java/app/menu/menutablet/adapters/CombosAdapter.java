/*
 * Lists combo meals under one plain header that shows the name given to the constructor. getData
 * builds the rows from the items handed to submitList, and onBindViewHolder shows either the
 * header text or a combo row wired to the shared listener from setListener. updateItem replaces
 * one combo row, matched by id, and redraws only that row.
 */
package app.menu.menutablet.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.adapters.view_holder.DefaultHeaderVH;
import app.menu.menutablet.adapters.view_holder.DisableableBodyVH;
import app.menu.menutablet.models.ComboMeal;
import app.menu.menutablet.models.Disableable;

import com.google.android.gms.common.util.CollectionUtils;

public class CombosAdapter extends DisableableItemAdapter<String, ComboMeal> {

    private final String combosName;

    public CombosAdapter(String combosName){
        this.combosName = combosName;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(data.get(position).getViewType() == ViewType.DEFAULT_HEADER){
            ((DefaultHeaderVH)holder).bind(combosName);
        }
        else {
            Disableable combo = data.get(position).getBodyItem();
            DisableableBodyVH body = (DisableableBodyVH)holder;
            body.bind(combo);
            body.setOnButtonClickListener(listener);
        }
    }

    /**
     * Only combo rows are compared, so the header at index 0 is skipped; the first row with the
     * same id is replaced and redrawn, and with no match nothing changes.
     */
    @Override
    public void updateItem(Disableable combo) {
        for(int i=0; i<data.size(); i++){
            if(data.get(i).getViewType() == ViewType.DISABLEABLE_BODY && data.get(i).getBodyItem().getId().equals(combo.getId())){
                data.set(i, new Data<String, ComboMeal>(ViewType.DISABLEABLE_BODY).setItemBody((ComboMeal)combo));
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Same mapping as the base class: the row's ViewType number picks the holder in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType().getType();
    }

    @Override
    protected void getData() {
        data.clear();

        // The header is added only when there are combos, so an empty list gives no rows at all;
        // three combos give four rows, with the header at 0 and the combos at 1 to 3.
        if(!CollectionUtils.isEmpty(disableables)){
            data.add(new Data<String, ComboMeal>(ViewType.DEFAULT_HEADER).setItemHeader(combosName));
            for(Disableable dis:disableables){
                // Each item must be a ComboMeal, or the cast throws.
                ComboMeal combo = (ComboMeal)dis;
                data.add(new Data<String, ComboMeal>(ViewType.DISABLEABLE_BODY).setItemBody(combo));
            }
        }
    }
}
