package com.zentafen.lan_sharing.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * 聊天界面: 打开baseUrl上的聊天, 以userId和token登录.
 * Its smallest form: it is started with the chat's arguments; the chat itself comes with the chat screen.
 */
class ChatFlutterActivity2 : AppCompatActivity() {
    companion object {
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
}
