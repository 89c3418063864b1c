/*
 * Parses a reply whose payload carries one manual order, read through getManualOrder.
 */
package app.menu.menutablet.volley.responses;

import app.menu.menutablet.models.ManualOrder;

public class GetSendToDispatchResponse extends MenuResponse<GetSendToDispatchResponse.DspResponse> {
    public static class DspResponse extends Data {
        /**
         * No SerializedName is given, so the JSON key follows this field name.
         */
        private ManualOrder manual_order;

        public ManualOrder getManualOrder() {
            return manual_order;
        }
    }
}
