// Stand-in for com.drake.brv (not served): RecyclerView helpers around BindingAdapter, with DiffUtil for list changes.
package com.drake.brv.utils

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.drake.brv.DefaultDecoration

val RecyclerView.bindingAdapter: BindingAdapter
    get() = adapter as? BindingAdapter ?: throw NullPointerException("RecyclerView without BindingAdapter")

var RecyclerView.models: List<Any?>?
    get() = bindingAdapter.models
    set(value) {
        bindingAdapter.models = value
    }

val RecyclerView.mutable: MutableList<Any?>
    get() = bindingAdapter.mutable

/**
 * Sets a plain vertical GridLayoutManager, unlike BRV's grid, which uses its own
 * HoverGridLayoutManager and also takes orientation, reverseLayout and scrollEnabled.
 */
fun RecyclerView.grid(spanCount: Int = 1): RecyclerView = apply {
    layoutManager = GridLayoutManager(context, spanCount)
}

fun RecyclerView.divider(block: DefaultDecoration.() -> Unit): RecyclerView = apply {
    addItemDecoration(DefaultDecoration(context).apply(block))
}

fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}

/** Replaces the models, animating only the rows that the adapter's itemDifferCallback finds changed. */
fun RecyclerView.setDifferModels(newModels: List<Any?>?, detectMoves: Boolean = true) {
    val adapter = bindingAdapter
    val old = adapter.models ?: emptyList()
    val new = newModels ?: emptyList()
    val callback = adapter.itemDifferCallback
    val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize() = old.size
        override fun getNewListSize() = new.size
        override fun areItemsTheSame(o: Int, n: Int) = callback.areItemsTheSame(old[o]!!, new[n]!!)
        override fun areContentsTheSame(o: Int, n: Int) = callback.areContentsTheSame(old[o]!!, new[n]!!)
        override fun getChangePayload(o: Int, n: Int) = callback.getChangePayload(old[o]!!, new[n]!!)
    }, detectMoves)
    adapter.mutable.apply { clear(); addAll(new) }
    adapter.checkedPosition.clear()
    result.dispatchUpdatesTo(adapter)
}
