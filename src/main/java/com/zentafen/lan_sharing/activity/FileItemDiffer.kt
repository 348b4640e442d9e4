/*
 * Tells the list differ when two items count as having the same contents.
 */
package com.zentafen.lan_sharing.activity

import com.drake.brv.listener.ItemDifferCallback
import com.zentafen.lan_sharing.model.FileEntity

class FileItemDiffer : ItemDifferCallback {
    override fun areContentsTheSame(
        oldItem: Any,
        newItem: Any
    ): Boolean {
        if (oldItem is FileEntity && newItem is FileEntity) {
            // For FileEntity pairs only the id is compared, so two entities with the same id match
            // even if other fields differ; any other pairing falls back to the default callback.
            return oldItem.id == newItem.id
        }
        return super.areContentsTheSame(oldItem, newItem)
    }
}
