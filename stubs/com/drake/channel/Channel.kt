// Stand-in for com.drake.channel (not served): an event bus over a coroutines SharedFlow.
package com.drake.channel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ChannelEvent<T>(val event: T, val tag: String?)

@PublishedApi
internal val bus = MutableSharedFlow<ChannelEvent<Any?>>(extraBufferCapacity = 256)

/** Sends [event] to every receiver of its type and [tag] that is listening now. */
fun sendEvent(event: Any?, tag: String? = null) {
    bus.tryEmit(ChannelEvent(event, tag))
}

fun sendTag(tag: String?) {
    bus.tryEmit(ChannelEvent(TagEvent, tag))
}

@PublishedApi
internal object TagEvent

/** Receives the events of type [T] whose tag is one of [tags] (any tag when none is given). */
inline fun <reified T> LifecycleOwner.receiveEventLive(
    vararg tags: String? = arrayOf(),
    noinline block: suspend CoroutineScope.(event: T) -> Unit
): Job = lifecycleScope.launch {
    // Runs even in the background here; Channel's Live receiver defers events to the foreground.
    bus.collect {
        if (it.event is T && (tags.isEmpty() || it.tag in tags)) block(it.event as T)
    }
}

fun LifecycleOwner.receiveTag(vararg tags: String?, block: suspend CoroutineScope.(tag: String) -> Unit): Job =
    lifecycleScope.launch {
        bus.collect {
            if (it.event === TagEvent && it.tag != null && (tags.isEmpty() || it.tag in tags)) block(it.tag)
        }
    }
