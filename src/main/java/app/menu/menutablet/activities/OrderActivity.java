/*
 * Shows one order's rows and actions, and reports back to the screen that opened it through the
 * activity result. onCreate reads the order id, looks the order up in tabletService and draws it
 * with showOrder. Each later orders refresh in onOrdersReceived looks the order up again and
 * redraws it. The ready, delay, cancel, refund, send-to-POS and dispatch actions send a request;
 * on success they either refresh the orders or close with a result extra that tells the caller
 * what happened. A regret timer observer, added in onCreate and removed in onDestroy, redraws the
 * send-to-POS button when this order's buffer ends.
 */
package app.menu.menutablet.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.menutablet.R;
import app.menu.menutablet.adapters.OrderAdapter;
import app.menu.menutablet.adapters.OrderDelayTimesAdapter;
import app.menu.menutablet.models.CancellationReason;
import app.menu.menutablet.models.Customer;
import app.menu.menutablet.models.DeliveryAdditionalInfo;
import app.menu.menutablet.models.Integration;
import app.menu.menutablet.models.ManualOrder;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.models.OrderRegretStatus;
import app.menu.menutablet.models.requestbody.CancelOrderRequestBody;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.DateUtils;
import app.menu.menutablet.utils.OrderRegretTimerHelper;
import app.menu.menutablet.utils.PopupFlow;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.views.InfoSnackbar;
import app.menu.menutablet.views.MenuButton;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.CancelRequest;
import app.menu.menutablet.volley.requests.GetSendToDispatchRequest;
import app.menu.menutablet.volley.requests.RefundRequest;
import app.menu.menutablet.volley.requests.ResendRequest;
import app.menu.menutablet.volley.requests.SendToPosRequest;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

/**
 * Details of one regular or manual order, with its actions. Opened from the order list and the
 * group screen with "orderId" (the order id), "hasError" and "badgeCount".
 */
public class OrderActivity extends BaseActivity implements OrderAdapter.OrderAdapterListener, Observer {

    /**
     * Delay choices for the delay dialog, in minutes. The array's length also sets the grid's
     * column count, so all choices sit on one row.
     */
    private static final Integer[] DELAY_MINUTES = {10, 20, 30};

    /**
     * Kept apart from order because order is replaced on each refresh. Refresh lookups and regret
     * timer events are matched against this id.
     */
    private int orderId;
    private Order order;
    /**
     * Shown in the toolbar badge. It starts from the caller's "badgeCount" extra and then follows
     * the size of the active list on each refresh.
     */
    private int activeOrdersCount = 0;

