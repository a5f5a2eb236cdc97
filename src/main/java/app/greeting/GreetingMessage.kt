package app.greeting

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One auto greeting message: a row of auto_greeting_messages. The id is 0 until Room assigns one
 * on insert.
 */
@Entity(tableName = "auto_greeting_messages")
data class GreetingMessage(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val message: String,
)
