/*
 * Puts each row's model into the fileEntity variable of the row's ItemFileBinding.
 */
package com.zentafen.lan_sharing.activity

import androidx.databinding.DataBindingUtil

import com.drake.brv.BindingAdapter
import com.zentafen.lan_sharing.databinding.ItemFileBinding

object FileItemBinder : (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(viewHolder: BindingAdapter.BindingViewHolder) {
        // The !! throws if the item view was not inflated through data binding.
        DataBindingUtil.getBinding<ItemFileBinding>(viewHolder.itemView)!!.fileEntity =
            viewHolder.getModel()
    }
}
