/*
 * One labeled value of a discount card; label and value may be null.
 */
package app.menu.menutablet.models

data class DiscountCardField(
    val id: Long,
    val label: String?,
    val value: String?
)
