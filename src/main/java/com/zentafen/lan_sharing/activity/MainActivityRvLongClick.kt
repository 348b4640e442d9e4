/*
 * Long-pressing a row switches the adapter into toggle (multi-select) mode, checks that row, and
 * extends the activity's operating button.
 */
package com.zentafen.lan_sharing.activity

import com.drake.brv.BindingAdapter

/**
 * 列表Item长按
 */
internal class MainActivityRvLongClick(
    private val adapter: BindingAdapter,
    private val activity: MainActivity
) : (BindingAdapter.BindingViewHolder, Int) -> Unit {

    override fun invoke(holder: BindingAdapter.BindingViewHolder, p2: Int) {
        adapter.toggle(true)
        adapter.setChecked(holder.adapterPosition, true)
        activity.binding.operating.extend()
    }

}
