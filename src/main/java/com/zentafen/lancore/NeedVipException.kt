package com.zentafen.lancore

/**
 * 该功能需要VIP权限
 */
class NeedVipException : Exception()
