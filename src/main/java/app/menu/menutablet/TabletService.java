/*
 * Keeps one process-wide service that polls the backend for the tablet's status and its orders,
 * turns the orders into active, on-hold and past lists, and hands the results to whichever
 * callbacks are registered. Status polling reruns every 30 seconds on its own handler and stores
 * tablet settings, venue, brand, printer state and string resources. Each order cycle sends the
 * manual and the regular order requests side by side, waits for both on a CountDownLatch in a
 * background thread, and then runs handleAllOrders on the main looper. That step merges and sorts
 * the orders, finds ids not seen before so a sound can play, and starts regret timers for on-hold
 * orders. Food spot orders are grouped by food spot id and delivery time into a single
 * FoodSpotOrder, and the class also sends per-order actions and answers lookups on the current
 * orders and menu.
 */
package app.menu.menutablet;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.menu.menutablet.activities.NoConnectionActivity;
import app.menu.menutablet.activities.StartActivity;
import app.menu.menutablet.callbacks.ForceUpdateCallback;
import app.menu.menutablet.callbacks.NoConnectionCallback;
import app.menu.menutablet.callbacks.OnTabletNameChangedCallback;
import app.menu.menutablet.callbacks.OnTabletPreparationTimeCallback;
import app.menu.menutablet.callbacks.OrdersCallback;
import app.menu.menutablet.callbacks.StatusCallback;
import app.menu.menutablet.callbacks.UpdateOrdersCallback;
import app.menu.menutablet.models.Brand;
import app.menu.menutablet.models.Category;
import app.menu.menutablet.models.DeliveryIntegration;
import app.menu.menutablet.models.Disableable;
import app.menu.menutablet.models.FoodSpotOrder;
import app.menu.menutablet.models.Integration;
import app.menu.menutablet.models.ListStatus;
import app.menu.menutablet.models.ManualOrder;
import app.menu.menutablet.models.Menu;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.models.OrderRegretStatus;
import app.menu.menutablet.models.Printer;
import app.menu.menutablet.models.PuckBuzz;
import app.menu.menutablet.models.PuckBuzzParams;
import app.menu.menutablet.models.PuckCrLocalizationExtensionMode;
import app.menu.menutablet.models.Subcategory;
import app.menu.menutablet.models.Tablet;
import app.menu.menutablet.models.Venue;
import app.menu.menutablet.models.requestbody.PuckBuzzRequestBody;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.utils.DateUtils;
import app.menu.menutablet.utils.OrderRegretTimerHelper;
import app.menu.menutablet.utils.SentryLogger;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.volley.GsonUtils;
import app.menu.menutablet.volley.NetworkErrorListener;
import app.menu.menutablet.volley.VolleySingleton;
import app.menu.menutablet.volley.requests.ManualOrderReadyRequest;
import app.menu.menutablet.volley.requests.ManualOrdersRequest;
import app.menu.menutablet.volley.requests.OrderDelayRequest;
import app.menu.menutablet.volley.requests.OrdersRequest;
import app.menu.menutablet.volley.requests.PuckBuzzRequest;
import app.menu.menutablet.volley.requests.ReadyRequest;
import app.menu.menutablet.volley.requests.StatusRequest;
import app.menu.menutablet.volley.responses.ErrorResponse;
import app.menu.menutablet.volley.responses.OrderDelayResponse;
import app.menu.menutablet.volley.responses.OrderReadyResponse;
import app.menu.menutablet.volley.responses.PuckBuzzResponse;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.JsonSyntaxException;


import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import lombok.Getter;
import lombok.Setter;

/**
 * As a NetworkErrorListener it receives onError for failed requests and only logs the server's
 * message, returning false so the error is not marked as handled here.
 */
public class TabletService implements NetworkErrorListener {

    private static final String TAG = "TabletService";

    /**
     * Both intervals are in milliseconds, so 30000 is 30 seconds and 60000 is 60 seconds. Each
     * interval is counted from the moment a cycle reposts itself right after sending its requests,
     * not from when the responses arrive.
     */
    private static final int STATUS_REFRESH_TIME = 30000;
    private static final int ORDERS_REFRESH_TIME = 60000;

    /**
     * These are staging lists. The response handlers fill them and handleAllOrders merges and then
     * clears them, so a cycle whose response is empty or fails leaves them empty and those orders
     * drop out of the merged view.
     */
    private final List<Order> regularOrders;
    private final List<ManualOrder> manualOrders;
    private Handler handlerStatus;
    private Runnable runnableStatus;
    private Venue venue;
    private Brand brand;
    @Getter private Region region;
    private Handler handlerOrders;
    private Runnable runnableOrders;
    /**
     * hasConnection remembers the last connectivity state seen, so onConnection fires only when
     * the state goes from offline to online. noConnectionCallbackFired limits onNoConnection to a
     * single call from isNetworkConnected once the flag is set.
     */
    private boolean hasConnection = true;
    private boolean noConnectionCallbackFired = false;
    @Setter private Menu menu;
    //singleton
    private static TabletService instance;
    private Context applicationContext;

