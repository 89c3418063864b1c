/*
 * Shows the side drawer menu entries, each with a title, description, icon and arrow, and colours
 * the selected entry differently. The adapter keeps the list it was given and a single listener.
 * Each holder listens for taps on its container, drops taps that come too soon after the last
 * accepted one, and passes the entry and its position to the listener. Selection is read from each
 * entry at bind time, so a change appears only after the caller updates the entries and notifies
 * the adapter.
 */
package app.menu.menutablet.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.models.ui.DrawerMenuItem;

import java.util.List;

public class DrawerMenuAdapter extends RecyclerView.Adapter<DrawerMenuAdapter.ViewHolder> {

    /**
     * Minimum gap in milliseconds between two accepted taps.
     */
    private static final long CLICK_TIME_INTERVAL = 200;
    /**
     * Starts at construction time, so taps in the first 200 ms are dropped too. As an adapter
     * field it is one clock shared by all rows, so a quick tap on another entry is also dropped.
     */
    private long mLastClickTime = System.currentTimeMillis();

    /**
     * Held by reference, so changes the caller makes to this list show up after a notify call.
     */
    private List<DrawerMenuItem> menuList;
    private OnMenuListener listener;

    public DrawerMenuAdapter(List<DrawerMenuItem> activityDrawerMenuItems) {
        menuList = activityDrawerMenuItems;
    }

    private void safeTriggerListener(DrawerMenuItem menuItem, int position) {
        // With no listener set, taps are still timed and accepted but go nowhere.
        if (listener != null) {
            listener.menuClickListener(menuItem, position);
        }
    }

    public void setDrawerListener(OnMenuListener onDrawMenuListener) {
        this.listener = onDrawMenuListener;
    }

    @Override
    public DrawerMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DrawerMenuAdapter.ViewHolder holder, int position) {
        DrawerMenuItem itemMenu = menuList.get(position);
        holder.bindTo(itemMenu);
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout mainContainer;
        private TextView title;
        private TextView description;
        private ImageView icon;
        private ImageView icArrow;


        ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.menu_item_title);
            description = itemView.findViewById(R.id.menu_item_description);
            icon = itemView.findViewById(R.id.menu_item_icon);
            icArrow = itemView.findViewById(R.id.menu_item_arrow);

            mainContainer = itemView.findViewById(R.id.main_item_container_menu);
            // Only the container listens, so onClick is reached only through it; the id check
            // below guards that.
            mainContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.main_item_container_menu) {
                long now = System.currentTimeMillis();
                // Example: after a tap accepted at 1000 ms, one at 1150 ms is dropped because 150
                // < 200. The time is not updated on a drop, so a tap at 1250 ms passes.
                if (now - mLastClickTime < CLICK_TIME_INTERVAL) {
                    return;
                }
                mLastClickTime = now;
                // The position is read at tap time rather than at bind time, so it follows moves
                // in the list.
                final DrawerMenuItem activityMenuItem = menuList.get(getBindingAdapterPosition());

                safeTriggerListener(activityMenuItem, getBindingAdapterPosition());
            }
        }

        public void bindTo(DrawerMenuItem itemMenu) {
            Context ctx = title.getContext();

            title.setText(itemMenu.getMenuItemTitle());
            description.setText(itemMenu.getMenuItemDescription());
            // The icon value is a drawable resource id, resolved against the row's context.
            icon.setImageDrawable(ContextCompat.getDrawable(ctx, itemMenu.getMenuItemIcon()));

            // Both branches set every colour, so a recycled holder never keeps the look of its
            // previous entry.
            if (itemMenu.isItemSelected()) {
                mainContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.selectMenuItemColor));
                title.setTextColor(ContextCompat.getColor(ctx, R.color.accentDefault));
                description.setTextColor(ContextCompat.getColor(ctx, R.color.accentDefault));
                icon.setColorFilter(ContextCompat.getColor(ctx, R.color.accentDefault), PorterDuff.Mode.SRC_ATOP);
                icArrow.setColorFilter(ContextCompat.getColor(ctx, R.color.accentDefault), PorterDuff.Mode.SRC_ATOP);
            } else {
                mainContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.backgroundDefault));
                title.setTextColor(ContextCompat.getColor(ctx, R.color.buttonDefault));
                description.setTextColor(ContextCompat.getColor(ctx, R.color.imageFilterDark));
                icon.setColorFilter(ContextCompat.getColor(ctx, R.color.buttonDefault), PorterDuff.Mode.SRC_ATOP);
                icArrow.setColorFilter(ContextCompat.getColor(ctx, R.color.iconIdle), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Receives the tapped entry and its adapter position; called only for taps that pass the time
     * check.
     */
    public interface OnMenuListener {
        void menuClickListener(DrawerMenuItem activityMenuItem, int position);
    }
}
