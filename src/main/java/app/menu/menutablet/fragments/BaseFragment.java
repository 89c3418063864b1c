/*
 * Base fragment that gives subclasses the application context, string lookup, dialogs, fragment
 * adds and a fade animation, and that reacts to order and connectivity events from TabletService
 * while resumed. onResume registers this fragment for connection and order callbacks and onPause
 * removes them. onOrdersReceived folds new, curbside and cancelled counts into counters that drive
 * one reusable new-orders dialog: the first positive count shows it, later counts update its
 * cards, and closing it clears the counters and may open a delayed manual-orders dialog. Sound
 * uses a local MediaPlayer with an optional repeat loop beside TabletService's own stopSound.
 * onAttach must run first, since getApplicationContext reads the listener it stores.
 */
package app.menu.menutablet.fragments;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.menu.menutablet.R;
import app.menu.menutablet.TabletService;
import app.menu.menutablet.activities.NoConnectionActivity;
import app.menu.menutablet.callbacks.NoConnectionCallback;
import app.menu.menutablet.callbacks.OrdersCallback;
import app.menu.menutablet.models.Order;
import app.menu.menutablet.models.Tablet;
import app.menu.menutablet.resources.StringResourceManager;
import app.menu.menutablet.resources.StringResourceParameter;
import app.menu.menutablet.utils.AlertDialogBuilder;
import app.menu.menutablet.utils.Animation;
import app.menu.menutablet.utils.Settings;
import app.menu.menutablet.utils.SingleToast;
import app.menu.menutablet.views.InfoSnackbar;
import app.menu.menutablet.volley.NetworkErrorListener;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

