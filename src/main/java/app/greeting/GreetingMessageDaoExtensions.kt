/*
 * Wraps the DAO's insert, delete and getAll calls so each runs on the IO dispatcher, letting
 * callers await them from any coroutine without blocking their own thread.
 */
package app.greeting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GreetingMessageDao.addMessage(text: String) {
    withContext(Dispatchers.IO) {
        this@addMessage.insert(GreetingMessage(message = text))
    }
}

suspend fun GreetingMessageDao.deleteMessage(message: GreetingMessage) {
    withContext(Dispatchers.IO) {
        this@deleteMessage.delete(message)
    }
}

suspend fun GreetingMessageDao.listAll(): List<GreetingMessage> {
    return withContext(Dispatchers.IO) {
        this@listAll.getAll()
    }
}
