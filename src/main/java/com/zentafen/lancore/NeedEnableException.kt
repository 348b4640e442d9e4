package com.zentafen.lancore

/**
 * 需要打开配置,才能正确使用该功能
 */
class NeedEnableException(msg: String = "this feature is not enabled") : Exception(msg) {
}
