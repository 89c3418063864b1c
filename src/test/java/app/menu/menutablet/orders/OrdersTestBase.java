package app.menu.menutablet.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.menu.menutablet.AppTestBase;
import app.menu.menutablet.R;
import app.menu.menutablet.activities.MainActivity;
import app.menu.menutablet.views.OrderItemView;

/** The main screen with the seed's orders listed; a tall screen so that every row is laid out. */
@Config(qualifiers = "w1280dp-h5000dp")
abstract class OrdersTestBase extends AppTestBase {
    MainActivity activity;

    /** Opens the main screen and waits for the first orders merge. */
    MainActivity openOrders() {
        activity = openMainScreen();
        waitUntil("the orders", () -> row("#1") != null);
        return activity;
    }

    RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    /** The shown row whose title is that text, or null. */
    OrderItemView row(String title) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View child = list().getChildAt(i);
            if (child instanceof OrderItemView && ((OrderItemView) child).textViewName.getText().toString().equals(title)) {
                return (OrderItemView) child;
            }
        }
        return null;
    }

    /** Headers, the show/hide button and row titles in list order. */
    List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View view = list().getLayoutManager().findViewByPosition(i);
            if (view instanceof OrderItemView) rows.add(((OrderItemView) view).textViewName.getText().toString());
            else if (view != null) rows.add(texts(view).trim());
        }
        return rows;
    }

    static List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) open.add(dialog);
        return open;
    }

    static String dialogTexts() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : openDialogs()) out.append(texts(dialog.getWindow().getDecorView()));
        return out.toString();
    }

    /** Closes the open dialogs by tapping their background, and the manual-orders notice that may follow. */
    static void closeDialogs() {
        for (int round = 0; round < 2; round++) {
            for (Dialog dialog : openDialogs()) dialog.findViewById(R.id.layoutBackground).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The text of the snackbar on screen, or "". */
    String snackbar() {
        TextView text = activity.findViewById(R.id.textView);
        return text == null ? "" : text.getText().toString();
    }

    int requests(String request) {
        int count = 0;
        for (String seen : backend.requests()) if (seen.equals(request)) count++;
        return count;
    }
}
