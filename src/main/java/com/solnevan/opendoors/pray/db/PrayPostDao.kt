/*
 * Room data access for stored prayer posts: a LiveData stream of all rows, a one-shot lookup by
 * id, bulk insert, wipe, and a prayed-flag update.
 */
package com.solnevan.opendoors.pray.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface PrayPostDao {

    @Query("SELECT * FROM PrayPostEntity")
    fun getPrayPosts(): LiveData<List<PrayPostEntity>>

    @Query("SELECT * from PrayPostEntity WHERE id = :id")
    fun getSpecificPost(id: Int): Single<List<PrayPostEntity>>

    /**
     * A row whose id already exists is replaced by the incoming one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPrayPosts(posts: List<PrayPostEntity>)

    @Query("DELETE FROM PrayPostEntity")
    fun deleteAllPrayPosts()

    @Query("UPDATE PrayPostEntity set isPrayed = :isPrayed WHERE id = :id")
    fun updatePrayedStatus(id: String, isPrayed: Boolean = true)
}
