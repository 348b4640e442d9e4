/*
 * Starts from launch, whose extras provideFlutterEngine turns into the Dart entrypoint arguments.
 * configureFlutterEngine then hooks a NativeHostApiImpl onto the engine's messenger. When Dart
 * asks to add files, the host API hands over a file type and a callback, which travel through
 * pickLauncher inside the intent wrapper. onPicked gets that callback back with the result, turns
 * the picked items into MessageData and answers Dart with the list.
 */
package com.zentafen.lan_sharing.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.activity.NativeHostApiImpl.Companion.AddFileEnum
import com.zentafen.lan_sharing.contracts.ActivityResultWrapper
import com.zentafen.lan_sharing.contracts.IntentWrapper
import com.zentafen.lan_sharing.contracts.StartForResult
import com.zentafen.lan_sharing.dao.MessageDaoUtil
import com.zentafen.lan_sharing.utils.toast
import com.zentafen.landesktop.Messages
import com.selmedor.fileexplorer.activity.ExplorerActivity
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import kotlinx.coroutines.launch

/**
 * The chat screen, a Flutter page on an engine from App.flutterEngines. The Dart side gets baseUrl,
 * userId, token and serverOwner as its entrypoint arguments and calls back through
 * Messages.NativeHostApi.
 */
class ChatFlutterActivity2 : FlutterFragmentActivity() {

    companion object {
        /**
         * All four values are non-null here; provideFlutterEngine reads them back by the same
         * keys.
         */
        fun launch(context: Context, baseUrl: String, userId: String, token: String, serverOwner: Boolean) {
            context.startActivity(
                Intent(context, ChatFlutterActivity2::class.java)
                    .putExtra("baseUrl", baseUrl)
                    .putExtra("userId", userId)
                    .putExtra("token", token)
                    .putExtra("serverOwner", serverOwner)
            )
        }
    }

    // The file and app picks answer the Dart side's callback with the files they added.
    private val pickLauncher = registerForActivityResult(StartForResult()) { onPicked(it) }

    /**
     * Dart sees four strings in fixed positions: baseUrl, userId, token, then the flag as true or
     * false. A missing string extra becomes an empty string and a missing flag becomes false.
     */
    override fun provideFlutterEngine(context: Context): FlutterEngine {
        return App.instance.flutterEngines.createAndRunEngine(
            FlutterEngineGroup.Options(context).setDartEntrypointArgs(
                listOf(
                    intent.getStringExtra("baseUrl").orEmpty(),
                    intent.getStringExtra("userId").orEmpty(),
                    intent.getStringExtra("token").orEmpty(),
                    intent.getBooleanExtra("serverOwner", false).toString()
                )
            )
        )
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Both message lambdas show a toast. The last lambda builds the intent for the requested
        // file type and launches it with the callback attached, so the callback returns together
        // with the result.
        Messages.NativeHostApi.setup(
            flutterEngine.dartExecutor.binaryMessenger,
            NativeHostApiImpl(this, lifecycleScope, { toast(it) }, { toast(it) }) { fileType, callback ->
                pickLauncher.launch(IntentWrapper(pickIntent(fileType), callback))
            }
        )
    }

    /**
     * SELECTOR opens the system content picker for any MIME type and lets the user pick several
     * items; SHARING opens the explorer without a select type, so it returns checked file paths.
     */
    private fun pickIntent(fileType: AddFileEnum): Intent = when (fileType) {
        AddFileEnum.SELECTOR -> Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        AddFileEnum.APP -> Intent(this, AppActivity::class.java)
        AddFileEnum.SHARING -> Intent(this, ExplorerActivity::class.java)
    }

    /**
     * AppActivity has added the apps and returns their ids, names and sizes; the explorer's paths
     * and picked content uris are added here. A cancelled pick answers an empty list.
     */
    private fun onPicked(wrapper: ActivityResultWrapper) {
        // A result with no callback has no one to answer, so it is dropped.
        val callback = wrapper.callback ?: return
        val data = wrapper.result.data
        // A result without data is treated like a cancelled one.
        if (wrapper.result.resultCode != Activity.RESULT_OK || data == null) {
            callback.success(ArrayList())
            return
        }
        // Runs in lifecycleScope, which is cancelled when the activity is destroyed, so the lookup
        // and the answer stop with it.
        lifecycleScope.launch {
            val ids = data.getStringArrayListExtra("filesId")
            val list = if (ids != null) {
                val names = data.getStringArrayListExtra("filesName")
                val sizes = data.getLongArrayExtra("filesSize")
                // names and sizes are read by the same index as ids: ids [a, b] with names [x, y]
                // give (a, x) and (b, y); a missing array leaves that field null.
                ids.indices.map { messageData(ids[it], names?.get(it), sizes?.get(it)) }
            } else {
                val paths = data.getStringArrayListExtra(ExplorerActivity.EXPLORER_FILES_EXTRA)
                // A multi-pick comes as clipData and a single pick only as data; with neither, the
                // list is empty.
                val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
                    ?: listOfNotNull<Uri>(data.data)
                (if (paths != null) MessageDaoUtil.addAll(this@ChatFlutterActivity2, paths)
                else MessageDaoUtil.addUri(this@ChatFlutterActivity2, uris)).map {
                    // A record without a file entity gives a MessageData with all three fields
                    // null.
                    messageData(it.fileEntity?.id, it.fileEntity?.name, it.fileEntity?.size)
                }
            }
            // Answered on the scope's main dispatcher once every item has been added.
            callback.success(list)
        }
    }

    private fun messageData(fileId: String?, name: String?, size: Long?): Messages.MessageData =
        Messages.MessageData.Builder().setFileId(fileId).setName(name).setSize(size).build()
}
