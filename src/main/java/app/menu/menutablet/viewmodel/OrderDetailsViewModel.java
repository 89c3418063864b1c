/*
 * Holds one order for a details screen and reports whether it has cancellation reasons; before
 * setOrder, or with a null or empty reason list, the check returns false.
 */
package app.menu.menutablet.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.menu.menutablet.models.Order;

import com.google.android.gms.common.util.CollectionUtils;

public class OrderDetailsViewModel extends AndroidViewModel {

    private Order order;

    public OrderDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public void setOrder(Order order){
        this.order = order;
    }

    public boolean isCancellationReasonsAvailable() {
        return order != null && !CollectionUtils.isEmpty(order.getCancellationReasons());
    }
}
