/*
 * Gson-mapped holder for the nullable infoToken and sign strings.
 */
package com.zentafen.lan_sharing.model

import com.google.gson.annotations.SerializedName

data class UserInfoResult(
    @SerializedName("infoToken")
    var infoToken: String? = null,
    @SerializedName("sign")
    var sign: String? = null,
)
