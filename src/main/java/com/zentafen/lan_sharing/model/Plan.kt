/*
 * Gson-mapped plan whose JSON keys match the field names.
 */
package com.zentafen.lan_sharing.model

import com.google.gson.annotations.SerializedName

data class Plan(

	@field:SerializedName("days")

	var days: Int? = null,

	@field:SerializedName("daysDescription")
	var daysDescription: String? = null,

	@field:SerializedName("id")
	var id: Int? = null,

	@field:SerializedName("price")
	var price: Int? = null,

	@field:SerializedName("status")
	var status: String? = null,

	@field:SerializedName("vip")
	var vip: Vip? = null
) {

	/**
	 * Computed once from the constructor price in hundredths, so 1990 gives "19.9" and 2000 gives
	 * "20.0"; a null price gives "" and later price changes are not reflected.
	 */
	var priceStr: String = price?.run {
		(this / 100.0f).toString()
	} ?: ""


}
