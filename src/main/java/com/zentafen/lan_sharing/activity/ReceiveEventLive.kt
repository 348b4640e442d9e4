/*
 * Suspends while reading the shared broadcast channel, and passes each list-valued event with a
 * matching tag to block on the given scope. Each event goes through LiveData first, so delivery
 * follows the owner's lifecycle.
 */
package com.zentafen.lan_sharing.activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.drake.channel.ChannelScope
import com.drake.channel.broadcastChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

suspend fun receiveEventLive(
    vararg tags: String,
    owner: LifecycleOwner,
    scope: ChannelScope,
    block: suspend CoroutineScope.(value: Any?) -> Unit
) {
    // consumeEach cancels the subscription when this coroutine ends or is cancelled
    broadcastChannel.openSubscription().consumeEach { event ->
        if (event.event is List<*>) {
            // An empty tags argument accepts every tag, but non-list events are already dropped by
            // the check above.
            if (tags.isEmpty() || tags.contains(event.tag)) {
                // A new LiveData is made for each event. If the owner is not yet active, the
                // observer fires once it becomes active; if the owner is destroyed, observe does
                // nothing and the event is lost.
                val liveData = MutableLiveData<Any>()
                liveData.observe(owner, Observer {
                    scope.launch { block.invoke(this, it) }
                })
                // Setting value must happen on the main thread, so the collecting coroutine has to
                // run there.
                liveData.value = event.event
            }
        }
    }
}
