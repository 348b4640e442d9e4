/*
 * Gson-mapped purchase option whose JSON keys match the field names; every field defaults to an
 * empty string or 0.
 */
package com.zentafen.lan_sharing.model

import com.google.gson.annotations.SerializedName

data class PurchaseWay(

	@field:SerializedName("description")
	var description: String? = "",

	@field:SerializedName("id")
	var id: Int? = 0,

	@field:SerializedName("status")
	var status: String? = "",

	@field:SerializedName("title")
	var title: String? = "",

	@field:SerializedName("url")
	var url: String? = ""
)