    /**
     * This is the merged, sorted view published by handleAllOrders, with active orders first, then
     * on-hold, then past. getOrderById, swapOrders, getGroupOrderById and refreshOrders' callback
     * all read it.
     */
    private ArrayList<Order> orders;
    /**
     * Ids that have already been announced, one list per category. An active id missing from its
     * list counts as new and can trigger the sound, and each list is emptied whenever its category
     * has no orders.
     */
    private ArrayList<Integer> notifiedOrderIds;
    private ArrayList<Integer> notifiedOrderCurbsideIds;
    private ArrayList<Integer> notifiedCancelledOrderIds;
    private ArrayList<Integer> notifiedManualOrderIds;
    /**
     * Food spot orders gathered during one orders response, keyed as "<food spot
     * id>-<deliveryAt>". prepareGroupData turns each entry into one FoodSpotOrder.
     */
    private Map<String, List<Order>> groupOrders;
    private StatusCallback statusCallback;
    private OrdersCallback orderCallback;
    private NoConnectionCallback noConnectionCallback;
    private OnTabletNameChangedCallback onTabletNameChangedCallback;
    private OnTabletPreparationTimeCallback onTabletPreparationTimeCallback;
    private ForceUpdateCallback forceUpdateCallback;

    private MediaPlayer mediaPlayer;
    /**
     * When this is true, every completed playback schedules another one, so the sound loops until
     * stopSound clears the flag.
     */
    private boolean repeatSound = false;

