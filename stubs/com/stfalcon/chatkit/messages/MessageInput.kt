// Stand-in for ChatKit's MessageInput (ChatKit is not served): attachment button, text field, send button.
package com.stfalcon.chatkit.messages

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

class MessageInput(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface InputListener { fun onSubmit(input: CharSequence): Boolean }
    fun interface AttachmentsListener { fun onAddAttachments() }

    val inputEditText = EditText(context)
    private val attachmentButton = Button(context).apply { text = "+" }
    private val sendButton = Button(context).apply { text = "Send" }
    private var inputListener: InputListener? = null

    init {
        attachmentButton.visibility = GONE
        addView(attachmentButton)
        addView(inputEditText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton)
        sendButton.setOnClickListener {
            val text = inputEditText.text
            if (text.isNotEmpty() && inputListener?.onSubmit(text) == true) inputEditText.setText("")
        }
    }

    fun setInputListener(listener: InputListener) { inputListener = listener }

    fun setAttachmentsListener(listener: AttachmentsListener) {
        // Setting the listener shows the button in this stub, while ChatKit shows it only through
        // the showAttachmentButton layout attribute.
        attachmentButton.visibility = VISIBLE
        attachmentButton.setOnClickListener { listener.onAddAttachments() }
    }
}
