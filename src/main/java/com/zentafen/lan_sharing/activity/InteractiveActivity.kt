/*
 * Shows a chat-style message history backed by a local database: messages load in pages of ten
 * into a ChatKit adapter, and new text and file messages arrive through named channel events and
 * are added to the top of the list. Typing text stores a message through MessageDaoUtil, and a
 * long press opens a popup to copy text, show a download QR code, delete, or start multi-select.
 * The adapter's selection count drives whether the toolbar delete action is visible and what the
 * back button does. Deletions always remove rows from the database before removing them from the
 * adapter.
 */
package com.zentafen.lan_sharing.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.drake.channel.receiveEventLive
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.dao.MessageEntityDao
import com.zentafen.lan_sharing.databinding.ActivityInteractiveBinding
import com.zentafen.lan_sharing.model.Message
import com.zentafen.lan_sharing.model.MessageEntity
import com.zentafen.lan_sharing.utils.Util
import com.zentafen.lan_sharing.vm.InterActiveViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.stfalcon.chatkit.messages.MessagesListAdapter
import kotlinx.coroutines.launch

class InteractiveActivity : BaseActivity<ActivityInteractiveBinding>(),
    MessagesListAdapter.SelectionListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_interactive
    }

    private val TAG = "InteractiveActivity"

    /**
     * Created on first use so the database is opened only after the activity has a context.
     */
    private val messageEntityDao: MessageEntityDao by lazy {
        AppDatabase.getInstance(this).messageEntityDao()
    }

    private val viewModel: InterActiveViewModel by lazy {
        ViewModelProvider(this).get(InterActiveViewModel::class.java)
    }

    // 选择的消息数量
    private var selectionCount = 0

    /**
     * Assigned in initAdapter, which initActivity calls before registering the event handlers and
     * the initial load that use it.
     */
    lateinit var messagesAdapter: MessagesListAdapter<Message>

    override fun initActivity(savedInstanceState: Bundle?) {

        // 设置statusBar适配
        BarUtils.setStatusBarColor(this, Util.getStatusBarColor(this))

        initAdapter()

        // 关闭当前页面
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.input.setAttachmentsListener {

            // 选择文件
            openSelectFileDialog()
        }

        binding.input.setInputListener {
            val text = it.toString()
            // Insertion runs in a lifecycle-bound coroutine; this handler never touches the
            // adapter itself.
            lifecycleScope.launch {
                // 添加新聊天
                MessageDaoUtil.addMessage(this@InteractiveActivity, text)
            }

            // Returning true tells the ChatKit input that the submission was accepted, so it
            // clears the field.
            return@setInputListener true
        }

        // 添加进聊天记录
        receiveEventLive<MessageEntity>("addTextMessage") {
            Log.i(TAG, "initActivity: addTextMessage")
            // Text events carry a bare entity, so it is wrapped with a null second argument before
            // being shown.
            messagesAdapter.addToStart(Message(it, null), true)
        }

        receiveEventLive<Message>("addFileMessage") {
            Log.i(TAG, "initActivity: addFileMessage")
            messagesAdapter.addToStart(it, true)
        }

        receiveEventLive<List<Message>>("addMessages") {
            messagesAdapter.addListToStart(it, true)
        }

        // Called with zero at startup so the delete action starts hidden until multi-select is
        // chosen.
        onSelectionChanged(0)

        binding.toolbar.setOnMenuItemClickListener {

            when (it.itemId) {
                R.id.action_delete -> {

                    deleteMessage(messagesAdapter.selectedMessages)
                }

                R.id.action_delete_all -> {
                    MaterialDialog(this).show {
                        message(text = "是否清空消息？（不会删除对应的共享文件）")
                        negativeButton(text = "取消")
                        positiveButton(text = "清空") {
                            lifecycleScope.launch {
                                AppDatabase.getInstance(this@InteractiveActivity)
                                    .messageEntityDao()
                                    .removeAll()
                                // Selection is reset before the list is emptied so selectionCount
                                // and the delete action return to zero.
                                messagesAdapter.unselectAllItems()
                                messagesAdapter.clear()
                            }
                        }
                    }
                }
            }
            // Returns false for every item, so the click is reported as not consumed.
            false
        }

        lifecycleScope.launchWhenCreated {
            // First page is page 0 with ten items; later pages come from the load-more listener
            // below.
            val messages = messageEntityDao.findList(0, 10)

            messagesAdapter.addToEnd(messages, false)

            // 该版本首次进入时添加引导消息
            val currentVersionCode = AppUtils.getAppVersionCode()
            // The guide is added only when the installed version code equals this constant, and
            // only once, because the flag under a key containing that code is set to false before
            // the message is inserted.
            if (currentVersionCode == 20000008) {
                val showGuideKey = "interactive_first_launch_$currentVersionCode"
                if (SPStaticUtils.getBoolean(showGuideKey, true)) {
                    SPStaticUtils.put(showGuideKey, false)
                    MessageDaoUtil.addMessage(
                        this@InteractiveActivity, "> 新版交互模式\n" +
                                "1.左下角可以直接添加文件消息\n" +
                                "2.长按消息可以多选删除\n" +
                                "3.文本消息点击弹窗"
                    )
                }
            }
        }

    }

    /**
     * Maps each chat message to its stored entity and removes those rows first, so if the database
     * call fails the adapter still matches the stored data.
     */
    private fun deleteMessage(messages: List<Message>) {
        MaterialDialog(this).show {
            message(text = "是否删除选中消息？（不会删除对应的共享文件）")
            negativeButton(text = "取消")
            positiveButton(text = "删除") {
                lifecycleScope.launch {
                    AppDatabase.getInstance(this@InteractiveActivity)
                        .messageEntityDao()
                        .removeAll(messages.map { it.message })
                    messagesAdapter.delete(messages)
                    messagesAdapter.unselectAllItems()
                }
            }
        }
    }

    private fun initAdapter() {
        Log.i(TAG, "initAdapter: fun")
        // 初始化 ChatAdapter
        messagesAdapter = MessagesListAdapter("0", super.imageLoader)

        messagesAdapter.enableSelectionMode(this)
        messagesAdapter.setOnMessageClickListener { message ->

        }

        // In selection mode a long press also selects the pressed item, which the dismiss callback
        // below undoes when multi-select was not chosen.
        messagesAdapter.setOnMessageViewLongClickListener { view, message ->

            val title = if (message.fileEntity != null) "下载二维码" else "复制文本"
            XPopup.Builder(this)
                .atView(
                    view.findViewById<View>(R.id.messageText) ?: view.findViewById(R.id.image)
                )  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        super.onDismiss(popupView)
                        // If the delete action is still hidden, the user did not pick
                        // multi-select, so the selection from the long press is cleared.
                        if (binding.toolbar.menu?.findItem(R.id.action_delete)?.isVisible != true) {
                            messagesAdapter.unselectAllItems()
                        }
                    }
                })
                .asAttachList(arrayOf("进入多选", title, "删除"), null
                ) { position, text ->
                    when (position) {
                        0 -> {
                            // Showing the delete action keeps the current selection alive after
                            // the popup closes and lets more items be selected.
                            binding.toolbar.menu?.findItem(R.id.action_delete)?.isVisible = true
                        }
                        1 -> {
                            if (message.fileEntity != null) {
                                showDownQRCode(message.fileEntity)
                            } else {
                                ClipboardUtils.copyText(message.text)
                                toast("复制成功")
                            }
                        }
                        2 -> {
                            deleteMessage(listOf(message))
                        }
                    }
                }
                .show()
        }

        // 注册到xml
        binding.messagesList.setAdapter(messagesAdapter)

        // ChatKit passes the next page number, which is forwarded with the same page size of ten
        // used for the first load.
        messagesAdapter.setLoadMoreListener { page, _ ->

            lifecycleScope.launch {
                val messages = messageEntityDao.findList(page, 10)

                messagesAdapter.addToEnd(messages, false)
            }
        }

    }

    /**
     * Only hides the delete action; it becomes visible solely through the popup's multi-select
     * option.
     */
    override fun onSelectionChanged(count: Int) {
        selectionCount = count

        if (count <= 0) {
            binding.toolbar.menu?.findItem(R.id.action_delete)?.isVisible = false
        }
    }

    override fun onBackPressed() {
        // With any messages selected, Back clears the selection instead of closing the screen.
        if (selectionCount == 0) {
            super.onBackPressed()
        } else {
            messagesAdapter.unselectAllItems()
        }
    }

}
