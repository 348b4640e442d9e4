/*
 * Shows the shared chat between this device and the LAN server and lets the user post into it. The
 * shared message list in ServerData is the single source: the adapter is filled once from its
 * current value, then kept up to date by an observer that upserts the list head. Sending a message
 * only prepends to that list, and the observer carries the message into the adapter. Tapping any
 * message copies its text.
 */
package com.zentafen.lan_sharing.avtivity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.databinding.ActivityInteractiveBinding
import com.zentafen.lan_sharing.model.Message
import com.zentafen.lan_sharing.server.ServerData
import com.zentafen.lan_sharing.vm.InterActiveViewModel
import com.stfalcon.chatkit.messages.MessagesListAdapter
import java.util.UUID

class InteractiveActivity : BaseActivity<ActivityInteractiveBinding>() {
    private val viewModel by lazy {
        ViewModelProvider(this).get(InterActiveViewModel::class.java)
    }
    lateinit var messagesAdapter: MessagesListAdapter<Message>
    override fun initActivity(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.colorPrimary))
        initAdapter()
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.input.setAttachmentsListener {

        }
        // Newest message sits at the head of the shared list
        ServerData.getSharedMessages()!!.observe(this, {it ->
            it.firstOrNull()?.let { m -> messagesAdapter.upsert(m) }
        })
        binding.input.setInputListener { text: CharSequence? ->
            val uuid = UUID.randomUUID()
            // The id is the low 64 bits of a random UUID, written as a decimal string.
            val m = Message(uuid.leastSignificantBits.toString(), ServerData.androidUser, text.toString())
            ServerData.getSharedMessages()!!.apply {
                // Builds a new list with m at index 0 and assigns it, which notifies the observer
                // above; value!! throws if the list was never set.
                value = value!!.toMutableList().apply { add(0, m) }
            }
            // Returning true tells the input view the text was accepted.
            true
        }
    }

    private fun initAdapter() {
        // Messages whose author id equals "0" are drawn as outgoing.
        messagesAdapter = MessagesListAdapter<Message>("0", imageLoader)
        messagesAdapter.setOnMessageClickListener {
            ClipboardUtils.copyText(it.text)
            toast("复制成功")
        }
        // Loads a one-time snapshot of the list; later additions reach the adapter only through
        // the observer's upsert.
        messagesAdapter.addToEnd(ServerData.getSharedMessages()!!.value, false)
        binding.messagesList.adapter = messagesAdapter
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_interactive
    }
}
