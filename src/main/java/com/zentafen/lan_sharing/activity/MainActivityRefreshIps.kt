/*
 * Exposes the view model's IP refresh as a suspending MainActivity extension.
 */
package com.zentafen.lan_sharing.activity

/**
 * 刷新IP列表
 */
internal suspend fun MainActivity.refreshIps(){
    viewModel.refreshIPs()
}
