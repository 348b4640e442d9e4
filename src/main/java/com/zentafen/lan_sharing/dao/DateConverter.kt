/*
 * Converts Date to an epoch-millisecond Long and back for Room columns.
 */
package com.zentafen.lan_sharing.dao

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun revertDate(value: Long): Date = Date(value)

    @TypeConverter
    fun converterDate(value: Date): Long = value.time
}
