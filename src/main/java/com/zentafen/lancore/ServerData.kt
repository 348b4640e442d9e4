/*
 * Holds one process-wide map from string keys to logged-in user models.
 */
package com.zentafen.lancore

import com.zentafen.lancore.models.IUserModel

/**
 * server生命周期内存维护的数据结构
 */
object ServerData {
    val LOGIN_MAP = mutableMapOf<String, IUserModel>()
}
