/*
 * Card data that Gson parses, with helpers that sum up its fields for display. firstFieldValue
 * throws when no field has a non-blank value, and getDiscountValue reads a missing discount as
 * 0.0.
 */
package app.menu.menutablet.models

import com.google.gson.annotations.SerializedName

private const val FIELDS_SEPARATOR = " \u2022 "

data class DiscountCard(
    val id: Long,
    val name: String?,
    val discount: Double?,
    @SerializedName("max_number_in_cart")
    val maxNumberInCart: Int?,
    var fields: List<DiscountCardField>?
) {
    val firstFieldValue get() = fields?.first { !it.value.isNullOrBlank() }?.value
    val lastFieldsValue get() = fields?.let { if (it.size > 1) it.subList(1, it.size).map { it.value }.joinToString(separator = FIELDS_SEPARATOR) else null }
    fun getDiscountValue() = discount ?: 0.0
}
