/*
 * Immutable value holding an optional numeric code plus required title and message text.
 */
package app.menu.menutablet.data

data class ErrorData(
    val code: Int?,
    val title: String,
    val message: String
)
