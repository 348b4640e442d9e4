/*
 * Adapts FileEntityDao to lancore's FileDao by passing each call straight through, with core
 * models cast to FileEntity. Unlike ChatDaoImpl, the argument itself is stored and returned, not a
 * copy, and a non-FileEntity model passed to insert or remove fails with a ClassCastException.
 */
package com.zentafen.lan_sharing.lanandroid

import com.zentafen.lan_sharing.dao.FileEntityDao
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lancore.dao.FileDao
import com.zentafen.lancore.models.IFileModel

class FileDaoImpl(val fileEntityDao: FileEntityDao) : FileDao<IFileModel> {
    override suspend fun insert(model: IFileModel): IFileModel {
        fileEntityDao.insert(model as FileEntity)
        return model
    }

    override suspend fun remove(model: IFileModel) {
        fileEntityDao.remove(model as FileEntity)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun insertAll(fileModels: List<IFileModel>): List<IFileModel> {
        // The list cast is unchecked, so wrong element types are not detected at this line.
        fileEntityDao.insertAll(fileModels as List<FileEntity>)
        return fileModels
    }

    /**
     * start is an offset: start 40 and count 20 return rows 41 to 60.
     */
    override suspend fun findList(start: Int, count: Int): List<IFileModel> {
        return fileEntityDao.findList(start, count)
    }

    override suspend fun findAllList(): List<IFileModel> {
        return fileEntityDao.findAllList()
    }

    override suspend fun find(fileID: String): IFileModel? {
        return fileEntityDao.find(fileID)
    }

    override suspend fun count(): Long {
        // A null count from the DAO is reported as 0.
        return fileEntityDao.count() ?: 0
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun removeAll(fileModels: List<IFileModel>) {
        fileEntityDao.removeAll(fileModels as List<FileEntity>);
    }

    override suspend fun removeAll() {
        return fileEntityDao.removeAll()
    }
}
