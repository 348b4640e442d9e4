// Stand-in for ChatKit's MessagesList (ChatKit is not served): a RecyclerView, newest message at the bottom.
package com.stfalcon.chatkit.messages

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MessagesList(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init { layoutManager = LinearLayoutManager(context, VERTICAL, true) }
}
