/*
 * Room database whose only table is PrayPostEntity, reached through prayPostDao; its schema is not
 * exported.
 */
package com.solnevan.opendoors.common.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.solnevan.opendoors.pray.db.PrayPostDao
import com.solnevan.opendoors.pray.db.PrayPostEntity

@Database(entities = [PrayPostEntity::class], version = 6, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun prayPostDao(): PrayPostDao
}
