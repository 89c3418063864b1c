package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.Order;

import java.util.Date;

public class OrdersResponse extends MenuResponse<OrdersResponse.OrderData> {
	/**
	 * The type Order data.
	 */
	public static class OrderData extends Data {
		private Order []orders;
		private Date serverDate;

		/**
		 * Gets the orders, each stamped with the server date.
		 *
		 * @return the orders
		 */
		public Order[] getOrders() {
			// This expects orders to be non-null. It stamps each order with serverDate, which
			// stays null until setServerDate runs.
			for (Order order : orders) {
				order.setServerDate(serverDate);
			}
			return orders;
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
