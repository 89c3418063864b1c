package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.Order;

public class SendToPosResponse extends MenuResponse<SendToPosResponse.SendToPosData> {
	/**
	 * The type Send to pos data.
	 */
	public static class SendToPosData extends Data {
		private Order order;

		/**
		 * Gets order.
		 *
		 * @return the order
		 */
		public Order getOrder() {
			return order;
		}
	}
}
