/*
 * Shows the tablet's orders in a list and reacts to order, status and printer updates that
 * TabletService delivers through callbacks. onViewCreated sets up the views and starts the
 * service's periodic refreshing. onResume registers this fragment as the status callback and asks
 * for fresh data at once; onPause unregisters it. Tapping an order opens a detail activity for a
 * result, and onActivityResult moves the tapped row to the past section and shows a snack bar.
 * Marking a group order ready sends one request per active sub-order, counts the replies on a
 * CountDownLatch awaited on a background thread, then finishes on the main thread.
 */
package app.menu.menutablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.GroupOrderActivity;
import app.menu.menutablet.activities.OrderActivity;
import app.menu.menutablet.adapters.OrdersAdapter;
import app.menu.menutablet.callbacks.OnOrderActionCallback;
import app.menu.menutablet.callbacks.StatusCallback;
import app.menu.menutablet.models.FoodSpotOrder;
import app.menu.menutablet.models.Integration;
import app.menu.menutablet.models.ManualOrder;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.resources.StringResourceParameter;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class OrderListFragment extends BaseFragment implements OnOrderActionCallback, StatusCallback {

    /**
     * Request code for both detail activities; onActivityResult handles only results that carry
     * it.
     */
    public static final int REQUEST_CODE_ORDER_ACTIVITY = 1;
    /**
     * The same key carries an int order id or a String group id, depending on which activity sent
     * the result.
     */
    public static final String INTENT_EXTRA_TAG_ORDER_ID = "orderId";
    public static final String INTENT_EXTRA_TAG_SHOW_ERROR_DIALOG = "showErrorDialog";
    public static final String INTENT_EXTRA_TAG_SCROLL_TO_POSITION = "scrollToPosition";
    public static final String INTENT_EXTRA_TAG_DELAYED_ORDER_ID = "delayedOrderId";
    private TextView textViewNoOrders;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout processingOverlay;
    /**
     * Set from the adapter's combined list in onOrdersReceived; the adapter callbacks pass
     * positions that index straight into it.
     */
    private ArrayList<Order> orders;
    private OrdersAdapter adapter;
    /**
     * Last list passed to onPrintersError, null before the first report; a non-empty list marks
     * the child activities' hasError flag.
     */
    private ArrayList<String> offlinePrinters;
    /**
     * Size of the active list at the last update, lowered by one each time an order is marked
     * ready locally; it also serves as a scroll target.
     */
    private int activeOrdersCount = 0;
    /**
     * Replaced for each group-ready action; every sub-order's success or error handler counts it
     * down once.
     */
    private transient CountDownLatch countDownLatch;
    /**
     * Stays true while printers remain offline, so the printer dialog appears only once per
     * outage.
     */
    private boolean printerErrorsNotified = false;
    /**
     * Stays true while failed orders remain, so the sending-error dialog appears only once until
     * they clear.
     */
    private boolean failedOrdersNotified = false;
    private boolean hasFailedOrders = false;
    /**
     * Cleared in onResume and set once orders or an orders error arrive; pull-to-refresh sends a
     * request only when it is true.
     */
    private boolean isOrderReceived = false;

    /**
     * Row tapped last; onActivityResult moves this position to the past section.
     */
    public int clickedPosition = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_list, container, false);
        return initView(root);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The spinner is switched on here and only switched off when onOrdersReceived or an error
        // handler runs.
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        TabletService.getInstance(getApplicationContext()).startOrdersRefreshing();
        TabletService.getInstance(getApplicationContext()).startStatusRefreshing();
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag makes pull-to-refresh wait until the refresh sent below has answered.
        isOrderReceived = false;
        TabletService.getInstance(getApplicationContext()).registerStatusCallback(this);
        TabletService.getInstance(getApplicationContext()).refreshOrdersNow();
        TabletService.getInstance(getApplicationContext()).getStatusNow();
    }

    @Override
    public void onPause() {
        super.onPause();
        TabletService.getInstance(getApplicationContext()).unregisterStatusCallback();
    }

    /**
     * A group order opens GroupOrderActivity only while the service still knows its group id;
     * otherwise the tap does nothing. Both paths pass hasError (any failed order or any offline
     * printer) and the active badge count.
     */
    @Override
    public void onOrderSelected(int position) {
        this.clickedPosition = position;
        Order selectedOrder = orders.get(position);

        if (selectedOrder instanceof FoodSpotOrder) {

            FoodSpotOrder foodSpotOrder = (FoodSpotOrder) selectedOrder;

            if (TabletService.getInstance(getApplicationContext()).getGroupOrderById(foodSpotOrder.getFoodSpotId()) != null) {
                Intent intent = new Intent(getApplicationContext(), GroupOrderActivity.class);
                intent.putExtra(INTENT_EXTRA_TAG_ORDER_ID, foodSpotOrder.getFoodSpotId());
                intent.putExtra("hasError", hasFailedOrders || !CollectionUtils.isEmpty(offlinePrinters));
                intent.putExtra("badgeCount", activeOrdersCount);
                startActivityForResult(intent, REQUEST_CODE_ORDER_ACTIVITY);
            }

        } else {
            Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
            intent.putExtra(INTENT_EXTRA_TAG_ORDER_ID, orders.get(position).id);
            intent.putExtra("hasError", hasFailedOrders || !CollectionUtils.isEmpty(offlinePrinters));
            intent.putExtra("badgeCount", activeOrdersCount);
            startActivityForResult(intent, REQUEST_CODE_ORDER_ACTIVITY);
        }
    }

    /**
     * A null order gives an empty string, so the snack bar has no text.
     */
    private String getNotificationOrderTitle(Order order) {
        if (order != null) {
            StringResourceParameter stringResourceParameter = new StringResourceParameter("order_title", order.getOrderTitle(false));
            return getString("order_notification_sent_to", stringResourceParameter);
        } else {
            return "";
        }
    }


    /**
     * Branches in order: a positive int id means a single order was finished; otherwise a String
     * id naming a known FoodSpotOrder group means a group was finished; otherwise the error,
     * scroll and delay flags are read. For example, a result holding the int 42 gives null from
     * getStringExtra and 42 from getIntExtra, so the first branch runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ORDER_ACTIVITY && resultCode == Activity.RESULT_OK) {

            String foodSpotId = data.getStringExtra(INTENT_EXTRA_TAG_ORDER_ID);
            int orderId = data.getIntExtra(INTENT_EXTRA_TAG_ORDER_ID, 0);


            if (orderId > 0) {

                Order order = TabletService.getInstance(getApplicationContext()).getOrderById(orderId);
                // Moves the row locally right away; the refresh below then replaces it with the
                // server's data.
                adapter.swapItemsToPast(clickedPosition);

                // A manual order, a delivery and any other order each get their own message, and a
                // null order falls through to the empty title.
                if(order instanceof ManualOrder){
                    showSnackBar(getString("manual_order_marked_as_ready"));
                } else if(order != null && order.orderType == Order.OrderType.DELIVERY){
                    showSnackBar(getString("order_notification_picked_by_courier"));
                } else {
                    showSnackBar(getNotificationOrderTitle(order));
                }

                TabletService.getInstance(getApplicationContext()).refreshOrdersNow();
            } else if (foodSpotId != null && TabletService.getInstance(getApplicationContext()).getGroupOrderById(foodSpotId) instanceof FoodSpotOrder) {

                adapter.swapItemsToPast(clickedPosition);
                showSnackBar(getString("order_notification_picked_by_courier"));
                TabletService.getInstance(getApplicationContext()).refreshOrdersNow();

            } else {

                // When the error flag is set, the dialog is the only action: the scroll and delay
                // extras are not read.
                boolean shouldShowErrorDialog = data.getBooleanExtra(INTENT_EXTRA_TAG_SHOW_ERROR_DIALOG, false);

                if (shouldShowErrorDialog) {
                    if (hasFailedOrders) {
                        displaySendingErrorDialog();
                    } else if (offlinePrinters != null && offlinePrinters.size() > 0) {
                        showPrinterErrorDialog(offlinePrinters);
                    }
                    return;
                }

                boolean shouldScrollToPosition = data.getBooleanExtra(INTENT_EXTRA_TAG_SCROLL_TO_POSITION, false);

                if (shouldScrollToPosition) {
                    recyclerView.smoothScrollToPosition(activeOrdersCount);
                }

                int delayedOrderId = data.getIntExtra(INTENT_EXTRA_TAG_DELAYED_ORDER_ID, 0);

                if (delayedOrderId > 0) {
                    Order delayedOrder = TabletService.getInstance(getApplicationContext()).getOrderById(delayedOrderId);

                    // The delay message shows the delayed order's delivery time, taken from the
                    // service's copy of that order.
                    StringResourceParameter stringResourceParameter = new StringResourceParameter("time", delayedOrder.getDeliveryAt());
                    showSnackBar(getString("order_delayed_for", stringResourceParameter));
                }
            }
        }
    }

    /**
     * Three paths: a manual order is marked ready with its own request, a group order goes through
     * the latch-based batch, and any other order is marked ready and may buzz its puck.
     * activeOrdersCount drops only inside the success handlers.
     */
    @Override
    public void onOrderReady(final int position) {
        Order order = orders.get(position);
        if (order instanceof ManualOrder) {
            TabletService.getInstance(getApplicationContext()).setManualOrderReady(order.id, order.code, "Final", -1, response -> {
                activeOrdersCount--;
                showSnackBar(getString("manual_order_marked_as_ready"));
            }, this::handleOrderReadyErrorNotificationNotSent);
        } else if (order instanceof FoodSpotOrder) {
            prepareAllOrderAsReady((FoodSpotOrder) order, position);
        } else {
            TabletService.getInstance(getApplicationContext()).setOrderReady(order.id, order.code, response -> {
                activeOrdersCount--;

                if(order.orderType == Order.OrderType.DELIVERY){
                    showSnackBar(getString("order_notification_picked_by_courier"));
                } else {
                    showSnackBar(getNotificationOrderTitle(order));
                }

                // The buzz is attempted only after the ready call succeeds; a non-zero result
                // status opens a dialog naming the puck id.
                if (order.shouldBuzzPuck()) {
                    TabletService.getInstance(getApplicationContext()).buzzOrderPuck(order, buzzResponse -> {
                        if (buzzResponse.result.status != 0) {
                            StringResourceParameter stringResourceParameter = new StringResourceParameter("puck", order.orderAditionalInfo.puckId);

                            showDialog(getString("buzzer_not_responding_title"), getString("buzzer_error_not_responding_body", stringResourceParameter));
                        }
                    }, OrderListFragment.this::handleOrderReadyError);
                }
            }, OrderListFragment.this::handleOrderReadyErrorNotificationNotSent);
        }
    }

    /**
     * The base class receives only the counts, with null lists. The adapter returns the merged
     * list that positions index into, and activeOrdersCount is reset from the server, which
     * replaces any local decrements.
     */
    @Override
    public void onOrdersReceived(ArrayList<Order> ordersActive, ArrayList<Order> ordersOnHold, ArrayList<Order> ordersPast,
                                 int newOrdersCount, int newCurbsideOrdersCount, int newManualsOrdersCount, int newCancelledOrdersCount) {
        super.onOrdersReceived(null, null, null, newOrdersCount, newCurbsideOrdersCount, newManualsOrdersCount, newCancelledOrdersCount);
        orders = adapter.updateOrders(ordersActive, ordersOnHold, ordersPast);
        activeOrdersCount = ordersActive.size();

        swipeRefreshLayout.setRefreshing(false);

        if (orders.size() > 0) {
            textViewNoOrders.setVisibility(View.GONE);
            // Failed orders are checked only when the list is non-empty; with an empty list the
            // failure flags keep their old values.
            processActiveOrdersForErrors(ordersActive);
        } else {
            textViewNoOrders.setVisibility(View.VISIBLE);
        }

        isOrderReceived = true;
    }

    @Override
    public void onOrdersError(VolleyError error) {
        isOrderReceived = true;
        swipeRefreshLayout.setRefreshing(false);
        super.onOrdersError(error);
    }

    /**
     * Runs the base orders-error handling as well, stops the spinner, and returns what the base
     * onError decides.
     */
    @Override
    public boolean onError(VolleyError error) {
        super.onOrdersError(error);
        swipeRefreshLayout.setRefreshing(false);
        return super.onError(error);
    }

    /**
     * An empty list re-arms the dialog, and only the first non-empty report shows it. For example,
     * the reports [A], [A, B], [], [B] show the dialog for [A] and for [B] only.
     */
    @Override
    public void onPrintersError(ArrayList<String> offlinePrinters) {
        this.offlinePrinters = offlinePrinters;
        if (offlinePrinters.size() == 0) {
            this.printerErrorsNotified = false;
        } else if (!this.printerErrorsNotified) {
            showPrinterErrorDialog(offlinePrinters);
            this.printerErrorsNotified = true;
        }
    }

    @Override
    protected void goToNewOrders(boolean moveToCancelledOrders) {
        super.goToNewOrders(moveToCancelledOrders);
        // Cancelled orders scroll to the first CANCELED row; if there is none, or for new orders,
        // the scroll goes to activeOrdersCount.
        int scrollPosition = moveToCancelledOrders && getPastOrderPosition() != -1 ? getPastOrderPosition() : activeOrdersCount;
        recyclerView.smoothScrollToPosition(scrollPosition);
    }

    /**
     * Linear scan for the first order with status CANCELED; returns -1 when none is found.
     */
    public int getPastOrderPosition() {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).tabletStatus == Order.Status.CANCELED) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void dismissedManualOrdersDialog() {
        int firstManualOrderPosition = adapter.getManualOrderInActiveList();

        // -1 from the adapter means there is no manual order in the active list, so the list is
        // not scrolled.
        if (firstManualOrderPosition != -1) {
            recyclerView.scrollToPosition(firstManualOrderPosition);
        }
    }

    private void setViews(View view) {
        textViewNoOrders = view.findViewById(R.id.textViewNoOrders);
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        processingOverlay = view.findViewById(R.id.progressLayout);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new OrdersAdapter(getApplicationContext());
        adapter.setOnOrderSelectedCallback(this);
        recyclerView.setAdapter(adapter);

        textViewNoOrders.setText(getString("order_list_no_orders"));
        swipeRefreshLayout.setColorSchemeResources(R.color.processOrange, R.color.processPurple);

        // While a request is still pending, a pull sends nothing and the spinner keeps turning
        // until that pending reply stops it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if(isOrderReceived) {
                TabletService.getInstance(getApplicationContext()).refreshOrdersNow();
            }
        });
    }

    /**
     * The latch count must equal the number of replies that will arrive. For example, three active
     * sub-orders give a latch of 3, and the finalizer runs after the third success or error. The
     * latch is created before the requests are sent because their handlers count it down.
     */
    private void prepareAllOrderAsReady(FoodSpotOrder selectedFoodSpotOrder, int position) {

        processingOverlay.setVisibility(View.VISIBLE);
        // countActiveOrders should match the sub-orders readyGroupOrder actually sends, because
        // each reply counts down once.
        countDownLatch = new CountDownLatch(selectedFoodSpotOrder.countActiveOrders());
        readyGroupOrder(selectedFoodSpotOrder);

        Thread thread = new Thread(finalizeOrders(selectedFoodSpotOrder, position));
        thread.start();
    }

    // Waits off the main thread until every sub-order has answered, then finalizes on the main thread
    private Runnable finalizeOrders(final FoodSpotOrder selectedFoodSpotOrder, final int position) {
        return () -> {
            try {
                countDownLatch.await();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    finalizeGroupOrder(selectedFoodSpotOrder, position);
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * Only sub-orders in ACTIVE or ACTIVE_TRIED get a request; each reply records its outcome on
     * that sub-order before counting down.
     */
    private void readyGroupOrder(FoodSpotOrder selectedFoodSpotOrder) {
        for (final Order order : selectedFoodSpotOrder.getOrderList()) {
            if (order.tabletStatus == Order.Status.ACTIVE || order.tabletStatus == Order.Status.ACTIVE_TRIED) {
                TabletService.getInstance(getApplicationContext()).setOrderReady(order.id, order.code, response -> handleOrderPickUpRequest(order, response.getOrder()), error -> handleGroupOrderReadyError(order));
            }
        }
    }

    /**
     * Returns true if any sub-order's last ready attempt ended in ERROR.
     */
    private boolean foodSpotContainsError(FoodSpotOrder selectedFoodSpotOrder) {
        for (Order order : selectedFoodSpotOrder.getOrderList()) {
            if (order.orderReadyStatus == Order.OrderReadyStatus.ERROR) {
                return true;
            }
        }

        return false;
    }

    /**
     * If any sub-order failed, the overlay is hidden and a generic error dialog is shown with an
     * empty error code, and nothing is changed locally. Otherwise the group counts as one active
     * row, so activeOrdersCount drops by one, ACTIVE_TRIED sub-orders become PAST, and the group's
     * row moves to the past section.
     */
    private void finalizeGroupOrder(FoodSpotOrder selectedFoodSpotOrder, int position) {
        if (foodSpotContainsError(selectedFoodSpotOrder)) {
            processingOverlay.setVisibility(View.GONE);
            showDialog(getString("something_went_wrong_title"), getString("something_went_wrong_body", new StringResourceParameter("error_code", "")));
        } else {
            activeOrdersCount--;

            for (Order order : selectedFoodSpotOrder.getOrderList()) {
                if (order.tabletStatus == Order.Status.ACTIVE_TRIED) {
                    order.tabletStatus = Order.Status.PAST;
                }
            }

            processingOverlay.setVisibility(View.GONE);
            selectedFoodSpotOrder.tabletStatus = Order.Status.PAST;
            adapter.swapItemsToPast(position);

            showSnackBar(getString("order_notification_picked_by_courier"));
        }
    }


    private void handleOrderPickUpRequest(Order order, Order orderClone) {
        // Copies the status the server returned into the local sub-order, so the group's own
        // object reflects it, and clears the mark of an earlier failed try.
        order.tabletStatus = orderClone.tabletStatus;
        order.orderReadyStatus = Order.OrderReadyStatus.SUCCESS;
        // The latch is counted down after both writes, so the finalize step sees them once await
        // returns.
        countDownLatch.countDown();
    }

    /**
     * A timeout shows the error message in a toast; any other error opens a dialog carrying the
     * HTTP status.
     */
    private void handleOrderReadyError(VolleyError error) {
        if (error instanceof TimeoutError) {
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            StringResourceParameter stringResourceParameter = new StringResourceParameter("error_code", getErrorCode(error));
            showDialog(getString("something_went_wrong_title"), getString("something_went_wrong_body", stringResourceParameter));
        }

    }

    private String getErrorCode(VolleyError error) {
        // For example, a 500 response gives "(500)"; with no error or no network response there is
        // no code.
        return error != null && error.networkResponse != null ? "(" + error.networkResponse.statusCode + ")" : "";
    }

    /**
     * Marks the failure for foodSpotContainsError and still counts down, so the waiting thread is
     * released whether a request succeeds or fails.
     */
    private void handleGroupOrderReadyError(Order order) {
        order.orderReadyStatus = Order.OrderReadyStatus.ERROR;
        countDownLatch.countDown();
    }

    /**
     * On a non-timeout failure the list is reloaded with the spinner showing, so rows match the
     * server again.
     */
    private void handleOrderReadyErrorNotificationNotSent(VolleyError error) {
        if (error instanceof TimeoutError) {
            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            showDialog(getString("error_ready_failed_title"), getString("error_ready_failed_body"));
            swipeRefreshLayout.setRefreshing(true);
            TabletService.getInstance(getApplicationContext()).refreshOrdersNow();
        }
    }


    private void processActiveOrdersForErrors(ArrayList<Order> ordersActive) {
        // The local variable shadows the field; the field is updated only after the whole scan.
        boolean hasFailedOrders = false;
        for (Order order : ordersActive) {
            if (order.tabletStatus == Order.Status.ACTIVE_TRIED) {
                hasFailedOrders = true;
                break;
            }
        }
        this.hasFailedOrders = hasFailedOrders;

        if (this.hasFailedOrders) {
            if (!this.failedOrdersNotified) {
                displaySendingErrorDialog();

                failedOrdersNotified = true;
            }
        } else {
            failedOrdersNotified = false;
        }
    }

    /**
     * Builds one line per printer; every caller passes a non-empty list, so get(0) has an element.
     */
    private void showPrinterErrorDialog(ArrayList<String> offlinePrinters) {
        StringBuilder dialogBody = new StringBuilder();

        StringResourceParameter printerName = new StringResourceParameter("printer_name", offlinePrinters.get(0));
        dialogBody.append(getString("error_printer_offline_body", printerName));

        for (int i = 1; i < offlinePrinters.size(); i++) {
            dialogBody.append("\n");
            printerName = new StringResourceParameter("printer_name", offlinePrinters.get(i));
            dialogBody.append(getString("error_printer_offline_body", printerName));
        }

        showDialog(getString("error_printer_offline_title"), dialogBody.toString());
    }

    /**
     * The title and body depend on the integration type: printer integrations get the not-printed
     * texts, and all others get the not-sent-to-POS texts. handleOrderSound is then called.
     */
    private void displaySendingErrorDialog() {
        if (TabletService.getInstance(getApplicationContext()).getIntegrationType() == Integration.Type.PRINTER) {
            showDialog(getString("error_not_printed_title"), getString("error_not_printed_body"));
        } else {
            showDialog(getString("error_not_sent_to_pos_title"), getString("error_not_sent_to_pos_body"));
        }
        handleOrderSound();
    }


    /**
     * Returns the inflated root unchanged; view lookups happen later in setViews.
     */
    private View initView(View root) {

        return root;
    }
}
