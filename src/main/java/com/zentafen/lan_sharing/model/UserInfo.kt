/*
 * Gson-mapped account record whose plan and expireTime decide VIP status and the device limit,
 * each check comparing expireTime with the current clock.
 */
package com.zentafen.lan_sharing.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("expireTime")
    var expireTime: Long? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("mail")
    var mail: String? = null,
    @SerializedName("plan")
    var plan: Plan? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("username")
    var username: String? = null,
) {
    /**
     * Example: unexpired with vip.limitDevices 5 gives 5, while expired or no plan gives 1, as
     * does a missing vip or limitDevices.
     */
    fun limitDevice(): Int {
        return if (plan == null || expireTime == null || System.currentTimeMillis() >= requireNotNull(expireTime)) {
            1
        } else plan!!.vip?.limitDevices ?: 1
    }

    /**
     * Expiry is exclusive, matching limitDevice, so at exactly expireTime the user is no longer
     * VIP.
     */
    fun isVIP(): Boolean {
        return plan != null && expireTime != null && System.currentTimeMillis() < requireNotNull(expireTime)
    }

    fun isForeverVIP(): Boolean {
        // An expiry at the very end of 2099 marks a lifetime plan
        return isVIP() && requireNotNull(expireTime) >= 4102415999000L
    }
}
