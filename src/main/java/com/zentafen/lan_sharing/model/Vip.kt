/*
 * Gson-mapped VIP tier, read by UserInfo.limitDevice.
 */
package com.zentafen.lan_sharing.model

import com.google.gson.annotations.SerializedName

/**
 * Only a null limitDevices falls back to 1 there, so a value of 0 is returned as 0.
 */
data class Vip(
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("id")
    var id: Int? = 0,
    @SerializedName("level")
    var level: Int? = 0,
    @SerializedName("limitDevices")
    var limitDevices: Int? = 0,
    @SerializedName("title")
    var title: String? = ""
)
