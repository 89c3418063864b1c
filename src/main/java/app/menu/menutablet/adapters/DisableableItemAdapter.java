/*
 * Base for adapters that show Disableable items as a flat list of typed rows. submitList stores
 * the given items in disableables, the subclass's getData flattens them into data, and each row's
 * view type decides which holder onCreateViewHolder makes. Subclasses bind the holders and replace
 * single rows through updateItem. The click listener from setListener is kept here for subclasses
 * to hand to their holders.
 */
package app.menu.menutablet.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.adapters.view_holder.DefaultHeaderVH;
import app.menu.menutablet.adapters.view_holder.DisableableBodyVH;
import app.menu.menutablet.adapters.view_holder.DisableableHeaderVH;
import app.menu.menutablet.adapters.view_holder.DisableableImageVH;
import app.menu.menutablet.listeners.OnDisableableClickListener;
import app.menu.menutablet.models.Disableable;

import java.util.ArrayList;
import java.util.List;

public abstract class DisableableItemAdapter<H, B> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items from the last submitList call; subclasses read them in getData.
     */
    protected final List<Disableable> disableables = new ArrayList<>();
    /**
     * Rows on screen, one Data per position, built by getData and changed by updateItem.
     */
    protected List<Data<H, B>> data = new ArrayList<>();
    /**
     * Stays null until setListener is called and is passed to holders as it is.
     */
    protected OnDisableableClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // DEFAULT_HEADER uses the same layout as DISABLEABLE_HEADER but a holder that only shows
        // text; DISABLEABLE_IMAGE and any unknown type fall to the last branch.
        if(viewType == ViewType.DISABLEABLE_HEADER.getType()){
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_disableable_header, parent, false);
            holder = new DisableableHeaderVH(row);
        }
        else if(viewType == ViewType.DISABLEABLE_BODY.getType()){
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.enable_disable_subscreen_item, parent, false);
            holder = new DisableableBodyVH(row);
        }
        else if(viewType == ViewType.DEFAULT_HEADER.getType()){
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_disableable_header, parent, false);
            holder = new DefaultHeaderVH(row);
        }
        else {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.enable_disable_item_main, parent, false);
            holder = new DisableableImageVH(row);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType().getType();
    }

    public void submitList(List<Disableable> products){
        disableables.clear();
        // A null list throws here, from addAll.
        disableables.addAll(products);
        // The old size must be read before getData clears and rebuilds data, so the removal notice
        // covers every old row.
        int oldSize = data.size();
        getData();
        // Every old row is reported removed and every new row inserted, with no item-by-item diff:
        // 5 rows replaced by 4 are redrawn as removal of positions 0 to 4, then insertion of
        // positions 0 to 3.
        notifyItemRangeRemoved(0, oldSize);
        notifyItemRangeInserted(0, data.size());
    }

    public void setListener(OnDisableableClickListener listener){
        this.listener = listener;
    }

    public abstract void updateItem(Disableable item);
    protected abstract void getData();

    public enum ViewType {
        DISABLEABLE_HEADER(0),
        DEFAULT_HEADER(1),
        DISABLEABLE_IMAGE(2),
        DISABLEABLE_BODY(3);

        private final int type;

        public int getType() {
            return type;
        }

        ViewType(int type){
            this.type = type;
        }
        public int toInt(){
            return type;
        }
        /**
         * Returns the constant whose number matches, or null when none does, for example for 7.
         */
        public static ViewType toViewType(int type){
            for(ViewType myType:values()){
                if(myType.getType() == type){
                    return myType;
                }
            }
            return null;
        }
    }

    /**
     * One row: its view type plus either a header item or a body item; the unused one stays null.
     */
    public static class Data<H,B> {
        private final ViewType viewType;
        private H headerItem;
        private B bodyItem;

        public Data(ViewType viewType){
            this.viewType = viewType;
        }

        public Data<H,B> setItemHeader(H headerItem){
            this.headerItem = headerItem;
            return this;
        }

        public Data<H,B> setItemBody(B bodyItem){
            this.bodyItem = bodyItem;
            return this;
        }

        public ViewType getViewType(){
            return viewType;
        }

        public H getHeaderItem(){
            return headerItem;
        }

        public B getBodyItem(){
            return bodyItem;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Rows count as equal when their view types match, whatever header or body item they
            // carry.
            return obj instanceof Data && ((Data) obj).viewType == viewType;
        }
    }
}
