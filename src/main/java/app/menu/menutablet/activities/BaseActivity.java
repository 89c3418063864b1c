/*
 * Serves as the shared base for the tablet's screens. On resume it registers with TabletService
 * for connection, order and force-update callbacks, and on pause it drops the connection and order
 * ones. Each order batch feeds per-kind counters behind one reusable full-screen dialog: the first
 * batch of a kind opens it, later batches only refresh its card titles, and a tap resets the
 * counters and may queue a delayed manual-order dialog. It also owns a notification MediaPlayer
 * that plays once or repeats, error dialogs, toolbar badges and a throttled update prompt. Its
 * fragment helpers tag each fragment with its class name so getActiveFragment can find it again.
 */
package app.menu.menutablet.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.callbacks.ForceUpdateCallback;
import app.menu.menutablet.callbacks.NoConnectionCallback;
import app.menu.menutablet.callbacks.OrdersCallback;
import app.menu.menutablet.fragments.BaseFragment;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.models.Tablet;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.AlertDialogBuilder;
import app.menu.menutablet.utils.Animation;
import app.menu.menutablet.utils.AppStoreHelper;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.utils.SingleToast;
import app.menu.menutablet.viewmodel.OrderDetailsViewModel;
import app.menu.menutablet.viewmodel.OrderDetailsViewModelFactory;
import app.menu.menutablet.viewmodel.OrderListViewModel;
import app.menu.menutablet.viewmodel.OrderListViewModelFactory;
import app.menu.menutablet.views.InfoSnackbar;
import app.menu.menutablet.views.MenuTextView;
import app.menu.menutablet.volley.NetworkErrorListener;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity implements NetworkErrorListener, NoConnectionCallback, OrdersCallback, ForceUpdateCallback {
    /**
     * Keys for intent extras. The string values are what the sending and receiving screens must
     * agree on, so renaming one breaks any intent built with the old value.
     */
    public static final String INTENT_STOPPED_PREPARATION_TIME = "stopping_current_preparation_time";
    public static final String INTENT_UPDATED_PREPARATION_TIME = "updating_current_preparation_time";
    public static final String INTENT_ACTIVE_FOR_PREPARATION_TIME = "active_for_current_preparation_time";
    public static final String INTENT_DISABLING_TIME = "disabling_time";
    public static final String INTENT_UNTIL_DATE_KEY = "active_until_key";

    public static final String INTENT_PICK_UP_TIME_KEY = "pick_up_time_key";
    public static final String INTENT_ORDER_TYPES_KEY = "order_types_key";
    public static final String INTENT_ITEM_ID = "item_id";
    public static final String INTENT_ITEM_NAME = "item_name";
    public static final String INTENT_ITEM_TYPE = "item_type";
    public static final int REQUEST_CODE_ORDER_ACTIVITY = 1;

    public static final String INTENT_EXTRA_TAG_ORDER_ID = "orderId";
    public static final String INTENT_EXTRA_TAG_DELAYED_ORDER_ID = "delayedOrderId";
    public static final String INTENT_EXTRA_TAG_SHOW_ERROR_DIALOG = "showErrorDialog";
    public static final String INTENT_EXTRA_TAG_SCROLL_TO_POSITION = "scrollToPosition";
    public static final String INTENT_POP_SCREEN_FLOW = "intent_pop_screen_flow";

    /**
     * Two days in milliseconds (172,800,000), the least time checkForUpdate waits between two
     * showings of the optional update dialog.
     */
    private static final long UPDATE_DIALOG_SHOW_INTERVAL = TimeUnit.DAYS.toMillis(2);
    protected OrderListViewModel viewModel;
    protected OrderDetailsViewModel orderDetailsViewModel;
    protected TabletService tabletService;
    private TextView textViewBadge;
    private ImageView imageViewError;
    private Dialog dialogNewOrders;
    private CardView cardView;
    private CardView cardViewCurbside;
    private CardView cardViewCancelledOrders;
    private TextView textViewTitleDialog;
    private TextView textViewCurbsideTitleDialog;
    private TextView textViewCancelledOrderDialog;
    /**
     * Counts shown on the new-orders dialog cards. They grow across order batches and drop back to
     * 0 only in the dialog's tap handlers; the manual count is instead overwritten per batch and
     * zeroed once its dialog is shown.
     */
    private int dialogOrdersCount = 0;
    private int dialogOrdersCurbsideCount = 0;
    private int dialogManualOrdersCount = 0;
    private int dialogCancelledOrdersCount = 0;
    /**
     * Created in onCreate, recreated on each playSound and released in onDestroy; it stays null if
     * MediaPlayer.create failed, and every use checks for that.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Read by the player's completion listener to decide whether to replay; handleOrderSound sets
     * it and stopSound clears it.
     */
    private boolean repeatSound = false;

    private StringResourceManager resources;

    /**
     * Registered during construction, before the activity is started, as registerForActivityResult
     * requires; a RESULT_OK from the launched screen makes recreate() rebuild this activity and
     * run onCreate again.
     */
    public ActivityResultLauncher<Intent> noConnectionActivityResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    recreate();
                }
            });


    public BaseActivity() {
        // Fetched in the constructor so the string lookups in getString work from onCreate onward.
        resources = StringResourceManager.get();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The service and the reusable new-orders dialog are set up before super.onCreate, so both
        // exist when subclass code runs after its own super call.
        tabletService = TabletService.getInstance(getApplicationContext());
        prepareNewOrdersDialog();
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // MediaPlayer.create returns null when the player can't be prepared; playSound checks for
        // this.
        mediaPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // Because the owner is this activity, the provider returns the same view model instances
        // after a configuration change instead of building new ones.
        viewModel = new ViewModelProvider(this, new OrderListViewModelFactory(
                getApplication()
        )).get(OrderListViewModel.class);

        orderDetailsViewModel = new ViewModelProvider(this, new OrderDetailsViewModelFactory(
                getApplication()
        )).get(OrderDetailsViewModel.class);
    }

    /**
     * Built once per activity and reused; its views and click listeners are looked up again every
     * time showNewOrdersDialog runs.
     */
    private void prepareNewOrdersDialog() {
        dialogNewOrders = new Dialog(this, R.style.NewOrderDialogTheme);
        dialogNewOrders.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNewOrders.setContentView(R.layout.layout_new_orders_dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registration is repeated on each resume because onPause removes the no-connection and
        // orders callbacks.
        tabletService.registerNoConnectionCallback(this);
        tabletService.registerOrdersCallback(this);
        tabletService.registerForceUpdateCallback(this);

        // A sound still running in the service stops when the user returns, unless the new-orders
        // dialog is already on screen and still needs attention.
        if (dialogNewOrders != null && !dialogNewOrders.isShowing()) {
            TabletService.getInstance(this).stopSound();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        TabletService.getInstance(getApplicationContext()).unregisterNoConnectionCallback();
        TabletService.getInstance(getApplicationContext()).unregisterOrdersCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the dialog's window from outliving the activity it was created
        // with.
        dialogNewOrders.dismiss();
        if (mediaPlayer != null) {
            // Nulling the field makes playSound skip its work if it is reached after destruction.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Checks for app update. If there is a new update, display a dialog and brings the user to the store.
     * Also, invokes a callback with a boolean that indicates whether an update is available or not.
     */
    protected void checkForUpdate() {
        AppStoreHelper appStoreHelper = new AppStoreHelper(this);
        appStoreHelper.checkUpdate((updateAvailable) -> {
            if (updateAvailable) { // app update is available
                // For example, a dialog last shown at time T is skipped for a check at T plus one
                // day and shown again at T plus two days. The time is stored before showing, so a
                // dismissed dialog also waits the full interval.
                if (Settings.getUpdateDialogShowTime(this) + UPDATE_DIALOG_SHOW_INTERVAL <= System.currentTimeMillis()) {
                    Settings.setUpdateDialogShowTime(this, System.currentTimeMillis());
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this,
                            getString("update_title"),
                            getString("update_desc"),
                            getString("update"),
                            (dialog, which) -> appStoreHelper.goToStore());
                    alertDialogBuilder.setNegativeButtonTitle(getString("skip_for_now"));
                    alertDialogBuilder.show();
                }
            }
            // Runs for every result, whether or not the dialog was throttled, so subclasses always
            // learn the outcome.
            onUpdateAvailable(updateAvailable);
        });
    }

    /**
     * Sets the toolbar title and sets the badges by calling {@link #findToolbarViews}.
     *
     * @param title the title of the toolbar
     */
    protected void setToolbar(String title) {
        // The layout must contain R.id.toolbar with a R.id.textViewTitle inside; findViewById
        // returns null otherwise, and the next line would throw.
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.textViewTitle);
        setSupportActionBar(toolbar);
        textView.setText(title);
        if (getSupportActionBar() != null) {
            // Hides the action bar's own title so only the custom TextView shows the text.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        findToolbarViews();
    }

    /**
     * Find the toolbar's badges
     */
    protected void findToolbarViews() {
        // This must run before updateErrorBadge, updateOrderBadgeCount or
        // setErrorBadgeOnClickListener, since they dereference these fields.
        imageViewError = findViewById(R.id.imageViewError);
        textViewBadge = findViewById(R.id.textViewBadge);
        // Tapping the count badge goes through the same goToNewOrders hook as tapping a card on
        // the new-orders dialog.
        textViewBadge.setOnClickListener(v -> {
            goToNewOrders();
        });
    }

    /**
     * Sets the on click listener for the error badge.
     *
     * @param listener is the listener to handle the onclick event
     */
    protected void setErrorBadgeOnClickListener(View.OnClickListener listener) {
        imageViewError.setOnClickListener(listener);
    }

    /**
     * Updates visibility of the error badge.
     *
     * @param hasError whether to show the error badge on or off
     */
    protected void updateErrorBadge(boolean hasError) {
        // INVISIBLE rather than GONE keeps the badge's space, so the toolbar layout doesn't shift.
        imageViewError.setVisibility(hasError ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Updates the badge with the number of pending orders.
     *
     * @param pendingOrdersCount is the number of pending orders
     */
    protected void updateOrderBadgeCount(int pendingOrdersCount) {
        // For example, 3 shows a visible "3", while 0 or a negative count hides the badge and
        // leaves its old text unchanged.
        if (pendingOrdersCount > 0) {
            textViewBadge.setVisibility(View.VISIBLE);
            textViewBadge.setText(Integer.toString(pendingOrdersCount));
        } else {
            textViewBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows an info snack bar with the specified message
     *
     * @param message is the message to be shown in the snack bar
     */
    protected void showSnackBar(String message) {
        // Anchored to the content root, so the snackbar shows over whatever layout the subclass
        // has set.
        InfoSnackbar snackbar = InfoSnackbar.make(findViewById(android.R.id.content));
        snackbar.setText(message);
        snackbar.show();
    }

    /**
     * Builds a new full-screen error dialog on each call. Both the close button and a tap on the
     * background stop the service sound, stop the local repeat and dismiss it.
     */
    protected void showDialog(String title, String body) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_error_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        ImageButton buttonClose = dialog.findViewById(R.id.buttonClose);
        TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);
        TextView textViewBody = dialog.findViewById(R.id.textViewBody);
        ImageView imageViewError = dialog.findViewById(R.id.imageViewIcon);
        RelativeLayout layoutBackground = dialog.findViewById(R.id.layoutBackground);

        // close the dialog
        buttonClose.setOnClickListener(view -> {
            TabletService.getInstance(getApplicationContext()).stopSound();
            stopSound();
            dialog.dismiss();
        });
        layoutBackground.setOnClickListener((view) -> {
            TabletService.getInstance(getApplicationContext()).stopSound();
            stopSound();
            dialog.dismiss();
        });

        textViewTitle.setText(title);
        textViewBody.setText(body);
        // change image color
        Drawable drawable = imageViewError.getDrawable();
        // SRC_IN keeps the icon's shape and alpha but replaces its colour with the error colour.
        drawable.setColorFilter(getResources().getColor(R.color.systemError), PorterDuff.Mode.SRC_IN);

        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
        // MATCH_PARENT makes layoutBackground cover the whole screen, so a tap anywhere outside
        // the content reaches its dismiss listener.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    //TODO Remove repetitive code
    protected void showDialog(Context context, String title, String body, DialogInterface.OnDismissListener listener) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_error_dialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        ImageButton buttonClose = dialog.findViewById(R.id.buttonClose);
        TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);
        TextView textViewBody = dialog.findViewById(R.id.textViewBody);
        ImageView imageViewError = dialog.findViewById(R.id.imageViewIcon);
        RelativeLayout layoutBackground = dialog.findViewById(R.id.layoutBackground);

        // close the dialog
        buttonClose.setOnClickListener(view -> {
            TabletService.getInstance(getApplicationContext()).stopSound();
            stopSound();
            dialog.dismiss();
        });
        layoutBackground.setOnClickListener((view) -> {
            TabletService.getInstance(getApplicationContext()).stopSound();
            stopSound();
            dialog.dismiss();
        });
        dialog.setOnDismissListener(listener);

        textViewTitle.setText(title);
        textViewBody.setText(body);
        // change image color
        Drawable drawable = imageViewError.getDrawable();
        drawable.setColorFilter(getResources().getColor(R.color.systemError), PorterDuff.Mode.SRC_IN);

        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Looks up the card and title views again on each call and stores them in fields, so
     * updateDialogTitleText can change the titles later while the dialog is showing. Counts must
     * be set before calling, because the titles are built from them here.
     */
    protected void showNewOrdersDialog() {

        Window window = dialogNewOrders.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        LinearLayout layoutBackground = dialogNewOrders.findViewById(R.id.layoutBackground);
        cardView = dialogNewOrders.findViewById(R.id.cardView);
        cardViewCurbside = dialogNewOrders.findViewById(R.id.cardViewCustomerArrived);
        cardViewCancelledOrders = dialogNewOrders.findViewById(R.id.cardViewCancelledOrder);

        // A background tap clears the counts without navigating; the card taps below do the same
        // and also call goToNewOrders. The manual count is left for showManualOrderDialog to use.
        layoutBackground.setOnClickListener((view) -> {
            TabletService.getInstance(getApplicationContext()).stopSound();
            // With the title views nulled, any updateDialogTitleText call before the next
            // showNewOrdersDialog hides the cards instead of setting their text.
            textViewTitleDialog = null;
            textViewCurbsideTitleDialog = null;
            textViewCancelledOrderDialog = null;
            dialogOrdersCount = 0;
            dialogOrdersCurbsideCount = 0;
            dialogCancelledOrdersCount = 0;
            showManualOrderDialog();
            dialogNewOrders.dismiss();
        });

        cardView.setOnClickListener((view) -> {
            dismissDialog();
        });

        cardViewCurbside.setOnClickListener((view) -> {
            dismissDialog();
        });
        cardViewCancelledOrders.setOnClickListener((view) -> {
            dismissDialog();
        });

        textViewTitleDialog = dialogNewOrders.findViewById(R.id.textViewTitle);
        textViewCurbsideTitleDialog = dialogNewOrders.findViewById(R.id.textViewTitleCustomerArrived);
        textViewCancelledOrderDialog = dialogNewOrders.findViewById(R.id.textViewTitleCancelledOrder);

        updateDialogTitleText();

        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
        dialogNewOrders.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogNewOrders.show();
    }

    /**
     * Clears the counts so the next batch of each kind reopens the dialog. The manual dialog is
     * only scheduled 500 ms ahead, so navigation and dismissal happen before it appears.
     */
    private void dismissDialog() {
        TabletService.getInstance(getApplicationContext()).stopSound();
        textViewTitleDialog = null;
        textViewCurbsideTitleDialog = null;
        textViewCancelledOrderDialog = null;
        dialogOrdersCount = 0;
        dialogOrdersCurbsideCount = 0;
        dialogCancelledOrdersCount = 0;
        showManualOrderDialog();
        goToNewOrders();
        dialogNewOrders.dismiss();
    }

    /**
     * Runs only if the last batch reported manual orders. The delay lets the new-orders dialog
     * close first, and the count is zeroed inside the delayed task once the dialog is built.
     */
    private void showManualOrderDialog() {
        if (dialogManualOrdersCount > 0) {
            // Handler() binds to the calling thread's looper; the callers here are click handlers
            // on the main thread, so the dialog is built there.
            new Handler().postDelayed(() -> {
                handleOrderSound();
                showDialog(
                        this,
                        getString("manual_orders_detected"),
                        getString("manual_order_please_enter_manually"),
                        dialogInterface -> {
                            // Dismissal clears the repeat flag so a continuous sound stops after
                            // its current play, then calls the hook below.
                            stopSound();
                            dismissedManualOrdersDialog();
                        });
                dialogManualOrdersCount = 0;
            }, 500);
        }
    }

    /**
     * Empty by default; subclasses override it to react once the manual-order dialog closes.
     */
    public void dismissedManualOrdersDialog() {
    }

    /**
     * Each card is updated on its own, so any mix of the three kinds can be visible at once.
     */
    private void updateDialogTitleText() {

        initNotificationCard(textViewTitleDialog,
                cardView,
                dialogOrdersCount,
                "order_new_orders");

        initNotificationCard(textViewCurbsideTitleDialog,
                cardViewCurbside,
                dialogOrdersCurbsideCount,
                "order_customer_arrived");

        initNotificationCard(textViewCancelledOrderDialog,
                cardViewCancelledOrders,
                dialogCancelledOrdersCount,
                "notification_order_canceled");

    }

    private void initNotificationCard(TextView textViewTitle,
                                      CardView cardViewTitleDialog,
                                      int orderCount,
                                      String titleKey) {
        // A card is shown only when its title view and card are set and its count is positive. For
        // example, counts of 2, 0 and 1 show the new-orders and cancelled cards and hide the
        // customer-arrived card. The count fills the "number" placeholder of the title string.
        if (textViewTitle != null && cardViewTitleDialog != null && orderCount > 0) {
            cardViewTitleDialog.setVisibility(View.VISIBLE);
            textViewTitle.setText(getString(titleKey, new StringResourceParameter(
                    "number", String.valueOf(orderCount))));
            // The shared tap-to-view text is set whenever any card becomes visible.
            MenuTextView textViewNewOrders = dialogNewOrders.findViewById(R.id.tapToViewOrders);
            textViewNewOrders.setText(getString("order_tap_to_view"));
        } else if (cardViewTitleDialog != null) {
            cardViewTitleDialog.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onError(VolleyError error) {
        return true;
    }

    @Override
    public void onNoConnection() {
        // Started with NEW_TASK and not for a result, so unlike startNoConnectionScreen, returning
        // from it does not recreate this activity.
        Intent intent = new Intent(this, NoConnectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onConnection() {

    }

    /**
     * The manual count replaces the stored one on every call instead of adding to it. The branches
     * are exclusive, and new orders take priority. Each branch adds its kind to the stored count.
     */
    @Override
    public void onOrdersReceived(ArrayList<Order> activeOrders,
                                 ArrayList<Order> onHoldOrders,
                                 ArrayList<Order> pastOrders,
                                 int newOrders,
                                 int newCurbsideOrders,
                                 int newManualOrders,
                                 int newCancelledOrders) {
        // For example, a batch of 2 new, 1 curbside and 3 cancelled orders calls updateOrders(2,
        // 1), and the cancelled count stays as it was.
        dialogManualOrdersCount = newManualOrders;
        if (newOrders > 0) {
            updateOrders(newOrders, newCurbsideOrders);
        } else if (newCurbsideOrders > 0) {
            // A first curbside batch of 2 moves the count from 0 to 2; 2 equals 2, so the dialog
            // opens. A following batch of 1 makes it 3, which differs from 1, so only the titles
            // refresh.
            dialogOrdersCurbsideCount += newCurbsideOrders;
            handleDialogsUpdate(dialogOrdersCurbsideCount, newCurbsideOrders);
        } else if (newCancelledOrders > 0) {
            dialogCancelledOrdersCount += newCancelledOrders;
            handleDialogsUpdate(dialogCancelledOrdersCount, newCancelledOrders);
        }
    }

    /**
     * The stored count already includes the batch, so a stored count equal to the batch means the
     * dialog held none of this kind yet and it is opened; otherwise only the titles are refreshed.
     */
    private void handleDialogsUpdate(int ordersCount, int newOrdersCount) {
        // The equality also holds again after a tap reset the counts, so the dialog reopens for
        // the next batch.
        if (ordersCount == newOrdersCount) {
            showNewOrdersDialog();
        } else {
            updateDialogTitleText();
        }
    }

    /**
     * The first batch sets the counts and opens the dialog. Later batches add to them while the
     * dialog's count is non-zero, e.g. 2 new orders then 3 more shows 5 on the card. The count
     * only returns to 0 when the dialog is dismissed through one of its tap handlers. Arrivals
     * already on the dialog are kept when the first new orders come.
     */
    private void updateOrders(int newOrders, int newCurbsideOrders) {
        // Only the new-orders count decides between opening and refreshing; curbside arrivals in
        // the same batch are always added to their running count.
        if (dialogOrdersCount == 0) {
            dialogOrdersCount = newOrders;
            dialogOrdersCurbsideCount += newCurbsideOrders;
            showNewOrdersDialog();
        } else {
            dialogOrdersCount += newOrders;
            dialogOrdersCurbsideCount += newCurbsideOrders;
            updateDialogTitleText();
        }
    }

    /**
     * Empty by default; subclasses override it to open their order list, both from a dialog card
     * tap and from the toolbar badge.
     */
    protected void goToNewOrders() {

    }

    @Override
    public void onOrdersError(VolleyError error) {
        // Only timeouts get a toast here; any other error reaching this callback is ignored.
        if (error instanceof TimeoutError) {
            SingleToast.show(this, "TimeoutError", Toast.LENGTH_LONG);
        }
    }

    /**
     * The player is released and recreated on every call, so the notification sound always
     * restarts from the beginning. While repeatSound is set, it replays 1000 ms after each
     * completion. If a create returned null, this method never plays anything again.
     */
    protected void playSound() {
        if (mediaPlayer != null) {
            // The old player is stopped and released before a new one is made, so two notification
            // sounds never overlap.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (mediaPlayer == null) return;
            mediaPlayer.start();
            // The listener checks repeatSound when playback ends, so clearing it mid-play prevents
            // the next replay, but a replay already posted still plays once.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                if (repeatSound) {
                    new Handler().postDelayed(this::playSound, 1000);
                }
            });
        }
    }

    protected void handleOrderSound() {
        // The stored type is compared with the enum values. Any other value plays nothing and
        // leaves repeatSound unchanged.
        int notificationType = Settings.getNotificationType(this);

        if (notificationType == Tablet.NotificationType.ONCE.getValue()) {
            repeatSound = false;
            playSound();
        } else if (notificationType == Tablet.NotificationType.CONTINUOUS.getValue()) {
            repeatSound = true;
            playSound();
        }
    }

    protected void stopSound() {
        // Only clears the flag: the current playback runs to its end and no further replay is
        // scheduled, while sound played by TabletService is stopped separately.
        repeatSound = false;
    }

    /**
     * Defaults to adding the transaction to the back stack, which getActiveFragment relies on.
     */
    protected void replaceFragment(BaseFragment fragment, Animation animation, FrameLayout frameLayoutView) {
        replaceFragment(fragment, animation, true, frameLayoutView);
    }

    protected void replaceFragment(BaseFragment fragment, Animation animation, boolean willAddBackStack, FrameLayout frameLayoutView) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (willAddBackStack) {
            // The back-stack entry name and the fragment tag are both the class name;
            // getActiveFragment uses that match to find the fragment again.
            transaction.addToBackStack(fragment.getClass().getName());
        }

        if (animation != null) {
            transaction.setCustomAnimations(animation.getAnimationEnter(), animation.getAnimationExit(),
                    animation.getAnimationPopEnter(), animation.getAnimationPopExit());
        }

        transaction.replace(frameLayoutView.getId(), fragment, fragment.getClass().getName());
        // commitAllowingStateLoss avoids the exception a plain commit throws after
        // onSaveInstanceState, at the cost of losing the change if state is restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Unlike replace, add keeps the container's current fragments beneath the new one, and it
     * always pushes a back-stack entry.
     */
    protected void addFragment(BaseFragment fragment, Animation animation, FrameLayout frameLayoutView) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragment.getClass().getName());

        if (animation != null) {
            transaction.setCustomAnimations(animation.getAnimationEnter(), animation.getAnimationExit(),
                    animation.getAnimationPopEnter(), animation.getAnimationPopExit());
        }

        transaction.add(frameLayoutView.getId(), fragment, fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public void startNoConnectionScreen() {
        Intent intent = new Intent(this, NoConnectionActivity.class);
        // Launched through the result launcher, so a RESULT_OK return recreates this activity.
        noConnectionActivityResult.launch(intent);
    }

    @Override
    public void forceUpdate() {
        Intent intent = new Intent(this, ForceUpdateActivity.class);
        startActivity(intent);
    }

    /**
     * Empty by default; checkForUpdate calls it after every check with the result.
     */
    protected void onUpdateAvailable(boolean updateAvailable) {
    }

    protected Fragment getActiveFragment() {
        FragmentManager.BackStackEntry backStackEntry = null;

        // Returns null when the back stack is empty. It only finds fragments whose back-stack
        // entry name equals their tag, as the helpers above set up.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backStackEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
        }

        return backStackEntry != null
                ? getSupportFragmentManager().findFragmentByTag(backStackEntry.getName())
                : null;
    }

    /**
     * Delegates to StringResourceManager by key; each parameter fills a named placeholder, such as
     * "number" in the dialog card titles.
     */
    protected String getString(String key, StringResourceParameter... parameters) {
        return resources.getString(key, parameters);
    }

    protected boolean isRTL() {
        // Reads the layout direction of the current configuration, so the result follows the
        // device locale and any layout-direction override.
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