    private OrderAdapter orderAdapter;
    private LinearLayout layoutButtonReady;
    private MenuButton buttonReady;
    private LinearLayout layoutButtonPOS;
    private MenuButton buttonPOS;
    private InfoSnackbar dispatchSnackbar;

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. Only a RESULT_OK from the dispatch popup sends the order; any other result
     * does nothing.
     */
    private final ActivityResultLauncher<Intent> sendToDispatchPopup = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    sendToDispatch();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // A missing extra gives 0.
        orderId = getIntent().getIntExtra(INTENT_EXTRA_TAG_ORDER_ID, 0);
        // The order is read right away for the toolbar title and then drawn by setViews and
        // showOrder, in that order, so the views exist before they are filled.
        order = tabletService.getOrderById(orderId);
        activeOrdersCount = getIntent().getIntExtra("badgeCount", 0);
        setToolbar(order.getOrderTitle(false));
        setViews();
        showOrder();
        // The error badge shows when the caller reported an error or when this order's tablet
        // status is ACTIVE_TRIED.
        updateErrorBadge(getIntent().getBooleanExtra("hasError", false) || order.tabletStatus == Order.Status.ACTIVE_TRIED);
        // Tapping the badge closes this screen with INTENT_EXTRA_TAG_SHOW_ERROR_DIALOG set, so the
        // caller shows the error dialog instead of this screen.
        setErrorBadgeOnClickListener(v -> {
            Intent errorBadgeIntent = new Intent();
            errorBadgeIntent.putExtra(INTENT_EXTRA_TAG_SHOW_ERROR_DIALOG, true);
            setResult(RESULT_OK, errorBadgeIntent);
            exitAnimation();
        });
        updateOrderBadgeCount(activeOrdersCount);
        showSendToDispatchSnackbar();
        // Pairs with deleteObserver in onDestroy, so this screen stops receiving timer events once
        // it is destroyed.
        addRegretBufferObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrderRegretTimerHelper.get().deleteObserver(this);
    }

    private void setViews() {
        ImageButton buttonBack = findViewById(R.id.imageButtonBack);
        buttonBack.setOnClickListener(view -> exitAnimation());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orderAdapter = new OrderAdapter(this);
        // The total row calls the listener when it is created, so it is set before the first layout.
        orderAdapter.setListener(this);
        recyclerView.setAdapter(orderAdapter);

        layoutButtonReady = findViewById(R.id.layoutButtonReady);
        buttonReady = findViewById(R.id.buttonReady);
        // Tapping the button makes it unclickable and shows it as processing until setOrderReady
        // ends. On success the screen closes. On failure handleOrderReadyError redraws through
        // showOrder, which stops the processing state and makes the button clickable again.
        buttonReady.setOnClickListener(view -> {
            buttonReady.setClickable(false);
            buttonReady.setText(getString("button_processing"));
            buttonReady.startProcessing();
            setOrderReady();
        });

        layoutButtonPOS = findViewById(R.id.layoutButtonPOS);
        buttonPOS = findViewById(R.id.buttonPOS);
        buttonPOS.setOnClickListener(view -> sendToPOS());
    }

    /**
     * Draws the current order: rows, ready and send-to-POS buttons and the menu.
     */
    private void showOrder() {
        // The view model gets the order first because onCreateOptionsMenu reads
        // isCancellationReasonsAvailable from it, and invalidateOptionsMenu at the end rebuilds
        // the menu.
        orderDetailsViewModel.setOrder(order);
        orderAdapter.setOrder(order, order.getItems());

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        layoutButtonReady.setVisibility(order.isItemReadyButtonVisible() ? View.VISIBLE : View.INVISIBLE);
        // Clears any processing state left by a failed ready request.
        buttonReady.stopProcessing();
        buttonReady.setClickable(true);
        // Visibility and enabled state come from two separate order checks, so the button can show
        // while disabled.
        buttonReady.setEnabled(order.isItemReadyButtonClickable());
        // Delivery orders are completed when a courier picks them up; every other type is
        // completed when it is ready for pickup.
        buttonReady.setText(getString(order.orderType == Order.OrderType.DELIVERY ? "order_picked_by_courier" : "order_ready_for_pickup"));

        showSendToPOSButton();
        invalidateOptionsMenu();
    }

    /**
     * Manual orders go through setManualOrderReady with status "Final" and -1 in the reason slot
     * that cancelOrder fills with a reason id. Regular orders use setOrderReady. Both share
     * handleOrderReadyError.
     */
    private void setOrderReady() {
        if (order instanceof ManualOrder) {
            tabletService.setManualOrderReady(order.id, order.code, "Final", -1, response -> finishReady(), this::handleOrderReadyError);
        } else {
            tabletService.setOrderReady(order.id, order.code, response -> {
                // The puck buzz is sent without waiting, and its success or error is ignored;
                // finishReady runs right after the buzz is sent.
                if (order.shouldBuzzPuck()) {
                    tabletService.buzzOrderPuck(order, buzzResponse -> {
                    }, error -> {
                    });
                }
                finishReady();
            }, this::handleOrderReadyError);
        }
    }

    private void finishReady() {
        // The order id goes back with RESULT_OK so the caller knows which order was marked ready.
        Intent readyOrder = new Intent();
        readyOrder.putExtra(INTENT_EXTRA_TAG_ORDER_ID, order.id);
        setResult(RESULT_OK, readyOrder);
        exitAnimation();
    }

    private void handleOrderReadyError(VolleyError error) {
        // Redraws before the dialog so the ready button leaves its processing state and can be
        // tapped again.
        showOrder();
        showDialog(getString("error_ready_failed_title"), getString("error_ready_failed_body"));
    }

    private void showSendToPOSButton() {
        // Hidden first so each early return leaves it hidden. It reappears only for an on-hold
        // order whose send-at time has not passed, after the regret buffer, with a POS or printer
        // integration.
        layoutButtonPOS.setVisibility(View.GONE);
        if (order.tabletStatus != Order.Status.ON_HOLD || DateUtils.sendAtTimePassed(order.sendAt)) {
            return;
        }
        Integration integration = tabletService.getVenue().integration;
        // A brand with regret disabled for all uses a zero buffer, so only the send-at time and
        // the integration type decide. With a 5-minute buffer, an order created 3 minutes ago
        // keeps the button hidden until a later timer event or refresh.
        int bufferInMinutes = tabletService.getBrand().getOrderRegretStatus() == OrderRegretStatus.DISABLED_FOR_ALL ? 0 : tabletService.getBrand().getOrderRegretBuffer();

        if (DateUtils.hasRegretBufferPassed(order.createdAt, bufferInMinutes) && integration != null && integration.type != null) {
            // Any other integration type leaves the button hidden.
            switch (integration.type) {
                case POS:
                    buttonPOS.setText(getString("send_to_pos"));
                    layoutButtonPOS.setVisibility(View.VISIBLE);
                    break;
                case PRINTER:
                    buttonPOS.setText(getString("send_to_printer"));
                    layoutButtonPOS.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Listens for the end of this on-hold order's regret buffer, under the same conditions as the
     * group screen, so that the send-to-POS button shows without waiting for an orders poll.
     */
    private void addRegretBufferObserver() {
        Integration integration = tabletService.getVenue().integration;
        OrderRegretStatus orderRegretStatus = tabletService.getBrand().getOrderRegretStatus();
        int bufferInMinutes = tabletService.getBrand().getOrderRegretBuffer();

        // In any other case no timer event is needed, and the button state from showOrder stands
        // until the next orders refresh.
        if (order.tabletStatus == Order.Status.ON_HOLD &&
                orderRegretStatus != OrderRegretStatus.DISABLED_FOR_ALL &&
                !DateUtils.hasRegretBufferPassed(order.createdAt, bufferInMinutes) &&
                integration != null &&
                integration.type != Integration.Type.PLAIN) {
            OrderRegretTimerHelper.get().addObserver(this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events for other orders are ignored. The argument is compared with the boxed orderId, so
        // it must be an Integer order id to match.
        if (arg.equals(orderId)) {
            showSendToPOSButton();
        }
    }

    private void sendToPOS() {
        // On success the button is hidden at once and the orders are refreshed. On failure it
        // stays visible so the send can be tried again.
        buttonPOS.startProcessing();
        VolleySingleton.getInstance(this).addToRequestQueue(new SendToPosRequest(getApplicationContext(), order.id,
                response -> {
                    buttonPOS.stopProcessing();
                    layoutButtonPOS.setVisibility(View.GONE);
                    tabletService.refreshOrdersNow();
                },
                error -> {
                    buttonPOS.stopProcessing();
                    showRequestErrorDialog(error);
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.order_activity_menu, menu);
        // Refund, delay and resend are offered only for regular orders. Cancel is offered for any
        // order not yet cancelled, when the view model has cancellation reasons.
        boolean regularOrder = !(order instanceof ManualOrder);
        setMenuItem(menu, R.id.menuCancelOrder, "order_menu_cancel_order",
                orderDetailsViewModel.isCancellationReasonsAvailable() && order.tabletStatus != Order.Status.CANCELED);
        setMenuItem(menu, R.id.menuRefundOrder, "refund_order",
                regularOrder && order.paymentStatus != Order.PaymentStatus.REFUNDED);
        setMenuItem(menu, R.id.menuDelayDeliveryOrder, "order_menu_delay_order",
                regularOrder && order.orderType == Order.OrderType.DELIVERY);
        setMenuItem(menu, R.id.menuResendNotification, "order_menu_resend_notification", regularOrder);
        // Shown when the customer, taken from the manual order or from customerAccountInfo, has a
        // non-empty phone.
        setMenuItem(menu, R.id.menuShowPhone, "order_menu_show_customers_phone", !TextUtils.isEmpty(getCustomerPhone()));
        // These are the same null checks that showDriverInformationDialog depends on when it reads
        // driverInfo fields.
        setMenuItem(menu, R.id.menuShowDriverInformation, "order_menu_show_drivers_information",
                order.deliveryJob != null && order.deliveryJob.driverInfo != null);
        // showCustomerDeliveryInfoDialog reads additionalDeliveryInfo's fields without a null
        // check, so this entry is hidden when it is null.
        setMenuItem(menu, R.id.menuShowCustomerInfo, "order_menu_show_customers_information", order.additionalDeliveryInfo != null);
        return true;
    }

    private void setMenuItem(Menu menu, int id, String titleKey, boolean visible) {
        // Titles come from the string resources by key and are set again on each menu rebuild, so
        // they follow the current language.
        menu.findItem(id).setTitle(getString(titleKey)).setVisible(visible);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuCancelOrder) {
            showCancelOrderDialog();
        } else if (id == R.id.menuRefundOrder) {
            showRefundOrderDialog();
        } else if (id == R.id.menuDelayDeliveryOrder) {
            showOrderDelayDialog();
        } else if (id == R.id.menuResendNotification) {
            resendNotification();
        } else if (id == R.id.menuShowPhone) {
            showPhoneNumberDialog();
        } else if (id == R.id.menuShowDriverInformation) {
            showDriverInformationDialog();
        } else if (id == R.id.menuShowCustomerInfo) {
            showCustomerDeliveryInfoDialog();
        }
        // Each matched branch opens a dialog or sends a request. The call to super keeps the
        // default handling for all items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A full-screen dialog that closes on its close button or a tap on its background.
     */
    private Dialog createDialog(int layout) {
        // The translucent theme and the MATCH_PARENT size below let layoutBackground cover the
        // whole screen, so a tap anywhere outside the content closes the dialog.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.findViewById(R.id.buttonClose).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.layoutBackground).setOnClickListener(v -> dialog.dismiss());

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    private void setText(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Shows a label/value row, or hides it when there is no value.
     */
    private void showRow(Dialog dialog, int rowId, int labelId, String label, int valueId, String value) {
        // TextUtils.isEmpty treats null and "" alike, so a missing value hides the whole row,
        // including its label.
        if (TextUtils.isEmpty(value)) {
            dialog.findViewById(rowId).setVisibility(View.GONE);
        } else {
            dialog.findViewById(rowId).setVisibility(View.VISIBLE);
            setText(dialog, labelId, label);
            setText(dialog, valueId, value);
        }
    }

    private void showCancelOrderDialog() {
        Dialog dialog = createDialog(R.layout.layout_cancel_order_dialog);
        setText(dialog, R.id.titleView, getString("cancelation_modal_title"));

        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroupCancellationReasons);
        for (CancellationReason reason : order.getCancellationReasons()) {
            RadioButton radioButton = new RadioButton(this);
            // Each button needs its own id so RadioGroup can track the checked one. The tag
            // carries the reason back to the click handler.
            radioButton.setId(View.generateViewId());
            radioButton.setText(reason.getName());
            radioButton.setTag(reason);
            radioGroup.addView(radioButton);
        }

        MenuButton buttonCancel = dialog.findViewById(R.id.button);
        buttonCancel.setText(getString("order_menu_cancel_order"));
        // Starts disabled and is enabled on the first check, so a reason is already checked when
        // the click handler looks up the checked button.
        buttonCancel.setEnabled(false);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> buttonCancel.setEnabled(true));
        buttonCancel.setOnClickListener(v -> {
            CancellationReason reason = (CancellationReason) dialog.findViewById(radioGroup.getCheckedRadioButtonId()).getTag();
            // Disabled so a second tap cannot send another request while this one runs.
            buttonCancel.setEnabled(false);
            buttonCancel.startProcessing();
            cancelOrder(dialog, reason);
        });
        dialog.show();
    }

    private void cancelOrder(Dialog dialog, CancellationReason reason) {
        // Both paths close the dialog; only success records the order and refreshes the orders.
        Response.Listener<Void> cancelled = response -> {
            // This tablet's own cancellation raises no cancelled-order alert.
            Settings.addCancelledOrder(getApplicationContext(), order.id);
            dialog.dismiss();
            tabletService.refreshOrdersNow();
        };
        Response.ErrorListener failed = error -> {
            dialog.dismiss();
            showDialog(getString("error_cancel_failed_title"), getString("error_cancel_failed_body"));
        };
        if (order instanceof ManualOrder) {
            // A manual order is cancelled through its status, which carries the reason.
            tabletService.setManualOrderReady(order.id, order.code, "Cancelled", reason.getId(), cancelled, failed);
        } else {
            VolleySingleton.getInstance(this).addToRequestQueue(new CancelRequest(getApplicationContext(), order.id, order.code,
                    new CancelOrderRequestBody(reason.getId()), cancelled, failed));
        }
    }

    private void showRefundOrderDialog() {
        Dialog dialog = createDialog(R.layout.layout_refund_order_dialog);
        setText(dialog, R.id.refundTitleView, getString("refund_order"));
        setText(dialog, R.id.textViewBody, getString("order_will_be_refunded"));
        MenuButton buttonRefund = dialog.findViewById(R.id.buttonRefund);
        buttonRefund.setText(getString("refund_order"));
        buttonRefund.setOnClickListener(v -> {
            buttonRefund.setEnabled(false);
            buttonRefund.startProcessing();
            // The dialog closes on either result. A failure shows the generic error dialog with
            // the status code.
            VolleySingleton.getInstance(this).addToRequestQueue(new RefundRequest(getApplicationContext(), order.id, order.code,
                    response -> {
                        dialog.dismiss();
                        tabletService.refreshOrdersNow();
                    },
                    error -> {
                        dialog.dismiss();
                        showRequestErrorDialog(error);
                    }));
        });
        dialog.show();
    }

    private void showOrderDelayDialog() {
        // An order can be delayed once. Any positive delay already set shows a notice instead of
        // the dialog.
        if (order.deliveryDelayTime > 0) {
            showDialog(getString("order_already_delayed_title"), getString("order_already_delayed_message"));
            return;
        }
        Dialog dialog = createDialog(R.layout.layout_order_delay_dialog);
        setText(dialog, R.id.delayTitleView, getString("order_menu_delay_order"));
        setText(dialog, R.id.delayDescriptionView, getString("order_delay_dialog_description"));

        OrderDelayTimesAdapter delayTimesAdapter = new OrderDelayTimesAdapter(this, Arrays.asList(DELAY_MINUTES));
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, DELAY_MINUTES.length));
        recyclerView.setAdapter(delayTimesAdapter);

        MenuButton buttonDelay = dialog.findViewById(R.id.buttonDelay);
        buttonDelay.setText(getString("order_delay_dialog_delay_button"));
        buttonDelay.setOnClickListener(v -> {
            buttonDelay.setEnabled(false);
            buttonDelay.startProcessing();
            // getDelayedTime gives the minutes chosen in the adapter's grid.
            tabletService.orderDelay(order.id, order.code, delayTimesAdapter.getDelayedTime(),
                    response -> {
                        // The list reads the new delivery time from the service's copy of the order.
                        Order delayedOrder = response.getOrder();
                        // The response order is formatted with the application context before it
                        // goes into the service in place of the old copy.
                        delayedOrder.formatOrderData(getApplicationContext());
                        tabletService.swapOrders(delayedOrder);
                        dialog.dismiss();
                        Intent delayed = new Intent();
                        // The caller gets the delayed order's id under its own extra, separate
                        // from the ready result.
                        delayed.putExtra(INTENT_EXTRA_TAG_DELAYED_ORDER_ID, order.id);
                        setResult(RESULT_OK, delayed);
                        exitAnimation();
                    },
                    error -> {
                        dialog.dismiss();
                        showRequestErrorDialog(error);
                    });
        });
        dialog.show();
    }

    private void resendNotification() {
        // The success snackbar names the order by its title.
        VolleySingleton.getInstance(this).addToRequestQueue(new ResendRequest(getApplicationContext(), order.id,
                response -> showSnackBar(getString("order_notification_sent_to",
                        new StringResourceParameter("order_title", order.getOrderTitle(false)))),
                this::showRequestErrorDialog));
    }

    private String getCustomerPhone() {
        // Manual orders keep the customer on the manual order; regular orders keep it in
        // customerAccountInfo. Either may be null, which gives a null phone.
        Customer customer = order instanceof ManualOrder ? ((ManualOrder) order).getCustomer() : order.customerAccountInfo;
        return customer != null ? customer.phone : null;
    }

    private void showPhoneNumberDialog() {
        Dialog dialog = createDialog(R.layout.layout_phone_number_dialog);
        setText(dialog, R.id.phoneNumberLabel, getString("order_customers_phone"));
        // Reached only from the menu entry, which shows only when this phone is non-empty.
        setText(dialog, R.id.textViewPhoneNumber, getCustomerPhone());
        dialog.show();
    }

    private void showDriverInformationDialog() {
        Dialog dialog = createDialog(R.layout.layout_drivers_information_dialog);
        setText(dialog, R.id.titleView, getString("order_driver_information"));
        showRow(dialog, R.id.layoutDelivererName, R.id.nameLabel, getString("order_deliverer_name"),
                R.id.textViewDelivererName, order.deliveryJob.driverInfo.name);
        showRow(dialog, R.id.layoutPhoneNumber, R.id.phoneNumberLabel, getString("order_phone_number"),
                R.id.textViewPhoneNumber, order.deliveryJob.driverInfo.phone);
        dialog.show();
    }

    private void showCustomerDeliveryInfoDialog() {
        Dialog dialog = createDialog(R.layout.layout_customer_delivery_info);
        setText(dialog, R.id.titleView, getString("order_customer_information"));
        DeliveryAdditionalInfo info = order.additionalDeliveryInfo;

        // The address is shown only when all three parts are present, as "A, B, C".
        String address = TextUtils.isEmpty(info.formattedAddress) || TextUtils.isEmpty(info.place) || TextUtils.isEmpty(info.country)
                ? null : String.format("%s, %s, %s", info.formattedAddress, info.place, info.country);
        // Coordinates need both latitude and longitude; if either is null, the row is hidden.
        String coordinates = info.latitude == null || info.longitude == null ? null : getString("delivery_address_coordinates_values",
                new StringResourceParameter("latitude", String.valueOf(info.latitude)),
                new StringResourceParameter("longitude", String.valueOf(info.longitude)));

        showRow(dialog, R.id.customerPhoneHeader, R.id.phoneNumberLabel, getString("order_customers_phone"),
                R.id.textViewPhoneNumber, getCustomerPhone());
        showRow(dialog, R.id.deliveryAddressInfo, R.id.deliveryAddressLabel, getString("order_delivery_address"),
                R.id.textViewDeliveryAddress, address);
        showRow(dialog, R.id.layoutPostcode, R.id.textViewPostCodeTitle, getString("order_delivery_postcode"),
                R.id.textViewPostCode, info.postcode);
        showRow(dialog, R.id.layoutLatLng, R.id.textViewLatLngTitle, getString("delivery_address_coordinates"),
                R.id.textViewLatLng, coordinates);
        showRow(dialog, R.id.layoutApartmentInfo, R.id.apartmentLabel, getString("order_apartment_info"),
                R.id.textViewApartmentInfo, info.apartmentNumber);
        // Notes are wrapped in double quotes, for example Ring twice becomes "Ring twice". Empty
        // notes hide the row.
        showRow(dialog, R.id.layoutInstruction, R.id.instructionLabel, getString("order_instruction"),
                R.id.textViewInstruction, TextUtils.isEmpty(info.notes) ? null : String.format("\"%s\"", info.notes));
        dialog.show();
    }

    /**
     * A manual order that is not yet with dispatch offers to send it there.
     */
    private void showSendToDispatchSnackbar() {
        // Shown for a manual order not yet sent to dispatch when the tablet has a dispatch
        // integration. The indefinite length keeps it up until a successful send dismisses it.
        if (order instanceof ManualOrder && !((ManualOrder) order).isSentToDispatch() && tabletService.hasDispatchIntegration()) {
            dispatchSnackbar = InfoSnackbar.makeDispatch(findViewById(R.id.layoutDispatchSnackbar))
                    .setText(getString("send_order_to_dispatch"))
                    .setIconVisibility(View.VISIBLE)
                    .setRootBackground(R.drawable.background_snackbar_send_to_dispatch)
                    .setLength(BaseTransientBottomBar.LENGTH_INDEFINITE)
                    .setAction(v -> {
                        // Confirmation happens in PopupActivity. Its result comes back to
                        // sendToDispatchPopup, which calls sendToDispatch on RESULT_OK.
                        Intent intent = new Intent(this, PopupActivity.class);
                        PopupFlow.SEND_TO_DISPATCH.attachTo(intent);
                        sendToDispatchPopup.launch(intent);
                    });
            dispatchSnackbar.show();
        }
    }

    private void sendToDispatch() {
        VolleySingleton.getInstance(this).addToRequestQueue(new GetSendToDispatchRequest(getApplicationContext(), order.id, order.code,
                response -> {
                    // The snackbar is set here, because the popup that leads to this call is
                    // launched only from its action.
                    dispatchSnackbar.dismiss();
                    showSnackBar(getString("order_successfully_sent_to_dispatch"));
                    tabletService.refreshOrdersNow();
                },
                this::showRequestErrorDialog));
    }

    private void showRequestErrorDialog(VolleyError error) {
        // For example, a 500 response gives "(500)", and no network response gives "".
        String errorCode = error != null && error.networkResponse != null ? "(" + error.networkResponse.statusCode + ")" : "";
        showDialog(getString("something_went_wrong_title"),
                getString("something_went_wrong_body", new StringResourceParameter("error_code", errorCode)));
    }

    @Override
    public void onShowDiscountCardClicked() {
        // Opens the discount cards popup for this order without waiting for a result.
        Intent intent = new Intent(this, PopupActivity.class);
        PopupFlow.DISCOUNT_CARDS.attachTo(intent);
        intent.putExtra(INTENT_EXTRA_TAG_ORDER_ID, order.id);
        startActivity(intent);
    }

    @Override
    public void onViewHolderCreated(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onOrdersReceived(
            ArrayList<Order> ordersActive,
            ArrayList<Order> ordersOnHold,
            ArrayList<Order> ordersPast,
            int newOrdersCount,
            int newCurbsideOrdersCount,
            int newManualOrdersCount,
            int newCancelledOrdersCount
    ) {
        super.onOrdersReceived(
                ordersActive,
                ordersOnHold,
                ordersPast,
                newOrdersCount,
                newCurbsideOrdersCount,
                newManualOrdersCount,
                newCancelledOrdersCount
        );
        // The badge now follows the size of the refreshed active list and replaces the count that
        // came from the intent.
        activeOrdersCount = ordersActive.size();
        updateOrderBadgeCount(activeOrdersCount);

        // The service rebuilds its orders on every refresh, so the order is looked up again.
        Order refreshedOrder = tabletService.getOrderById(orderId);
        // If the order is no longer found, the screen keeps showing the last copy it had.
        if (refreshedOrder != null) {
            order = refreshedOrder;
            showOrder();
        }
    }

    @Override
    protected void goToNewOrders() {
        super.goToNewOrders();
        Intent intent = new Intent();
        // Closing on new orders asks the caller to scroll its list.
        intent.putExtra(INTENT_EXTRA_TAG_SCROLL_TO_POSITION, true);
        setResult(RESULT_OK, intent);
        exitAnimation();
    }

    @Override
    public void onBackPressed() {
        // Back uses the same slide-out exit as the back button and sets no result.
        exitAnimation();
    }

    private void exitAnimation() {
        finish();
        // Set right after finish so the closing uses the slide-right animations.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
