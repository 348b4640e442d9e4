/*
 * Suspending storage contract for file records of type M, covering counting, paged and full
 * listing, lookup by id, insertion and removal.
 */
package com.zentafen.lancore.dao

import com.zentafen.lancore.models.IFileModel

interface FileDao<M : IFileModel> {

    suspend fun count(): Long

    suspend fun findList(start: Int, count: Int): List<M>

    suspend fun findAllList(): List<M>

    /**
     * Returns null when no file has this id.
     */
    suspend fun find(fileID: String): M?

    suspend fun insert(fileModel: M): M

    suspend fun insertAll(fileModels: List<M>): List<M>

    suspend fun remove(fileModel: M)

    suspend fun removeAll(fileModels: List<M>)

    suspend fun removeAll()
}
