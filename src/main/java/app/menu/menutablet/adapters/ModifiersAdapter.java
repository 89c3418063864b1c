/*
 * Lists modifiers as one header row carrying the modifiers name, followed by one toggleable body
 * row per modifier, using the data, disableables and listener inherited from
 * DisableableItemAdapter. getData rebuilds the rows from disableables, and updateItem replaces one
 * changed modifier in place.
 */
package app.menu.menutablet.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.adapters.view_holder.DefaultHeaderVH;
import app.menu.menutablet.adapters.view_holder.DisableableBodyVH;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.Modifier;

import com.google.android.gms.common.util.CollectionUtils;

public class ModifiersAdapter extends DisableableItemAdapter<String, Modifier> {

    private final String modifiersName;

    public ModifiersAdapter(String modifiersName) {
        super();
        this.modifiersName = modifiersName;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows bind only the name; body rows bind the modifier and get the shared listener
        // on every bind, so a reused holder uses the current one.
        if (data.get(position).getViewType() == ViewType.DEFAULT_HEADER) {
            ((DefaultHeaderVH) holder).bind(modifiersName);
        } else {
            Disableable modifier = data.get(position).getBodyItem();
            DisableableBodyVH vh = (DisableableBodyVH) holder;
            vh.bind(modifier);
            vh.setOnButtonClickListener(listener);
        }
    }

    @Override
    public void updateItem(Disableable disableable) {
        // Replaces the first body row whose id equals the given item's id and refreshes only that
        // row; with no match nothing changes. The item must be a Modifier, or the cast fails.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getViewType() == ViewType.DISABLEABLE_BODY && data.get(i).getBodyItem().getId().equals(disableable.getId())) {
                data.set(i, new Data<String, Modifier>(ViewType.DISABLEABLE_BODY).setItemBody((Modifier) disableable));
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType().getType();
    }

    @Override
    protected void getData() {
        // An empty or null modifier list yields no rows at all, not even the header.
        data.clear();
        if (!CollectionUtils.isEmpty(disableables)) {
            data.add(new Data<String, Modifier>(ViewType.DEFAULT_HEADER).setItemHeader(modifiersName));
            for (Disableable disableable : disableables) {
                data.add(new Data<String, Modifier>(ViewType.DISABLEABLE_BODY).setItemBody((Modifier) disableable));
            }
        }
    }
}
