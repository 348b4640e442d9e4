/*
 * Room table row describing a shared file or directory, implementing the core IFileModel.
 */
package com.zentafen.lan_sharing.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.zentafen.lancore.models.IFileModel

@Entity(tableName = "file_entity")
data class FileEntity(
    @PrimaryKey
    override var id: String,

    override var name: String? = null,

    override var path: String? = null,

    override var size: Long? = null,

    // 0 = file, 1 = directory
    override var type: Int? = 0,

    override var createdAt: Long? = null
) : IFileModel {

    /**
     * Not stored in the table, so it holds its default true on every loaded row.
     */
    @Ignore
    var fileExist: Boolean = true

    /**
     * Also not persisted and starts false.
     */
    @Ignore
    var checked: Boolean = false

    /**
     * A null type counts as not a directory.
     */
    fun isDir(): Boolean {
        return type == 1
    }

}
