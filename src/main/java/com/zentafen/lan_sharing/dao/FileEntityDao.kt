/*
 * Room access to file_entity. Inserts replace any row with the same primary key. Reads come as a
 * paging source, as plain lists, as a lookup by id, or as LiveData sorted newest first.
 */
package com.zentafen.lan_sharing.dao

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentafen.lan_sharing.model.FileEntity

@Dao
interface FileEntityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(fileEntity: FileEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(fileEntities: List<FileEntity>)

    @Query("select * from file_entity")
    fun findAll(): PagingSource<Int, FileEntity>;

    /**
     * Returns null when no row has that id.
     */
    @Query("select * from file_entity where id = :fileID")
    fun find(fileID: String): FileEntity?

    @Query("select * from file_entity")
    fun findAllList(): List<FileEntity>

    /**
     * start is the offset and count the page size; for example, start 20 and count 10 skip 20 rows
     * and return at most 10.
     */
    @Query("select * from file_entity limit :start,:count")
    fun findList(start: Int, count: Int): List<FileEntity>

    @Query("select * from file_entity order by createdAt desc")
    fun findAllOnWeb(): LiveData<List<FileEntity>>

    @Delete
    fun remove(fileEntity: FileEntity)

    @Delete
    fun removeAll(fileEntities: List<FileEntity>)

    @Query("delete from file_entity")
    fun removeAll()

    @Query("select count(id) from file_entity")
    fun count(): Long?

}
