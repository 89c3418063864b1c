/*
 * Keeps the tablet's orders as one flat list of section headers, order rows and a show/hide
 * button, and feeds it to a RecyclerView. updateOrders takes the active, on-hold and past lists,
 * and sortOrders rebuilds the flat list in that section order. getItemCount reports listSize,
 * which cuts the past header and past orders off the end while they are hidden. swapItemsToPast
 * moves one order into the past section in place with item animations, and it needs the adapter
 * attached first because it reaches view holders through the stored RecyclerView.
 */
package app.menu.menutablet.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.callbacks.OnOrderActionCallback;
import app.menu.menutablet.models.DeliveryIntegration;
import app.menu.menutablet.models.FoodSpotOrder;
import app.menu.menutablet.models.Integration;
import app.menu.menutablet.models.ListStatus;
import app.menu.menutablet.models.ManualOrder;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.utils.GlideApp;
import app.menu.menutablet.views.OrderItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * When true, the past header and every past order are left out of the count, so the show/hide
     * button is the last visible row.
     */
    private boolean pastOrdersHidden = false;
    /**
     * Number of rows the RecyclerView is told about; it can be smaller than orders.size().
     */
    private int listSize = 0;
    /**
     * Count of rows after the past header that setListSize cuts off while past orders are hidden.
     */
    private int listPastSize = 0;

    private boolean hasDeliveryIntegration;
    private Integration.Type integrationType;
    private OnOrderActionCallback onOrderSelectedCallback;

    private ArrayList<Order> orders, ordersActive, ordersOnHold, ordersPast;

    private StringResourceManager resources = StringResourceManager.get();

    public OrdersAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<>();
        ordersActive = new ArrayList<>();
        ordersOnHold = new ArrayList<>();
        ordersPast = new ArrayList<>();
    }

    /**
     * Sections go active, on hold, then button and past; an empty section gets no header. Past
     * orders are sorted in reverse natural order, so which comes first follows Order's own
     * comparison.
     */
    private void sortOrders() {
        orders.clear();
        if (ordersActive.size() > 0) {
            orders.add(Order.getActiveHeader());
            orders.addAll(ordersActive);
        }
        if (ordersOnHold.size() > 0) {
            orders.add(Order.getOnHoldHeader());
            orders.addAll(ordersOnHold);
        }
        if (ordersPast.size() > 0) {
            orders.add(Order.getButton());
            orders.add(Order.getPastOrdersHeader());
            orders.addAll(ordersPast.stream().sorted(Collections.reverseOrder()).collect(Collectors.toList()));
        }
        listPastSize = ordersPast.size();
        // With no past orders there is no button to show them again, and the hidden formula would
        // cut a real row, so the hidden state is dropped.
        pastOrdersHidden = pastOrdersHidden && !ordersPast.isEmpty();
        setListSize();
    }

    /**
     * While hidden, the past orders and the past header are cut from the end, leaving the button
     * last. Example: 2 active and 3 past give [active header, a1, a2, button, past header, p1, p2,
     * p3], 8 rows; hidden, 8 - 3 - 1 = 4 rows show, ending at the button.
     */
    private void setListSize() {
        if (pastOrdersHidden) {
            listSize = orders.size() - listPastSize - 1;
        } else {
            listSize = orders.size();
        }
    }

    public void setOnOrderSelectedCallback(OnOrderActionCallback onOrderSelectedCallback) {
        this.onOrderSelectedCallback = onOrderSelectedCallback;
    }

    /**
     * Keeps the given lists themselves, refreshes the integration flags used when binding rows,
     * rebuilds the flat list and redraws everything. The returned list is the adapter's own, so
     * later moves by swapItemsToPast appear in it.
     */
    public ArrayList<Order> updateOrders(ArrayList<Order> ordersActive, ArrayList<Order> ordersOnHold, ArrayList<Order> ordersPast) {
        this.ordersActive = ordersActive;
        this.ordersOnHold = ordersOnHold;
        this.ordersPast = ordersPast;
        hasDeliveryIntegration = TabletService.getInstance(context.getApplicationContext()).getDeliveryIntegrationType() != DeliveryIntegration.Type.PLAIN;
        integrationType = TabletService.getInstance(context.getApplicationContext()).getIntegrationType();

        sortOrders();

        notifyDataSetChanged();
        return orders;
    }

    public void swapItemsToPast(int position) {
        if (pastOrdersHidden) {
            // The header index is read before the removal; the moved order sits above the header,
            // so removing it shifts the header up one and inserting at the old index puts the
            // order directly under the header, first among past orders.
            int pastHeaderPosition = getPastHeaderPosition();

            Order order = orders.remove(position);
            if (order instanceof ManualOrder) {
                ((ManualOrder) order).setStatus(ManualOrder.Status.FINAL);
            } else {
                order.tabletStatus = Order.Status.PAST;
            }
            // With no past header yet, one is appended and the order goes after it at the end.
            if (pastHeaderPosition == -1) {
                orders.add(Order.getPastOrdersHeader());
                listPastSize++;
                pastHeaderPosition = orders.size();
            }
            orders.add(pastHeaderPosition, order);

            // While past orders are hidden the row just disappears, since its new index lies
            // beyond listSize.
            notifyItemRemoved(position);
            ((OrderItemView) recyclerView.findViewHolderForLayoutPosition(position).itemView).setDefault();

            // If this was the last active order, the active header now stands alone and is removed
            // too.
            if (orders.get(0).getListStatus() == ListStatus.ACTIVE
                    && orders.get(1).getListStatus() != ListStatus.ACTIVE) {
                orders.remove(0);
                notifyItemRemoved(0);
                recyclerView.scrollToPosition(0);
            }
            // The moved order now counts as a hidden past row. Example: with listPastSize 1 and 6
            // rows, listSize was 6 - 1 - 1 = 4; after the move listPastSize is 2 and 6 - 2 - 1 = 3
            // rows show.
            listPastSize++;
            setListSize();
        } else {
            int pastHeaderPosition = getPastHeaderPosition();

            Order order = orders.remove(position);
            if (order instanceof ManualOrder) {
                ((ManualOrder) order).setStatus(ManualOrder.Status.FINAL);
            } else {
                order.tabletStatus = Order.Status.PAST;
            }
            if (pastHeaderPosition == -1) {
                orders.add(Order.getPastOrdersHeader());
                listPastSize++;
                setListSize();
                notifyItemInserted(orders.size());
                pastHeaderPosition = orders.size();
            }
            orders.add(pastHeaderPosition, order);
            setListSize();

            // While past orders are visible the row is animated from its old place to just under
            // the past header instead of vanishing.
            notifyItemMoved(position, pastHeaderPosition);
            notifyItemChanged(pastHeaderPosition);
            ((OrderItemView) recyclerView.findViewHolderForLayoutPosition(position).itemView).animateDeactivation();


            // Counted here too, so hiding past orders later cuts the right number of rows.
            listPastSize++;

            if (orders.get(0).getListStatus() == ListStatus.ACTIVE && orders.get(1).getListStatus() != ListStatus.ACTIVE) {
                orders.remove(0);
                setListSize();
                notifyItemRemoved(0);
                recyclerView.scrollToPosition(0);
                // Removing the active header shifted every row up by one, so the moved order's
                // index is adjusted before it is redrawn.
                pastHeaderPosition--;
            }
            notifyItemChanged(pastHeaderPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type comes from the Order at each position; ITEM_LAST is an item row with no
        // bottom margin, and an unknown type yields null.
        if (viewType == Order.ViewType.ITEM.getValue()) {
            OrderItemView view = new OrderItemView(context);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(view);
        } else if (viewType == Order.ViewType.ITEM_LAST.getValue()) {
            OrderItemView view = new OrderItemView(context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 0;
            view.setLayoutParams(params);
            return new ItemViewHolder(view);
        } else if (viewType == Order.ViewType.HEADER.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == Order.ViewType.BUTTON.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_button, parent, false);
            return new ButtonViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderMain, int position) {
        Order order = orders.get(position);
        if (order.viewType == Order.ViewType.ITEM || order.viewType == Order.ViewType.ITEM_LAST) {
            final ItemViewHolder holder = (ItemViewHolder) holderMain;
            // The integration flags are those read at the last updateOrders call.
            holder.orderItemView.setOrder(order, hasDeliveryIntegration, integrationType);
            if (order.getExternalChannel() != null) {
                holder.orderItemView.imageViewExtChannelOrderTypeIcon.setVisibility(View.VISIBLE);
                holder.orderItemView.imageViewIcon.setVisibility(View.GONE);
                holder.orderItemView.imageViewExternalChannel.setVisibility(View.VISIBLE);
                // Orders from an external channel show the channel logo in place of the usual
                // icon, loaded from the channel's small thumbnail when
                // getOrderListExternalChannelIcon is set and from the default icon otherwise.
                if (order.getOrderListExternalChannelIcon() != null) {
                    GlideApp.with(context).load(order.getExternalChannel().getImage().getThumbnailSmall()).into(holder.orderItemView.imageViewExternalChannel);
                } else {
                    GlideApp.with(context).load(R.drawable.ic_channel_icon_default).into(holder.orderItemView.imageViewExternalChannel);
                }
            } else {
                holder.orderItemView.imageViewExtChannelOrderTypeIcon.setVisibility(View.GONE);
                holder.orderItemView.imageViewIcon.setVisibility(View.VISIBLE);
                holder.orderItemView.imageViewExternalChannel.setVisibility(View.GONE);
            }
        } else if (order.viewType == Order.ViewType.HEADER) {
            final HeaderViewHolder holder = (HeaderViewHolder) holderMain;
            // Header text comes from the string key of the header's status, so one view type
            // serves every section.
            holder.textViewHeader.setText(getString(order.tabletStatus.getStringKey()));

        } else if (order.viewType == Order.ViewType.BUTTON) {
            final ButtonViewHolder holder = (ButtonViewHolder) holderMain;
            // The label names what a tap will do: show while hidden, hide while shown.
            if (pastOrdersHidden) {
                holder.buttonShowHide.setText(getString("order_show_past_orders"));
            } else {
                holder.buttonShowHide.setText(getString("order_hide_past_orders"));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return orders.get(position).viewType.getValue();
    }

    @Override
    public int getItemCount() {
        return listSize;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so swapItemsToPast can look up view holders; move animations are set to 150 ms.
        this.recyclerView = recyclerView;
        this.recyclerView.getItemAnimator().setMoveDuration(150);
    }

    /**
     * Returns the index of the first header whose status is PAST in the flat list, or -1 when
     * there is none.
     */
    private int getPastHeaderPosition() {
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            if (order.viewType == Order.ViewType.HEADER
                    && order.tabletStatus == Order.Status.PAST) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index is within the active list, not the flat list, where the active header comes first.
     */
    public int getManualOrderInActiveList() {
        for (int i = 0; i < ordersActive.size(); i++) {
            if (ordersActive.get(i) instanceof ManualOrder) {
                return i;
            }
        }

        return -1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private OrderItemView orderItemView;

        public ItemViewHolder(View v) {
            super(v);
            orderItemView = (OrderItemView) v;
            orderItemView.layoutContainer.setOnClickListener(view -> {

                // The layout position indexes the flat list, headers included.
                int position = getLayoutPosition();

                if (onOrderSelectedCallback != null) {
                    onOrderSelectedCallback.onOrderSelected(position);
                }
            });

            orderItemView.imageViewNotification.setOnClickListener(new View.OnClickListener() {
                long lastTimeClicked = 0;

                @Override
                public void onClick(final View view) {
                    // ignore repeated taps within one second
                    if (System.currentTimeMillis() - lastTimeClicked < TimeUnit.SECONDS.toMillis(1)) {
                        return;
                    }
                    lastTimeClicked = System.currentTimeMillis();
                    final int position = getLayoutPosition();
                    // Read before the callback runs; the order is moved to the past section here
                    // only when a callback is set and it is not a FoodSpotOrder.
                    final boolean isFoodSpotOrder = orders.get(position) instanceof FoodSpotOrder;
                    if (onOrderSelectedCallback != null) {
                        onOrderSelectedCallback.onOrderReady(position);
                        if (!isFoodSpotOrder) {
                            swapItemsToPast(position);
                        }
                    }
                    // Re-enables the icon after 300 ms; the Handler posts to the Looper of the
                    // thread running the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    }, 300);
                }
            });

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewHeader;

        public HeaderViewHolder(View v) {
            super(v);
            textViewHeader = v.findViewById(R.id.textViewHeader);
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        private Button buttonShowHide;

        public ButtonViewHolder(View v) {
            super(v);
            buttonShowHide = v.findViewById(R.id.buttonShowHide);

            buttonShowHide.setOnClickListener(view -> {
                // Only listSize changes; the flat list already holds the past rows, so a full
                // refresh shows or hides them.
                pastOrdersHidden = !pastOrdersHidden;
                setListSize();
                notifyDataSetChanged();
            });
        }
    }

    private String getString(String key) {
        return resources.getString(key);
    }

}
