/*
 * Takes content that another app shares with or opens in this app, and asks the user to confirm
 * before storing it. initActivity reads the intent's action and MIME type once. It sends plain
 * text to handleText, other shared or viewed URIs to handleShareFiles, and anything unusable to
 * handleError. Each path shows a bottom-sheet dialog that can only be left through its buttons.
 * Cancel finishes the activity, while confirming stores the data through MessageDaoUtil in
 * lifecycleScope, toasts the result and then goes to MainActivity.
 */
package com.zentafen.lan_sharing.activity

import ando.file.core.FileUtils
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.blankj.utilcode.util.BarUtils
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.databinding.ActivityShareReceiveBinding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class ShareReceiveActivity : BaseActivity<ActivityShareReceiveBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_share_receive
    }

    override fun initActivity(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarLightMode(this, true)

        val action = intent.action
        val type = intent.type
        when {
            // For non-text types the URIs come from clipData, not from an extra, so a send without
            // clip data ends in the error dialog.
            action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE -> {
                when(type) {
                    "text/plain" -> {
                        // 获取共享的文本
                        handleText()
                    }
                    else -> {
                        intent.clipData.let { if(it == null || it.itemCount <=0) handleError() else {
                            val uris: MutableList<Uri> = ArrayList()
                            // Keeps clip order; for example, three clip items become a
                            // three-element list passed as one batch.
                            for (i in 0 until it.itemCount) {
                                uris.add(it.getItemAt(i).uri)
                            }
                            handleShareFiles(uris)
                        }}
                    }
                }
            }
            action == Intent.ACTION_VIEW -> {
                // VIEW carries exactly one URI in intent.data; if it is missing, the error dialog
                // is shown instead.
                intent.data?.let { handleShareFiles(listOf(it)) } ?: handleError()
            }
            else -> {
                handleError()
            }
        }
    }

    /**
     * Calling finish after starting MainActivity removes this screen, so Back does not return to
     * the share dialog.
     */
    fun finishMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun handleError() {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            // With both cancel options off, the dialog closes only through its buttons, and each
            // button finishes the activity.
            cancelable(false)
            cancelOnTouchOutside(false)
            title(R.string.app_name)
            message(text = "无效的共享数据")
            negativeButton(text = "取消", click = {
                finish()
            })
        }
    }

    private fun handleText() {
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)

        // A missing extra and an empty string both count as invalid.
        if(text.isNullOrEmpty()) {
            handleError()
        } else {
            MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                cancelable(false)
                cancelOnTouchOutside(false)
                title(R.string.app_name)
                message(text = text)
                negativeButton(text = "取消", click = {
                    finish()
                })
                positiveButton(text = "发送文字", click = {
                    // The handler takes a failure, so it reaches the completion below as an error
                    lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                        MessageDaoUtil.addMessage(this@ShareReceiveActivity, text)
                    }.invokeOnCompletion {
                        if(it == null) {
                            toast("共享成功")
                        }else {
                            toast("错误")
                        }
                        finishMain()
                    }
                })
            }
        }
    }

    private fun handleShareFiles(uris: List<Uri>) {
        MaterialDialog(this, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
            cancelable(false)
            cancelOnTouchOutside(false)
            title(R.string.app_name)
            // For two URIs this shows "共2个文件" and then both file names, separated by blank lines.
            message(text = "共${uris.size}个文件\n\n${uris.map { FileUtils.getFileNameFromUri(it) }.joinToString(separator = "\n\n")}")
            negativeButton(text = "取消", click = {
                finish()
            })
            // With an empty list only the cancel button is offered.
            if(uris.isNotEmpty()) {
                positiveButton(text = "共享", click = {
                    lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
                        MessageDaoUtil.addUri(this@ShareReceiveActivity, uris)
                    }.invokeOnCompletion {
                        if(it == null) {
                            toast("共享成功")
                        }else {
                            toast("错误")
                        }
                        finishMain()
                    }
                })
            }
        }
    }
}
