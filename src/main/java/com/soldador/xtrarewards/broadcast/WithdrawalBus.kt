package com.soldador.xtrarewards.broadcast

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * App-wide (process-lived) bus for withdrawal messages.
 *
 * This is best-effort: events are only delivered to collectors while the app
 * process is alive, and nothing is replayed to late subscribers.
 */
object WithdrawalBus {
    private val _events = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 8)
    val events = _events.asSharedFlow()

    fun publish(msg: String) {
        // tryEmit never suspends. With no collectors the message is dropped, and once the 8 buffer
        // slots are full later messages are lost as well.
        _events.tryEmit(msg)
    }
}