    /**
     * Both handlers come from new Handler(), which binds them to the looper of the thread running
     * this constructor, so the first getInstance call must come from a thread that has a looper.
     */
    private TabletService(Context context) {
        // The application context is kept instead of the caller's context, so this long-lived
        // singleton does not hold on to an Activity.
        applicationContext = context.getApplicationContext();
        initStatusTimer();
        initOrdersTimer();

        orders = new ArrayList<>();
        notifiedOrderIds = new ArrayList<>();
        notifiedOrderCurbsideIds = new ArrayList<>();
        notifiedCancelledOrderIds = new ArrayList<>();
        notifiedManualOrderIds = new ArrayList<>();
        manualOrders = new ArrayList<>();
        regularOrders = new ArrayList<>();
        groupOrders = new HashMap<>();

        // MediaPlayer.create returns null when the player cannot be prepared, so every later use
        // is guarded by a null check.
        mediaPlayer = MediaPlayer.create(applicationContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }

        AudioManager audio = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        // Raises the music stream to its maximum. A flags value of 0 changes the level without
        // showing the system volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    /**
     * Lazy, synchronized creation. Only the context from the first call is used, and later calls
     * return the existing instance whatever context they pass.
     */
    public static synchronized TabletService getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new TabletService(applicationContext);
        }
        return instance;
    }

    /**
     * Returns true only when a force-update callback is registered and has just been invoked.
     * Otherwise it returns false, leaving the case to the caller.
     */
    public boolean onForceUpdateRequired() {
        if (null != forceUpdateCallback) {
            forceUpdateCallback.forceUpdate();
            return true;
        }

        return false;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    /**
     * The runnable first removes any pending copies of itself, so posting it while a run is
     * already scheduled does not start a second loop. It then fetches the status and schedules
     * itself again 30 seconds later.
     */
    private void initStatusTimer() {
        handlerStatus = new Handler();
        runnableStatus = new Runnable() {
            @Override
            public void run() {
                handlerStatus.removeCallbacks(this);
                getStatus(applicationContext);
                handlerStatus.postDelayed(this, STATUS_REFRESH_TIME);
            }
        };
    }

    public Brand getBrand() {
        return brand;
    }

    public Menu getMenu() {
        return menu;
    }

    public Venue getVenue() {
        return venue;
    }

    private void initOrdersTimer() {
        handlerOrders = new Handler();
        // Unlike the status runnable, this one does not remove pending copies of itself, so
        // refreshOrdersNow removes them before posting. Each run clears the stored cancelled-order
        // flags, starts both requests and the waiter thread, and reschedules itself for 60 seconds
        // later.
        runnableOrders = () -> {
            // Both order requests count this cycle's latch down once, on success, on error and
            // offline alike, so the waiting thread goes on only after both the manual and the
            // regular request have finished.
            CountDownLatch countDownLatch = new CountDownLatch(2);
            Settings.clearCancelledOrders(applicationContext);
            getManualOrders(countDownLatch);
            getOrders(countDownLatch);
            // The wait on the latch happens on its own thread so the handler's looper is not
            // blocked while the two requests are in flight.
            new Thread(finalizeOrders(countDownLatch)).start();
            handlerOrders.postDelayed(runnableOrders, ORDERS_REFRESH_TIME);
        };
    }

    /**
     * Blocks until both requests have counted down, then posts handleAllOrders to the main looper
     * so merging and the order callbacks run on the main thread. If the thread is interrupted,
     * that cycle's merge is skipped and the staging lists wait for the next cycle.
     */
    private Runnable finalizeOrders(CountDownLatch countDownLatch) {
        return () -> {
            try {
                countDownLatch.await();
                new Handler(Looper.getMainLooper()).post(this::handleAllOrders);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * A one-off fetch outside the timer. It does not clear the stored cancelled-order flags the
     * way a timed cycle does, and it does not change the 60-second schedule. Posting through a
     * handler on the caller's looper moves the requests to a later turn of that looper.
     */
    public void refreshOrders(UpdateOrdersCallback callback) {
        new Handler().post(() -> {
            CountDownLatch countDownLatch = new CountDownLatch(2);
            getManualOrders(countDownLatch);
            getOrders(countDownLatch);
            new Thread(updateOrders(callback, countDownLatch)).start();
        });
    }

    /**
     * On success the callback receives the freshly merged orders list on the main looper, after
     * handleAllOrders. On interrupt, onError is called on the waiting thread rather than on the
     * main thread.
     */
    private Runnable updateOrders(UpdateOrdersCallback callback, CountDownLatch countDownLatch) {
        return () -> {
            try {
                countDownLatch.await();
                new Handler(Looper.getMainLooper()).post(() -> {
                    handleAllOrders();
                    callback.onSuccess(orders);
                });
            } catch (InterruptedException e) {
                callback.onError(e);
                e.printStackTrace();
            }
        };
    }

    /**
     * The startup status call. It saves the tablet settings but not the venue or brand. If strings
     * are not loaded yet, the listeners go to the string loader instead of being called here. On a
     * timeout with an orders callback registered, only that callback hears of it. A timeout with
     * no orders callback falls through, stops status refreshing and reaches errorListener. A
     * no-connection error opens the no-connection screen and never calls errorListener.
     */
    public void getStatusInitial(Context applicationContext, Response.Listener responseListener, Response.ErrorListener errorListener) {
        StatusRequest request = new StatusRequest(applicationContext, response -> {
            saveTabletStatus(response.data.tablet);

            // the passed responseListener gets the response once the string resources are available
            if (!StringResourceManager.get().isStringsExist()) {
                loadStringResources(response.data.brand, responseListener, errorListener);
            } else {
                responseListener.onResponse(response);
            }
        }, volleyError -> {
            if (volleyError instanceof TimeoutError) {
                if (orderCallback != null) {
                    orderCallback.onOrdersError(volleyError);
                    return;
                }
            }
            if (volleyError instanceof NoConnectionError) {
                startNoConnectionScreen();
            } else {
                handlerStatus.removeCallbacks(runnableStatus);
                errorListener.onErrorResponse(volleyError);
            }
        });
        VolleySingleton.getInstance(this.applicationContext).addToRequestQueue(request);
    }

    private void startNoConnectionScreen() {
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-Activity
        // context such as the application context.
        Intent noConnection = new Intent(applicationContext, NoConnectionActivity.class);
        noConnection.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(noConnection);
    }

    /**
     * Skipped when offline, and that check may fire the connectivity callbacks. A successful
     * response replaces the venue and brand, notifies the name and preparation-time listeners,
     * resets the updated-from-tablet flag, updates printer state, sets the Sentry tags and reloads
     * the strings.
     */
    private void getStatus(Context applicationContext) {
        if (!isNetworkConnected()) {
            return;
        }

        StatusRequest request = new StatusRequest(applicationContext, response -> {
            saveTabletStatus(response.data.tablet);
            venue = response.data.venue;
            brand = response.data.brand;

            if (onTabletNameChangedCallback != null) {
                onTabletNameChangedCallback.changedTabletName();
            }

            if (onTabletPreparationTimeCallback != null) {
                onTabletPreparationTimeCallback.updatedPreparationTime(venue);
            }

            Settings.setUpdatedFromTablet(applicationContext, false);

            // With a null or empty printers array, processPrinters is not called, so the status
            // callback hears nothing this round instead of receiving an empty failed list.
            if (response.data.printers != null && response.data.printers.length > 0) {
                processPrinters(response.data.printers);
            }

            SentryLogger.setupTags(response.data);

            // Null listeners mean nothing waits on this reload. It only refreshes the string
            // resources for the brand's customization set.
            loadStringResources(response.data.brand, null, null);
        });

        VolleySingleton.getInstance(this.applicationContext)
                .addToRequestQueue(request);
    }

    public void startStatusRefreshing() {
        // Posting runs the first status fetch on the handler's next turn, and the runnable then
        // keeps itself going.
        handlerStatus.post(runnableStatus);
    }

    public void stopStatusRefreshing() {
        handlerStatus.removeCallbacks(runnableStatus);
    }

    private void loadStringResources(Brand brand,
                                     Response.Listener responseListener,
                                     Response.ErrorListener errorListener) {
        // Falls back to the build's default set when there is no brand yet or the brand's
        // customization set id is empty.
        String langId = BuildConfig.DEFAULT_CUSTOMIZATION_SET_ID;
        if (brand != null && !TextUtils.isEmpty(brand.getCustomizationSetId())) {
            langId = brand.getCustomizationSetId();
        }

        StringResourceManager.get().loadResourcesByTime(langId, responseListener, errorListener);
    }

    /**
     * Clears the stored token and stops both polling loops before going back to StartActivity, so
     * no further requests are sent with the cleared token.
     */
    public void handle401() {
        Settings.clearToken(applicationContext);
        stopStatusRefreshing();
        stopOrdersRefreshing();
        Intent login = new Intent(applicationContext, StartActivity.class);
        // FLAG_ACTIVITY_NEW_TASK - to start the target task in a new stack (foreground)
        // FLAG_ACTIVITY_CLEAR_TASK - if a task with the target activity is already running, all other activities must be cleared in order to start the target activity on the front
        login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        applicationContext.startActivity(login);
    }

    /**
     * Runs on the main looper after both order requests finish. Every order is formatted and then
     * classified by its list status. For each category the ids not announced before are found, and
     * the notified lists are updated or reset. The three lists are sorted and published to orders,
     * then the sound, regret timers and orders callback follow with the per-category counts of new
     * ids.
     */
    private void handleAllOrders() {
        ArrayList<Order> activeOrders = new ArrayList<>();
        ArrayList<Order> onHoldOrders = new ArrayList<>();
        ArrayList<Order> pastOrders = new ArrayList<>();
        ArrayList<Order> allOrders = new ArrayList<>();

        // Regular orders, which include food spot groups, are added before manual orders. This
        // order does not matter in the end because each list is sorted later.
        allOrders.addAll(regularOrders);
        allOrders.addAll(manualOrders);

        for (Order order : allOrders) {
            order.formatOrderData(applicationContext);
            if (order.getListStatus() == ListStatus.ACTIVE) {
                activeOrders.add(order);
            } else if (order.getListStatus() == ListStatus.ON_HOLD) {
                onHoldOrders.add(order);
            } else {
                pastOrders.add(order);
            }
        }

        final ArrayList<Integer> newOrderNotifiedOrders = new ArrayList<>();
        final ArrayList<Integer> newOrdersCurbsideNotifiedOrders = new ArrayList<>();
        final ArrayList<Integer> newManualNotifiedOrders = new ArrayList<>();
        final ArrayList<Integer> newCancelledNotifiedOrders = new ArrayList<>();
        boolean found;

        // An active order is new when its id is not in notifiedOrderIds. For example, with
        // notified ids [5, 7] and active ids 5, 7 and 9, the new list is [9], and that non-empty
        // list makes the sound play.
        for (Order order : activeOrders) {
            found = false;
            for (Integer orderId : notifiedOrderIds) {
                if (order.id == orderId) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                newOrderNotifiedOrders.add(order.id);
            }
        }

        for (Order order : activeOrders) {
            // A curbside arrival counts only when the customer has arrived and the tablet status
            // is still ACTIVE. Arrived orders in other statuses are still shown in
            // curbsideOrdersActive below but never announced.
            if (order.isCustomerArrived() && order.tabletStatus == Order.Status.ACTIVE) {
                found = false;
                for (Integer orderId : notifiedOrderCurbsideIds) {
                    if (order.id == orderId) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    newOrdersCurbsideNotifiedOrders.add(order.id);
                }
            }
        }

        // Manual orders count as cancelled by their own status CANCELLED, and the others by
        // tabletStatus CANCELED. A cancelled id counts as already announced when it is in
        // notifiedCancelledOrderIds or when Settings has a cancelled flag stored for it.
        for (Order order : pastOrders) {
            if (order instanceof ManualOrder) {
                if (((ManualOrder) order).getStatus() == ManualOrder.Status.CANCELLED) {
                    found = Settings.getCancelledOrder(applicationContext, order.id);
                    for (int orderId : notifiedCancelledOrderIds) {
                        if (order.id == orderId || Settings.getCancelledOrder(applicationContext, order.id)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        newCancelledNotifiedOrders.add(order.id);
                    }
                }
            } else {
                if (order.tabletStatus == Order.Status.CANCELED) {
                    found = Settings.getCancelledOrder(applicationContext, order.id);
                    for (int orderId : notifiedCancelledOrderIds) {
                        if (order.id == orderId || Settings.getCancelledOrder(applicationContext, order.id)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        newCancelledNotifiedOrders.add(order.id);
                    }
                }
            }
        }

        // Manual active orders are tracked on their own, but a new manual order also appears in
        // the new-order list above, because that list covers every active order. That is why the
        // manual count is not part of the sound check below.
        for (Order order : activeOrders) {
            if (order instanceof ManualOrder) {
                found = false;
                for (Integer orderId : notifiedManualOrderIds) {
                    if (order.id == orderId) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    newManualNotifiedOrders.add(order.id);
                }
            }
        }

        // The new ids are recorded only after every comparison is done, so each id is reported as
        // new in one cycle only.
        notifiedOrderIds.addAll(newOrderNotifiedOrders);
        notifiedOrderCurbsideIds.addAll(newOrdersCurbsideNotifiedOrders);
        notifiedManualOrderIds.addAll(newManualNotifiedOrders);
        notifiedCancelledOrderIds.addAll(newCancelledNotifiedOrders);

        // Get all active orders whose customer has arrived
        List<Order> curbsideOrdersActive = new ArrayList<>();
        for (Order order : activeOrders) {
            if (order.isCustomerArrived()) {
                curbsideOrdersActive.add(order);
            }
        }

        List<Order> cancelledOrders = new ArrayList<>();
        for (Order order : pastOrders) {
            if (order instanceof ManualOrder) {
                if (((ManualOrder) order).getStatus() == ManualOrder.Status.CANCELLED) {
                    cancelledOrders.add(order);
                }
            } else {
                if (order.tabletStatus == Order.Status.CANCELED) {
                    cancelledOrders.add(order);
                }
            }
        }

        //Get ActiveManual
        List<Order> manualOrdersActiveDelivery = new ArrayList<>();
        for (Order order : activeOrders) {
            if (order instanceof ManualOrder) {
                manualOrdersActiveDelivery.add(order);
            }
        }

        // Emptying a category resets its list. For example, if order 9 leaves the active list and
        // comes back later with no other active orders in between, it is announced again.
        if (curbsideOrdersActive.size() == 0) {
            notifiedOrderCurbsideIds.clear();
        }

        if (manualOrdersActiveDelivery.size() == 0) {
            notifiedManualOrderIds.clear();
        }

        if (activeOrders.size() == 0) {
            notifiedOrderIds.clear();
        }

        if (cancelledOrders.size() == 0) {
            notifiedCancelledOrderIds.clear();
        }

        // Each list is sorted on its own before being concatenated, so the active, on-hold, past
        // grouping is kept in orders.
        Collections.sort(activeOrders);
        Collections.sort(onHoldOrders);
        Collections.sort(pastOrders);

        // The staging lists and groups are cleared so that the next cycle is built only from its
        // own responses.
        orders.clear();
        manualOrders.clear();
        regularOrders.clear();
        groupOrders.clear();

        orders.addAll(activeOrders);
        orders.addAll(onHoldOrders);
        orders.addAll(pastOrders);

        // The sound plays when there is any new active, curbside or cancelled id.
        if (!CollectionUtils.isEmpty(newOrderNotifiedOrders)
                || !CollectionUtils.isEmpty(newOrdersCurbsideNotifiedOrders)
                || !CollectionUtils.isEmpty(newCancelledNotifiedOrders)) {
            handleOrderSound();
        }

        // Regret timers are set up only for on-hold orders.
        setupRegretTimers(onHoldOrders);

        if (orderCallback != null) {
            orderCallback.onOrdersReceived(activeOrders, onHoldOrders, pastOrders,
                    newOrderNotifiedOrders.size(), newOrdersCurbsideNotifiedOrders.size(), newManualNotifiedOrders.size(), newCancelledNotifiedOrders.size());
        }
    }

    /**
     * Only the ONCE and CONTINUOUS notification types play anything, and every other stored type
     * stays silent. ONCE plays a single time, while CONTINUOUS sets repeatSound so playback loops.
     */
    private void handleOrderSound() {
        int type = Settings.getNotificationType(applicationContext);
        if (type == Tablet.NotificationType.ONCE.getValue()) {
            repeatSound = false;
            playSound();
        } else if (type == Tablet.NotificationType.CONTINUOUS.getValue()) {
            repeatSound = true;
            playSound();
        }
    }

    /**
     * Every path counts the latch down exactly once: offline at once, and otherwise in the success
     * or the error listener. If any path skipped this, the waiter thread would block forever.
     */
    private void getManualOrders(CountDownLatch countDownLatch) {
        if (!isNetworkConnected()) {
            countDownLatch.countDown();
            return;
        }

        ManualOrdersRequest request = new ManualOrdersRequest(applicationContext, r -> {
            // An empty or missing list leaves manualOrders as it is, which after the last merge
            // means empty.
            if (r != null && r.data != null && r.data.getManualOrders() != null && r.data.getManualOrders().length > 0) {
                manualOrders.clear();
                // The server date is attached only once a venue has been loaded by a status call,
                // and otherwise it stays null.
                r.data.setServerDate(null);
                if (venue != null) {
                    r.data.setServerDate(r.serverDate);
                }

                for (ManualOrder manualOrder : r.data.getManualOrders()) {
                    manualOrder.setSelectedOrderType(Order.SelectedOrderType.MANUAL);
                    manualOrders.add(manualOrder);
                }
            }
            countDownLatch.countDown();
        }, volleyError -> {
            if (volleyError instanceof TimeoutError) {
                if (orderCallback != null) {
                    orderCallback.onOrdersError(volleyError);
                }
            }
            // After a timeout, the orders callback is told when registered, and a no-connection
            // error opens the no-connection screen. The latch is counted down in both cases.
            if (volleyError instanceof NoConnectionError) {
                startNoConnectionScreen();
            }
            countDownLatch.countDown();
        });
        VolleySingleton.getInstance(applicationContext).addToRequestQueue(request);
    }

    /**
     * Same latch contract as getManualOrders. Food spot orders without food spot delivery info are
     * skipped, and the others are grouped and appended to regularOrders as one FoodSpotOrder per
     * group.
     */
    private void getOrders(CountDownLatch countDownLatch) {
        if (!isNetworkConnected()) {
            countDownLatch.countDown();
            return;
        }

        OrdersRequest request = new OrdersRequest(applicationContext, r -> {
            if (r != null && r.data != null && r.data.getOrders() != null && r.data.getOrders().length > 0) {
                regularOrders.clear();
                // groupOrders is rebuilt from this response alone, so groups from an earlier poll
                // cannot mix with the current ones.
                groupOrders.clear();
                r.data.setServerDate(null);
                if (venue != null) {
                    r.data.setServerDate(r.serverDate);
                }

                for (Order order : r.data.getOrders()) {
                    if (order.orderType != Order.OrderType.FOODSPOT) {
                        order.setSelectedOrderType(Order.SelectedOrderType.REGULAR);
                        regularOrders.add(order);
                    } else {
                        if (order.getFoodSpotFromDeliveryInfo() != null) {
                            createGroup(order);
                        }
                    }
                }
                prepareGroupData();
            }
            countDownLatch.countDown();
        }, error -> {
            if (error instanceof TimeoutError) {
                if (orderCallback != null) {
                    orderCallback.onOrdersError(error);
                }
            }

            if (error instanceof NoConnectionError) {
                startNoConnectionScreen();
            }
            countDownLatch.countDown();
        });
        VolleySingleton.getInstance(applicationContext).addToRequestQueue(request);
    }

    /**
     * No timers are set before the first status call has loaded a brand, when regret is
     * DISABLED_FOR_ALL, or once an order's creation time is older than the brand's regret buffer.
     */
    private void setupRegretTimers(List<Order> onHoldOrders) {
        for (Order order : onHoldOrders) {
            if (brand != null
                    && brand.getOrderRegretStatus() != OrderRegretStatus.DISABLED_FOR_ALL
                    && !DateUtils.hasRegretBufferPassed(order.createdAt, brand.getOrderRegretBuffer())) {
                OrderRegretTimerHelper.get().setTimerForOrder(order, brand.getOrderRegretBuffer());
            }
        }
    }

    /**
     * Each group's shared fields (delivery, pickup, created and send times, server date and food
     * spot name) come from its first member. For example, food spot id 12 with deliveryAt D gives
     * the key "12-D". Members are formatted here because handleAllOrders formats only top-level
     * orders.
     */
    private void prepareGroupData() {
        for (Map.Entry<String, List<Order>> entry : groupOrders.entrySet()) {
            FoodSpotOrder foodSpotOrder = new FoodSpotOrder();
            foodSpotOrder.setFoodSpotId(entry.getValue().get(0).getFoodSpotFromDeliveryInfo().getId() + "-" + entry.getValue().get(0).deliveryAt);
            // An id of the group's own, the same on every poll, for the regret timer (keyed by id).
            foodSpotOrder.id = foodSpotOrder.getFoodSpotId().hashCode();
            foodSpotOrder.setDeliveryTime(entry.getValue().get(0).deliveryAt);
            foodSpotOrder.setFoodSpotName(entry.getValue().get(0).getFoodSpotFromDeliveryInfo().getName());
            foodSpotOrder.setPickupTime(entry.getValue().get(0).pickupAt);
            foodSpotOrder.setCreatedTime(entry.getValue().get(0).createdAt);
            foodSpotOrder.setSendTime(entry.getValue().get(0).sendAt);
            foodSpotOrder.setServerDate(entry.getValue().get(0).serverDate);
            foodSpotOrder.orderType = Order.OrderType.FOODSPOT;
            List<Order> orderList = new ArrayList<>();

            for (Order order : entry.getValue()) {
                order.formatOrderData(applicationContext);
                orderList.add(order);
            }

            foodSpotOrder.setOrderList(orderList);
            // The group's status is worked out from its members after the list is attached,
            // because getFoodSpotStatus reads that list.
            foodSpotOrder.tabletStatus = getFoodSpotStatus(foodSpotOrder);
            regularOrders.add(foodSpotOrder);
        }
    }

    /**
     * Checks run in order, so a group that is active wins over on hold, and on hold wins over
     * past.
     */
    private Order.Status getFoodSpotStatus(FoodSpotOrder foodSpotOrder) {
        if (foodSpotOrder.isFoodSpotActive()) {
            return Order.Status.ACTIVE;
        } else if (foodSpotOrder.isFoodSpotOnHold()) {
            return Order.Status.ON_HOLD;
        } else {
            return Order.Status.PAST;
        }
    }

    private void createGroup(Order ord) {
        // This key must match the one built in prepareGroupData and the one getGroupOrderById
        // searches for.
        String key = ord.getFoodSpotFromDeliveryInfo().getId() + "-" + ord.deliveryAt;
        if (groupOrders.containsKey(key)) {
            ord.setSelectedOrderType(Order.SelectedOrderType.FOODSPOT);
            groupOrders.get(key).add(ord);
        } else {
            List<Order> orderList = new ArrayList<>();
            ord.setSelectedOrderType(Order.SelectedOrderType.FOODSPOT);
            orderList.add(ord);
            groupOrders.put(key, orderList);
        }
    }

    /**
     * Requires order.orderAditionalInfo to be non-null. The request goes to the middleware
     * endpoint and PLS name that saveTabletStatus stored from the last status response, and the
     * result is reported only through the given listeners.
     */
    public void buzzOrderPuck(Order order, Response.Listener<PuckBuzzResponse> listener, Response.ErrorListener errorListener) {

        PuckBuzz puckBuzz = new PuckBuzz(order.orderAditionalInfo.puckInternalId, order.orderAditionalInfo.puckId);
        PuckBuzzParams puckBuzzParams = new PuckBuzzParams(PuckCrLocalizationExtensionMode.SELF_SERVICE.id, puckBuzz);
        PuckBuzzRequestBody puckBuzzRequestBody = new PuckBuzzRequestBody("2.0", 123, "crLocalizationExtension", puckBuzzParams);

        Map<String, String> middlewareHeaders = new HashMap<>();
        middlewareHeaders.put("PLSType", "32");
        middlewareHeaders.put("PLSName", Settings.getPlsName(applicationContext));
        middlewareHeaders.put("PLSVersion", "1.0");
        middlewareHeaders.put("Content-Type", "application/json");

        PuckBuzzRequest puckBuzzRequest = new PuckBuzzRequest(applicationContext,
                Settings.getMiddlewareEndpoint(applicationContext),
                puckBuzzRequestBody,
                middlewareHeaders,
                listener,
                errorListener);

        VolleySingleton.getInstance(applicationContext).addToRequestQueue(puckBuzzRequest);
    }

    /**
     * Sends a delay request for the order, and the result comes back only through the given
     * listeners. The service's order lists are not changed here.
     */
    public void orderDelay(int orderId, String orderCode, int delay, Response.Listener<OrderDelayResponse> listener, Response.ErrorListener errorListener) {
        OrderDelayRequest orderDelayRequest = new OrderDelayRequest(applicationContext,
                orderId,
                orderCode,
                delay,
                listener,
                errorListener);
        VolleySingleton.getInstance(applicationContext).addToRequestQueue(orderDelayRequest);
    }

    /**
     * Requires a non-null tablet. The stored notification type is the value handleOrderSound reads
     * on every cycle.
     */
    private void saveTabletStatus(Tablet tablet) {
        Settings.setName(applicationContext, tablet.name);
        Settings.setNotificationType(applicationContext, tablet.useNotifications.getValue());
        Settings.setPlsName(applicationContext, tablet.plsName);
        Settings.setMiddlewareEndpoint(applicationContext, tablet.middlewareEndpoint);
        Settings.setAllowDisableProduct(applicationContext, tablet.allowDisableProduct);
    }

    /**
     * A single status fetch that leaves the 30-second schedule unchanged.
     */
    public void getStatusNow() {
        getStatus(applicationContext);
    }

    public void startOrdersRefreshing() {
        handlerOrders.post(runnableOrders);
    }

    public void stopOrdersRefreshing() {
        handlerOrders.removeCallbacks(runnableOrders);
    }

    /**
     * Removing the pending run before posting starts a cycle now and restarts the 60-second
     * countdown, without running two loops side by side.
     */
    public void refreshOrdersNow() {
        stopOrdersRefreshing();
        startOrdersRefreshing();
    }

    /**
     * Each callback kind has a single slot, so registering replaces the previous listener and
     * unregistering sets it to null.
     */
    public void registerOrdersCallback(OrdersCallback callback) {
        orderCallback = callback;
    }

    public void unregisterOrdersCallback() {
        orderCallback = null;
    }

    public void registerStatusCallback(StatusCallback callback) {
        statusCallback = callback;
    }

    public void unregisterStatusCallback() {
        statusCallback = null;
    }

    public void registerNoConnectionCallback(NoConnectionCallback callback) {
        this.noConnectionCallback = callback;
    }

    public void registerForceUpdateCallback(ForceUpdateCallback callback) {
        forceUpdateCallback = callback;
    }

    public void unregisterNoConnectionCallback() {
        this.noConnectionCallback = null;
    }

    public void registerTabletNameChangeCallback(OnTabletNameChangedCallback callback) {
        this.onTabletNameChangedCallback = callback;
    }

    public void unregisterTabletNameCallback() {
        this.onTabletNameChangedCallback = null;
    }

    public void registerTabletPreparationTimeChangeCallback(OnTabletPreparationTimeCallback callback) {
        this.onTabletPreparationTimeCallback = callback;
    }

    public void unregisterTabletPreparationTimeCallback() {
        this.onTabletPreparationTimeCallback = null;
    }

    /**
     * Returns PLAIN until a status response has supplied a venue with a delivery integration type.
     */
    public DeliveryIntegration.Type getDeliveryIntegrationType() {
        if (venue != null
                && venue.deliveryIntegration != null
                && venue.deliveryIntegration.type != null) {
            return venue.deliveryIntegration.type;
        } else {
            return DeliveryIntegration.Type.PLAIN;
        }
    }

    public Integration.Type getIntegrationType() {
        if (venue != null
                && venue.integration != null) {
            return venue.integration.type;
        } else {
            return Integration.Type.PLAIN;
        }
    }

    public void setOrderReady(int id, String deliveryProvider, Response.Listener<OrderReadyResponse> listener, Response.ErrorListener errorListener) {
        ReadyRequest readyRequest = new ReadyRequest(applicationContext,
                id,
                deliveryProvider,
                listener,
                errorListener);
        VolleySingleton.getInstance(applicationContext).addToRequestQueue(readyRequest);
    }

    public void setManualOrderReady(int id, String deliveryProvider, String status, int cancelReason, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        ManualOrderReadyRequest readyRequest = new ManualOrderReadyRequest(applicationContext,
                id,
                deliveryProvider,
                status,
                cancelReason,
                listener,
                errorListener);
        VolleySingleton.getInstance(applicationContext).addToRequestQueue(readyRequest);
    }

    /**
     * Decodes the error body with the charset from the response headers and logs the server's info
     * message title and body when present. Encoding and JSON parse failures are only logged, and
     * the method always returns false.
     */
    @Override
    public boolean onError(VolleyError error) {
        String response = null;
        try {
            if (error.networkResponse != null) {
                response = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                ErrorResponse errorResponse = GsonUtils.getGson().fromJson(response, ErrorResponse.class);

                if (errorResponse != null && errorResponse.data != null && errorResponse.data.infoMessage != null) {
                    Log.e(TAG, "errorResponse title " + errorResponse.data.infoMessage.title);
                    Log.e(TAG, "errorResponse body " + errorResponse.data.infoMessage.body);
                }
            }

        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            Log.e(TAG, "exception " + e);

        }

        return false;
    }

    /**
     * Collects the names of printers reported as offline. The status callback receives the list
     * even when it is empty, which is the case when every printer is online.
     */
    private void processPrinters(Printer[] printers) {
        ArrayList<String> failedPrinters = new ArrayList<>();

        for (Printer printer : printers) {
            if (!printer.isOnline) {
                failedPrinters.add(printer.name);
            }
        }

        if (statusCallback != null) {
            statusCallback.onPrintersError(failedPrinters);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reports true only when an active network exists and is connected, and it fires the
        // connection callbacks on the way.
        if (cm != null
                && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnected()) {
            if (!hasConnection) {
                hasConnection = true;
                if (noConnectionCallback != null) {
                    noConnectionCallback.onConnection();
                }
            }
        } else {
            hasConnection = false;

            if (noConnectionCallback != null && !noConnectionCallbackFired) {
                noConnectionCallback.onNoConnection();
                noConnectionCallbackFired = true;
            }

            return false;
        }

        return true;
    }

    /**
     * Looks into food spot groups and returns the member with the id, never the group itself.
     * Top-level orders match on their own id, and null comes back when nothing matches.
     */
    public Order getOrderById(int id) {
        for (Order ord : orders) {
            if (ord instanceof FoodSpotOrder) {
                for (Order foodSpotOrder : ((FoodSpotOrder) ord).getOrderList()) {
                    if (foodSpotOrder.id == id) {
                        return foodSpotOrder;
                    }
                }
            } else {
                if (ord.id == id) {
                    return ord;
                }
            }
        }
        return null;
    }

    /**
     * Replaces every top-level entry whose id matches. Orders inside food spot groups are not
     * searched.
     */
    public void swapOrders(Order processedOrder) {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).id == processedOrder.id) {
                orders.set(i, processedOrder);
            }
        }
    }

    /**
     * Each call stops and releases the current player and creates a new one, so a new sound always
     * starts from the beginning. When playback finishes and repeatSound is still set, another call
     * is posted one second later.
     */
    private void playSound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();

            mediaPlayer = MediaPlayer.create(applicationContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (mediaPlayer == null) return;
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(player -> {
                if (repeatSound) {
                    new Handler().postDelayed(this::playSound, 1000);
                }
            });
        }
    }

    /**
     * Only clears the repeat flag, so the sound that is playing finishes and no further repeat is
     * scheduled.
     */
    public void stopSound() {
        repeatSound = false;
    }

    /**
     * The key has the form "<food spot id>-<deliveryAt>", the same as the key built by
     * createGroup.
     */
    public FoodSpotOrder getGroupOrderById(String foodSpotKey) {
        for (Order groupOrder : orders) {
            if (groupOrder instanceof FoodSpotOrder
                    && ((FoodSpotOrder) groupOrder).getFoodSpotId().equals(foodSpotKey)) {
                return (FoodSpotOrder) groupOrder;
            }
        }
        return null;
    }

    /**
     * Requires menu to have been set first. An unknown category gives an empty list, and an
     * unknown subcategory gives null.
     */
    public Subcategory getSubcategoryById(String catId, String subcatId) {
        if (!CollectionUtils.isEmpty(menu.getCategories())) {
            final List<Subcategory> subcategories = extractSubcategories(catId, menu.getCategories());

            if (!CollectionUtils.isEmpty(subcategories)) {
                return subcategories.stream()
                        .filter(subcategory -> subcategory.getId().equals(subcatId))
                        .findFirst()
                        .orElse(null);
            }
        }

        return null;
    }

    /**
     * Takes the subcategories of the first category whose id matches, or a new empty list when
     * none matches.
     */
    private List<Subcategory> extractSubcategories(String catId, final List<Category> categories) {
        return categories.stream()
                .filter(category -> category.getId().equals(catId))
                .findFirst()
                .map(Category::getSubcategories)
                .orElseGet(ArrayList::new);
    }

    /**
     * Item types other than CATEGORY and SUBCATEGORY are ignored. The change is applied to the
     * in-memory menu only.
     */
    public void updateItems(Disableable disableable) {
        switch (disableable.getItemType()) {
            case CATEGORY:
                updateCategories((Category) disableable);
                break;
            case SUBCATEGORY:
                updateSubcategories((Subcategory) disableable);
                break;
        }
    }

    private void updateCategories(Category category) {
        menu.updateCategories(category);
    }

    private void updateSubcategories(Subcategory subcategory) {
        menu.updateSubcategories(subcategory);
    }

    /**
     * Stays false until a status response has supplied a venue.
     */
    public boolean hasDispatchIntegration() {
        return venue != null && venue.hasDeliveryIntegration;
    }
}
