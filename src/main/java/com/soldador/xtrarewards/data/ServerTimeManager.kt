package com.soldador.xtrarewards.data

import com.soldador.xtrarewards.data.repository.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicLong

object ServerTimeManager {
    // Atomic long to hold the difference between server time and local phone time
    internal val timeOffset = AtomicLong(0L)

    suspend fun syncWithServer(userRepository: UserRepository) {
        withContext(Dispatchers.IO) {
            try {
                val response = userRepository.getServerTime()
                val serverTime = response.unixTimestampMs
                val localTime = System.currentTimeMillis()
                
                // Calculate how many milliseconds our phone's clock is off from the server time
                val offset = serverTime - localTime
                // Example: server 1_000_500 and local 1_000_000 give an offset of +500, so callers
                // see phone time plus 500 ms.
                timeOffset.set(offset)
            } catch (e: Exception) {
                // If sync fails, offset is reset to 0 (meaning it defaults to local time)
                timeOffset.set(0L)
            }
        }
    }

    /**
     * Use this instead of System.currentTimeMillis() anywhere a time-lock should
     * follow the server clock rather than the phone clock.
     */
    fun getCurrentServerTimeMillis(): Long {
        // Until the first successful sync, and after any failed one, the offset is 0 and this
        // returns plain phone time.
        return System.currentTimeMillis() + timeOffset.get()
    }
}
