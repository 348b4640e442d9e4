/*
 * Puts refreshed file entries into the list adapter, then updates the subtitle and view state.
 */
package com.zentafen.lan_sharing.activity

import com.drake.brv.utils.bindingAdapter
import com.zentafen.lan_sharing.model.FileEntity

fun MainActivity.applyRefreshedList(data: List<FileEntity>) {
    binding.recyclerView.bindingAdapter.models = data
    updateSubtitle()
    refreshState()
}
