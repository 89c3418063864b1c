/*
 * Builds a PUT request to the refund URL formatted with the order id, sending no body and
 * expecting a Unit result, and reports the given order code through OrderRequestInterface.
 */
package app.menu.menutablet.volley.requests

import android.content.Context
import app.menu.menutablet.volley.Constants
import com.android.volley.Request
import com.android.volley.Response

class RefundRequest(context: Context, orderId: Int, private val orderCode: String, listener: Response.Listener<Unit>?, errorListener: Response.ErrorListener?) : GsonRequest<Unit>(true, context, Request.Method.PUT,
    String.format(Constants.PUT_REFUND_REQUEST, orderId), null, Unit::class.java, listener, errorListener), OrderRequestInterface {
    override fun getOrderCode(): String = orderCode
}