public class BaseFragment extends Fragment implements NetworkErrorListener,
        NoConnectionCallback, OrdersCallback {

    /**
     * Set in onAttach; getApplicationContext, and through it every TabletService call and
     * MediaPlayer creation here, depends on it.
     */
    private MenuContextListener menuContextListener;

    /**
     * Shared lookup behind getString(key, parameters), which supplies every dialog and card text
     * in this class.
     */
    protected StringResourceManager resources = StringResourceManager.get();

    public final static String ERROR_FRAGMENT_REQUEST_KEY = "error_fragment_request_key";

    public static final String BUNDLE_CATEGORY_ID = "bundle_category_id";
    public static final String BUNDLE_SUBCATEGORY_ID = "bundle_subcategory_id";
    public static final String BUNDLE_SUBCATEGORY_NAME = "bundle_subcategory_name";
    public static final String BUNDLE_POPUP_FLOW = "bundle_popup_flow";
    public static final String BUNDLE_ITEM_ID = "item_id";
    public static final String BUNDLE_ITEM_NAME = "item_name";
    public static final String BUNDLE_ITEM_TYPE = "item_type";

    /**
     * Created in onCreate, replaced by a fresh player on each playSound and released in onDestroy;
     * null when creation failed or after destruction.
     */
    private MediaPlayer mediaPlayer;
    /**
     * When true, the completion listener set in playSound schedules another playSound 1000 ms
     * after each play; stopSound clears it so the loop ends after the current play.
     */
    private boolean repeatSound = false;
    /**
     * Built once in prepareNewOrdersDialog and reused; showNewOrdersDialog looks up its views and
     * sets its listeners again on every show.
     */
    private Dialog dialogNewOrders;
    /**
     * Card counts for the new-orders dialog; a zero count hides its card, and both closing paths
     * reset the three dialog counts to zero. The manual count is instead overwritten on every
     * onOrdersReceived and consumed by showManualOrderDialog.
     */
    private int dialogOrdersCount = 0;
    private int dialogOrdersCurbsideCount = 0;
    private int dialogManualOrdersCount = 0;
    private int dialogOrdersCancelledCount = 0;

    private TextView textViewTapDescription;
    private TextView textViewTapDescriptionCancel;
    private TextView textViewTitleCancelledOrders;
    private CardView cardViewCancelledOrders;

    private TextView textViewCurbsideTitleDialog;
    private TextView textViewTapDescriptionCurbside;

    private CardView cardViewCurbside;
    private CardView cardView;

    /**
     * The three title views are set to null when the dialog closes, which makes
     * initNotificationCard hide the matching cards until showNewOrdersDialog looks them up again.
     */
    private TextView textViewTitleDialog;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Throws ClassCastException unless the Application object implements MenuContextListener.
        menuContextListener = (MenuContextListener) context.getApplicationContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Runs before super.onCreate yet can call requireActivity, because the fragment is already
        // attached by this point.
        prepareNewOrdersDialog();
        super.onCreate(savedInstanceState);

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        // MediaPlayer.create returns null when the notification sound cannot be prepared;
        // playSound then plays nothing.
        mediaPlayer = MediaPlayer.create(
                getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    @Override
    public void onResume() {

        super.onResume();
        // Registering here and unregistering in onPause means only a resumed fragment receives
        // these callbacks; the unregister calls take no argument.
        TabletService.getInstance(getApplicationContext()).registerNoConnectionCallback(this);
        TabletService.getInstance(getApplicationContext()).registerOrdersCallback(this);

        // When the new-orders dialog exists but is not on screen, any sound the service is still
        // playing is stopped on resume.
        if (null != dialogNewOrders && !dialogNewOrders.isShowing()) {
            TabletService.getInstance(getApplicationContext()).stopSound();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        TabletService.getInstance(getApplicationContext()).unregisterNoConnectionCallback();
        TabletService.getInstance(getApplicationContext()).unregisterOrdersCallback();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // A null player makes a repeat still pending from playSound() do nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onError(VolleyError error) {

        return true;
    }

    @Override
    public void onNoConnection() {

        startActivity(new Intent(getApplicationContext(), NoConnectionActivity.class));
    }

    @Override
    public void onConnection() {
        ///not in use
    }

    @Override
    public void onOrdersReceived(ArrayList<Order> active, ArrayList<Order> hold, ArrayList<Order> past, int counter,
                                 int counterCurbside,
                                 int manualNewOrders,
                                 int counterCanceled) {
        // Replaced, not added to, on every report, so only the latest report decides whether
        // showManualOrderDialog opens its dialog.
        dialogManualOrdersCount = manualNewOrders;

        // New orders take precedence: with counter above 0 the curbside count is folded in and any
        // cancelled count in the same report is dropped; otherwise curbside wins over cancelled.
        // Example: counter 0, curbside 2, cancelled 1 records only the 2 arrivals.
        if (counter > 0) {
            updateOrders(counter, counterCurbside);
        } else {
            if (counterCurbside > 0) {
                handleDialogsUpdateCurbside(dialogOrdersCurbsideCount, counterCurbside);
            } else if (counterCanceled > 0) {
                handleDialogsUpdateCancelled(dialogOrdersCancelledCount, counterCanceled);
            }
        }
    }

    private void handleDialogsUpdateCancelled(int counter, int counterCanceled) {
        // counter is the cancelled count already on the dialog. At 0 the dialog is shown with this
        // count; otherwise the count is added and the cards refreshed, so 1 and then 2 reads 3.
        if (counter == 0) {
            dialogOrdersCancelledCount = counterCanceled;
            showNewOrdersDialog();
        } else {
            dialogOrdersCancelledCount += counterCanceled;
            updateDialogTitleText();
        }
    }

    private void handleDialogsUpdateCurbside(int counter, int counterCurbside) {
        // Same rule as for cancelled orders: the first positive count shows the dialog, later ones
        // add to the curbside card, so 2 and then 1 reads 3.
        if (counter == 0) {
            dialogOrdersCurbsideCount = counterCurbside;
            showNewOrdersDialog();
        } else {
            dialogOrdersCurbsideCount += counterCurbside;
            updateDialogTitleText();
        }
    }

    private void updateOrders(int counter, int counterCurbside) {
        // Only the new-order count decides between showing the dialog and updating it. For
        // example, 2 orders and then 3 more read as 5 until the dialog is dismissed. Arrived
        // customers the dialog already shows are kept.
        if (dialogOrdersCount == 0) {
            dialogOrdersCount = counter;
            dialogOrdersCurbsideCount += counterCurbside;
            showNewOrdersDialog();
        } else { // New orders arrived on while dialog is visible
            dialogOrdersCount += counter;
            dialogOrdersCurbsideCount += counterCurbside;
            updateDialogTitleText();
        }
    }

    @Override
    public void onOrdersError(VolleyError volleyError) {

        // Only timeouts are reported, as a long toast; every other error is ignored here.
        if (volleyError instanceof TimeoutError)
            SingleToast.show(getActivity(), "TimeoutError", Toast.LENGTH_LONG);
    }

    public ViewGroup findViewGroupById(int viewId) {

        // Searches the activity's whole window rather than this fragment's view, so an id from any
        // fragment on screen can match; the cast fails if the found view is not a ViewGroup.
        return (ViewGroup) requireActivity().getWindow().findViewById(viewId);
    }

    public View findViewById(int viewId) {

        return requireActivity().getWindow().findViewById(viewId);
    }

    protected boolean isRTL() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    protected void showSnackBar(String message) {
        // Anchored to android.R.id.content, the root of the activity's content.
        InfoSnackbar snackbar = InfoSnackbar.make(findViewGroupById(android.R.id.content));
        snackbar.setText(message);
        snackbar.show();
    }

    protected void showDialog(String title, String message) {
        // Full-screen translucent dialog; the close button and a background tap both go through
        // stopNotificationSound, which also dismisses it.
        Dialog dialog = new Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_error_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        ImageButton imageButtonClose = dialog.findViewById(R.id.buttonClose);
        TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);
        TextView textViewMessage = dialog.findViewById(R.id.textViewBody);
        ImageView imageViewError = dialog.findViewById(R.id.imageViewIcon);
        RelativeLayout relativeLayoutBackground = dialog.findViewById(R.id.layoutBackground);

        imageButtonClose.setOnClickListener(view -> {
            stopNotificationSound(dialog);
        });

        relativeLayoutBackground.setOnClickListener(v -> {
            stopNotificationSound(dialog);
        });

        textViewTitle.setText(title);
        textViewMessage.setText(message);
        // Only this overload sets the message's text direction from the layout direction.
        textViewMessage.setTextDirection(isRTL() ? View.TEXT_DIRECTION_ANY_RTL : View.TEXT_DIRECTION_LTR);
        imageViewError.getDrawable().setColorFilter(getResources().getColor(R.color.systemError), PorterDuff.Mode.SRC_IN);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    private void stopNotificationSound(Dialog dialog) {
        // Stops the service's sound and ends this fragment's repeat loop; a play already in
        // progress runs to its end because stopSound only clears the flag.
        TabletService.getInstance(getApplicationContext()).stopSound();
        stopSound();
        dialog.dismiss();
    }

    protected void showDialog(String title, String message,
                              DialogInterface.OnDismissListener dismissListener) {
        Dialog dialog = new Dialog(requireActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_error_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        ImageButton imageButtonClose = dialog.findViewById(R.id.buttonClose);
        TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);
        TextView textViewMessage = dialog.findViewById(R.id.textViewBody);
        ImageView imageViewError = dialog.findViewById(R.id.imageViewIcon);
        RelativeLayout relativeLayoutBackground = dialog.findViewById(R.id.layoutBackground);

        imageButtonClose.setOnClickListener(view -> {
            stopNotificationSound(dialog);
        });

        relativeLayoutBackground.setOnClickListener(v -> {
            stopNotificationSound(dialog);
        });

        // The listener runs on every dismiss, including the one made by stopNotificationSound.
        dialog.setOnDismissListener(dismissListener);
        textViewTitle.setText(title);
        textViewMessage.setText(message);
        imageViewError.getDrawable().setColorFilter(getResources().getColor(R.color.systemError), PorterDuff.Mode.SRC_IN);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    protected void showNewOrdersDialog() {

        // Needs dialogNewOrders from onCreate; as this runs on each first positive count,
        // listeners and view lookups are redone every time.
        Window window = dialogNewOrders.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        LinearLayout layoutBackground = dialogNewOrders.findViewById(R.id.layoutBackground);
        cardView = dialogNewOrders.findViewById(R.id.cardView);
        cardViewCurbside = dialogNewOrders.findViewById(R.id.cardViewCustomerArrived);
        cardViewCancelledOrders = dialogNewOrders.findViewById(R.id.cardViewCancelledOrder);

        // Background tap does the same reset as dismissDialog but closes without calling
        // goToNewOrders.
        layoutBackground.setOnClickListener(v -> {
            TabletService.getInstance(getApplicationContext()).stopSound();

            textViewTitleDialog = null;
            textViewCurbsideTitleDialog = null;
            textViewTitleCancelledOrders = null;
            dialogOrdersCount = 0;
            dialogOrdersCurbsideCount = 0;
            dialogOrdersCancelledCount = 0;
            showManualOrderDialog();

            dialogNewOrders.dismiss();
        });

        cardView.setOnClickListener(v -> {
            // New-order and curbside cards navigate with false; only the cancelled card passes
            // true.
            dismissDialog(false);
        });

        cardViewCurbside.setOnClickListener(v -> {
            dismissDialog(false);
        });

        cardViewCancelledOrders.setOnClickListener(v -> {
            dismissDialog(true);
        });

        textViewTitleDialog = dialogNewOrders.findViewById(R.id.textViewTitle);
        textViewCurbsideTitleDialog = dialogNewOrders.findViewById(R.id.textViewTitleCustomerArrived);
        textViewTapDescription = dialogNewOrders.findViewById(R.id.tapToViewOrders);
        textViewTapDescriptionCurbside = dialogNewOrders.findViewById(R.id.tapToViewCustomers);
        textViewTapDescriptionCancel = dialogNewOrders.findViewById(R.id.tapToViewCancelledOrder);
        textViewTitleCancelledOrders = dialogNewOrders.findViewById(R.id.textViewTitleCancelledOrder);

        // Fills the cards from the current counters once the views are found; a card whose count
        // is 0 is hidden.
        updateDialogTitleText();

        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialogNewOrders.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogNewOrders.show();
    }

    private void dismissDialog(boolean toCanceledOrders) {
        // Counters are reset before showManualOrderDialog and goToNewOrders, so the next
        // onOrdersReceived with a positive count shows the dialog again rather than adding to old
        // numbers.
        TabletService.getInstance(getApplicationContext()).stopSound();

        textViewTitleDialog = null;
        textViewCurbsideTitleDialog = null;
        textViewTitleCancelledOrders = null;
        dialogOrdersCount = 0;
        dialogOrdersCurbsideCount = 0;
        dialogOrdersCancelledCount = 0;
        showManualOrderDialog();

        // Empty in this class; a subclass overrides it to navigate, with true meaning the
        // cancelled-orders card was tapped.
        goToNewOrders(toCanceledOrders);
        dialogNewOrders.dismiss();
    }

    private void showManualOrderDialog() {
        // The dialog opens 500 ms later on the current thread's looper, and the manual count is
        // zeroed inside that delayed task.
        if (dialogManualOrdersCount > 0) {
            new Handler().postDelayed(() -> {
                // Plays according to the notification-type setting before showing the dialog;
                // dismissing it ends the repeat loop and calls the dismissedManualOrdersDialog
                // hook.
                handleOrderSound();
                showDialog(getString("manual_orders_detected"),
                        getString("manual_order_please_enter_manually"),
                        dialogInterface -> {
                            stopSound();
                            dismissedManualOrdersDialog();
                        });

                dialogManualOrdersCount = 0;
            }, 500);
        }
    }

    /**
     * Empty hook for subclasses, called after the manual-orders dialog is dismissed.
     */
    public void dismissedManualOrdersDialog() {

    }

    protected void goToNewOrders(boolean toCanceledOrders) {

    }

    private void updateDialogTitleText() {
        // Each card shows its count only when its title view exists and the count is positive;
        // otherwise it is hidden.
        initNotificationCard(textViewTitleDialog, cardView, dialogOrdersCount,
                "order_new_orders", textViewTapDescription);

        initNotificationCard(textViewCurbsideTitleDialog, cardViewCurbside, dialogOrdersCurbsideCount,
                "order_customer_arrived", textViewTapDescriptionCurbside);

        initNotificationCard(textViewTitleCancelledOrders, cardViewCancelledOrders, dialogOrdersCancelledCount,
                "notification_order_canceled", textViewTapDescriptionCancel);
    }

    private void initNotificationCard(TextView textViewTitleDialog, CardView cardView, int dialogOrdersCount,
                                      String titleKey, TextView textViewTapDescription) {
        // Example: a count of 3 with key "order_new_orders" passes the parameter "number" as "3"
        // to the string lookup.
        if (textViewTitleDialog != null && cardView != null && dialogOrdersCount > 0) {
            cardView.setVisibility(View.VISIBLE);
            textViewTitleDialog.setText(getString(titleKey,
                    new StringResourceParameter("number", String.valueOf(dialogOrdersCount))));
            textViewTapDescription.setText(getString("order_tap_to_view"));
        } else {
            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }
        }
    }

    protected void playSound() {
        // Each call starts a fresh player; once onDestroy has released it and set it to null,
        // nothing plays and a pending repeat ends here.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(
                    getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (mediaPlayer == null) return;
            mediaPlayer.start();
            // With repeatSound true, each completion queues another playSound 1 s later, looping
            // until stopSound or onDestroy.
            mediaPlayer.setOnCompletionListener(mp -> {
                if (repeatSound) {
                    Handler handler = new Handler();
                    handler.postDelayed(BaseFragment.this::playSound, 1000);
                }
            });
        }
    }

    protected void handleOrderSound() {
        int notificationType = Settings.getNotificationType(getApplicationContext());
        // A setting other than ONCE or CONTINUOUS plays nothing and leaves repeatSound as it was.
        if (notificationType == Tablet.NotificationType.ONCE.getValue()) {
            repeatSound = false;
            playSound();
        } else if (notificationType == Tablet.NotificationType.CONTINUOUS.getValue()) {
            repeatSound = true;
            playSound();
        }
    }

    protected void stopSound() {
        // Ends only the repeat loop; the current playback is not stopped.
        repeatSound = false;
    }

    protected Context getApplicationContext() {

        // Throws NullPointerException if called before onAttach has stored the listener.
        return menuContextListener.getMenuApplicationContext();
    }

    protected void addFragment(BaseFragment fragment, Animation animations, FrameLayout container) {

        // Every add is placed on the back stack and tagged with the fragment's class name; add
        // keeps earlier fragments in the container under the new one.
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager()
                .beginTransaction().addToBackStack(fragment.getClass().getName());

        // A null Animation skips custom transitions.
        if (animations != null) {
            fragmentTransaction.setCustomAnimations(animations.getAnimationEnter(),
                    animations.getAnimationExit(),
                    animations.getAnimationPopEnter(),
                    animations.getAnimationPopExit());
        }

        fragmentTransaction.add(container.getId(), fragment, fragment.getClass().getName());
        // Allows committing after the activity has saved its state, at the cost of the add being
        // lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void animateFade(View background, View content, boolean visible) {

        // Both animations run 300 ms together: background alpha goes 0 to 255 or 255 to 0, while
        // content slides from its current translationY to 0 when showing, or from 0 down by its
        // own height when hiding.
        ValueAnimator backgroundAnimation = new ValueAnimator();
        ValueAnimator contentAnimation = new ValueAnimator();

        backgroundAnimation.setValues(visible ?
                PropertyValuesHolder.ofInt("alpha", 0, 255) : PropertyValuesHolder.ofInt("alpha", 255, 0));

        contentAnimation.setValues(visible ?
                PropertyValuesHolder.ofFloat("content", content.getTranslationY(), 0)
                : PropertyValuesHolder.ofFloat("content", 0, content.getHeight()));

        backgroundAnimation.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        contentAnimation.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());

        // The background view must have a background drawable, since its alpha is set directly on
        // each frame.
        backgroundAnimation.addUpdateListener(animation -> background.getBackground().setAlpha((Integer) animation.getAnimatedValue()));
        contentAnimation.addUpdateListener(animation -> content.setTranslationY((Float) animation.getAnimatedValue()));

        backgroundAnimation.start();
        contentAnimation.start();
    }

    /**
     * This method is used to get actual String from string resource file,
     * based on key.
     *
     * @param key : key for which value needs to fetched from String key-value pair file
     */
    protected String getString(String key, StringResourceParameter... parameters) {

        return resources.getString(key, parameters);
    }

    /**
     * This method is used to show alert dialog
     *
     * @param title   : ALERT DIALOG's title for which we need to show in dialog
     * @param message : ALERT DIALOG's body for which we need to show in dialog
     */
    protected void showAlertDialog(String title, String message) {

        new AlertDialogBuilder(getContext(), title, message, getString("ok")).show();
    }

    private void prepareNewOrdersDialog() {
        // Uses NewOrderDialogTheme and a fixed layout; its views are looked up later in
        // showNewOrdersDialog.
        dialogNewOrders = new Dialog(requireActivity(), R.style.NewOrderDialogTheme);
        dialogNewOrders.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNewOrders.setContentView(R.layout.layout_new_orders_dialog);
    }

    /**
     * The application needs to implement this interface, to provide context to the fragment
     */
    public interface MenuContextListener {

        Context getMenuApplicationContext();
    }
}
