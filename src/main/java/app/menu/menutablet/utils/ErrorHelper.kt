/*
 * Turns a Volley failure into a dialog title and message. getErrorData chooses one of three cases
 * from the parsed JSON body. Code 1000 uses the server's own text. Any other code gives generic
 * text with that code in parentheses. A body that can't be parsed gives generic text with an empty
 * code and takes the HTTP status as the code. showError passes the result to AlertDialogBuilder
 * with one localized "ok" button.
 */
package app.menu.menutablet.utils

import android.content.Context
import app.menu.menutablet.data.ErrorData
import app.menu.menutablet.resources.StringResourceManager
import app.menu.menutablet.resources.StringResourceParameter
import app.menu.menutablet.volley.responses.ErrorResponse
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class ErrorHelper(private val volleyError: VolleyError) {

    fun showError(context: Context?, resources: StringResourceManager) {
        val errorData = getErrorData(resources)
        AlertDialogBuilder(
            context = context,
            title = errorData.title,
            message = errorData.message,
            positiveButtonTitle = resources.getString("ok")
        ).show()
    }

    fun getErrorData(resources: StringResourceManager): ErrorData {
        val errorData: ErrorData
        val errorResponse = getErrorResponse()

        if (errorResponse != null) {
            // For code 1000 the title and body come straight from the response data.
            if (errorResponse.code == 1000) {
                errorData = ErrorData(
                    code = errorResponse.code,
                    title = errorResponse.data.messageTitle,
                    message = errorResponse.data.messageBody
                )
            } else {
                // For example, code 42 fills the error_code parameter with "(42)" inside the
                // generic body.
                errorData = ErrorData(
                    code = errorResponse.code,
                    title = resources.getString("something_went_wrong_title"),
                    message = resources.getString("something_went_wrong_body", StringResourceParameter("error_code", "(${errorResponse.code})"))
                )
            }
        } else {
            // Without a parsed body, code holds the HTTP status, or null if no network response
            // arrived.
            errorData = ErrorData(
                code = getStatusCode(),
                title = resources.getString("something_went_wrong_title"),
                message = resources.getString("something_went_wrong_body", StringResourceParameter("error_code", ""))
            )
        }

        return errorData
    }

    fun getStatusCode() = volleyError.networkResponse?.statusCode

    /**
     * Null whenever the body could not be parsed, even if an HTTP status exists.
     */
    fun getErrorCode() = getErrorResponse()?.code

    /**
     * Reads the response body as UTF-8 JSON. Returns null when there was no network response or the
     * body is no JSON (such as an HTML error page); Gson also gives null for an empty body.
     */
    private fun getErrorResponse(): ErrorResponse? {
        val networkResponse = volleyError.networkResponse
        return networkResponse?.let {
            try {
                Gson().fromJson(networkResponse.data.toString(charset = Charsets.UTF_8), ErrorResponse::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }
}
