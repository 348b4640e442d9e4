package com.zentafen.lan_sharing.lanandroid

import com.zentafen.lan_sharing.dao.FileEntityDao
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lancore.dao.FileDao
import com.zentafen.lancore.models.IFileModel

class FileDaoImpl(val fileEntityDao: FileEntityDao) : FileDao {
    override suspend fun insert(model: IFileModel): IFileModel {
        // Only FileEntity instances are accepted; any other IFileModel throws ClassCastException.
        fileEntityDao.insert(model as FileEntity)
        return model
    }

    override suspend fun remove(model: IFileModel) {
        fileEntityDao.remove(model as FileEntity)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun insertAll(fileModels: List<IFileModel>): List<IFileModel> {
        // The unchecked cast does not check elements, so a non-FileEntity item fails later inside
        // the DAO rather than here.
        fileEntityDao.insertAll(fileModels as List<FileEntity>)
        return fileModels
    }

    /**
     * Example: start 3 and count 20 give offset 40, returning rows 41 to 60; start 0 gives a
     * negative offset.
     */
    override suspend fun findList(start: Int, count: Int): List<IFileModel> {
        // start is a 1-based page number
        return fileEntityDao.findList((start - 1) * count, count)
    }

    override suspend fun findAllList(): List<IFileModel> {
        return fileEntityDao.findAllList()
    }

    override suspend fun find(fileID: String): IFileModel? {
        return fileEntityDao.find(fileID)
    }

    override suspend fun count(): Int {
        return fileEntityDao.count()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun removeAll(fileModels: List<IFileModel>) {
        fileEntityDao.removeAll(fileModels as List<FileEntity>);
    }

    override suspend fun removeAll() {
        return fileEntityDao.removeAll()
    }
}
