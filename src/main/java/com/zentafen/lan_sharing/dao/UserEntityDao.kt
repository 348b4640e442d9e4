/*
 * Room access to user_entity: fetch the row flagged serverOwner = 1 or a row by id, insert
 * replacing any row that conflicts, and update a row.
 */
package com.zentafen.lan_sharing.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zentafen.lan_sharing.model.UserEntity

@Dao
interface UserEntityDao {
    @Query("SELECT * FROM user_entity WHERE serverOwner = 1")
    suspend fun findServerOwner(): UserEntity?

    @Query("SELECT * FROM user_entity WHERE user_entity.id = :id")
    fun findUserById(id: String): UserEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(userEntity: UserEntity)

    @Update
    fun update(userEntity: UserEntity)
}
