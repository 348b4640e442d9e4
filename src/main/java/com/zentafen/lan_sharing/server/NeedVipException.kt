package com.zentafen.lan_sharing.server

/**
 * 该功能需要VIP权限: the core module's exception, so the server answers it as noVIP
 */
typealias NeedVipException = com.zentafen.lancore.NeedVipException
