package app.menu.menutablet.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

import app.menu.menutablet.models.Order;

/**
 * Tells observers, on the main thread, when an on-hold order's regret buffer ends. The argument is
 * the order id as an Integer.
 */
public class OrderRegretTimerHelper extends Observable {
    private static OrderRegretTimerHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> timers = new HashMap<>();

    public static synchronized OrderRegretTimerHelper get() {
        if (instance == null) instance = new OrderRegretTimerHelper();
        return instance;
    }

    /**
     * One timer per order id; calling again for an order whose timer is pending does nothing.
     */
    public synchronized void setTimerForOrder(Order order, int bufferMinutes) {
        Integer id = order.id;
        if (timers.containsKey(id)) return;
        Runnable timer = () -> {
            synchronized (this) {
                timers.remove(id);
            }
            setChanged();
            notifyObservers(id);
        };
        timers.put(id, timer);
        long endsAt = order.createdAt.getTime() + TimeUnit.MINUTES.toMillis(bufferMinutes);
        handler.postDelayed(timer, Math.max(0, endsAt - DateUtils.now().getTime()));
    }
}
