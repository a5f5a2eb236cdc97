package app.greeting

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

/**
 * Blocking calls; GreetingMessageDaoExtensions runs them on the IO dispatcher.
 */
@Dao
interface GreetingMessageDao {
    @Insert
    fun insert(message: GreetingMessage)

    @Delete
    fun delete(message: GreetingMessage)

    @Query("SELECT * FROM auto_greeting_messages")
    fun getAll(): List<GreetingMessage>
}
