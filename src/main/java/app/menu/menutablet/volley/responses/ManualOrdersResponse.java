package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.ManualOrder;

import java.util.Date;

/**
 * The type Manual orders response.
 */
public class ManualOrdersResponse extends MenuResponse<ManualOrdersResponse.OrderData> {
    /**
     * The type Order data.
     */
    public static class OrderData extends Data {
        private ManualOrder []manualOrders;
        /**
         * This stays null until setServerDate runs, so call setServerDate before getManualOrders.
         */
        private Date serverDate;

        /**
         * Gets the manual orders, each stamped with the server date.
         *
         * @return the manual orders
         */
        public ManualOrder[] getManualOrders() {
            // Each call stamps every manual order with serverDate. A null or empty array is
            // returned as is.
            if (manualOrders != null && manualOrders.length > 0) {
                for (ManualOrder manualOrder : manualOrders) {
                    manualOrder.setServerDate(serverDate);
                }
            }
            return manualOrders;
        }

        /**
         * Sets server date.
         *
         * @param serverDate the server date
         */
        public void setServerDate(Date serverDate) {
            this.serverDate = serverDate;
        }
    }
}
